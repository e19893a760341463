package tv.evlenia.plugin.wallpaperprovider.overflight

import M0.a_2
import android.app.Service
import android.content.Intent
import android.net.TrafficStats
import android.os.IBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import o1.h_2
import o1.v_2
import o1.w_2
import repository.MediaRepository
import app.util.AppViewUtils
import java.lang.reflect.Type
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class WallpaperProviderService : Service() {
    val repository = MediaRepository(HttpClientBuilder())
    val mediaListType: Type = object : a_2<List<Media>>() {}.b
    val binder = WallpaperBinder(this)

    override fun onCreate() {
        super.onCreate()
        // Matches the file name Android uses for default shared preferences, so settings saved
        // through the default preferences are read here.
        AppViewUtils.preferences = getSharedPreferences("${packageName}_preferences", NO_FLAGS)

        // Tags this thread's network traffic for stats attribution
        TrafficStats.setThreadStatsTag(1906)
        val clientBuilder = v_2()
        clientBuilder.l = h_2(cacheDir)
        // Timeout is stored in whole milliseconds and must fit in an int
        val timeout = 5L.toDuration(DurationUnit.SECONDS)
        check(!timeout.isNegative()) { "duration < 0" }
        val timeoutMillis = timeout.inWholeMilliseconds
        require(timeoutMillis <= Int.MAX_VALUE) { "duration too large" }
        // A positive duration under one millisecond would truncate to zero, so it is rejected
        // rather than stored as zero.
        require(timeoutMillis != 0L || !timeout.isPositive()) { "duration too small" }
        clientBuilder.t = timeoutMillis.toInt()
        clientBuilder.d.add(CacheHeaderInterceptor(0))
        HttpClientHolder.client = w_2(clientBuilder)
    }

    override fun onBind(intent: Intent): IBinder = binder

    suspend fun refreshWallpapers(): Result<Unit> {
        val sourceUrl = AppViewUtils.getVideoSourceUrl()
        // Fetching runs on the IO dispatcher and storing on Default; storing starts only after the
        // JSON has arrived.
        val json: String = withContext(Dispatchers.IO, FetchPlaylistRequest(sourceUrl))
        return withContext(Dispatchers.Default, StoreWallpapersRequest(this@WallpaperProviderService, json))
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
