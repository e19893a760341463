package tv.evlenia.plugin.wallpaperprovider.overflight

import android.content.Intent
import app.util.AppViewUtils
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Plays the launcher's part; run only when named (README): starts and binds the service, stores the
 * playlist URL given as -Dplaylist.url, refreshes through the binder and prints what came back.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherExample {
    @Test
    fun run() {
        val controller = Robolectric.buildService(WallpaperProviderService::class.java).create()
        val binder = controller.get().onBind(Intent()) as WallpaperBinder
        AppViewUtils.putPreference(System.getProperty("playlist.url"), "video-source-url")
        val result = runBlocking { binder.service.refreshWallpapers() }
        println("refresh: $result")
        binder.service.repository.videoUrls().forEach { println("video: $it") }
    }
}
