/*
 * Drives the wallpaper service end to end against a local HTTP server. Each test creates and binds
 * the service through Robolectric, points the video-source-url preference at the server and calls
 * refreshWallpapers. The server counts requests and serves a status and body the tests change
 * mid-run, to switch to errors or bad JSON. The checks cover the stored playlist, the URL picked
 * per media under the 4K, HDR and fallback settings, and whether a second refresh reaches the
 * server under the cache duration. They also cover thrown versus returned failures and the
 * settings defaults.
 */
package tv.evlenia.plugin.wallpaperprovider.overflight

import android.content.Intent
import app.util.AppViewUtils
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class WallpaperProviderServiceTest {
    private lateinit var server: HttpServer
    /**
     * The counter is atomic because the server's handler thread increments it while the test
     * thread reads it.
     */
    private val requests = AtomicInteger()
    private var status = 200
    /**
     * Media a has only 1080 SDR and 4K HDR, and b has only 1080 SDR and 1080 HDR. So each settings
     * combination shows both a direct pick and a fallback.
     */
    private var body = """[
        {"url-1080-SDR": "a-1080-sdr", "url-4K-HDR": "a-4k-hdr"},
        {"url-1080-SDR": "b-1080-sdr", "url-1080-HDR": "b-1080-hdr"}
    ]"""

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free loopback port, which startAndBind reads back
        // through server.address.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/videos.json") { exchange ->
            requests.incrementAndGet()
            val bytes = body.toByteArray()
            // no-store is sent so that any caching the tests observe comes from
            // CacheHeaderInterceptor, which replaces this header on every response.
            exchange.responseHeaders.add("Cache-Control", "no-store")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    /** Starts and binds the service as Android does, pointing it at the local playlist. */
    private fun startAndBind(): WallpaperProviderService {
        // create runs onCreate, which builds the shared client that HttpClientBuilder hands out,
        // so it must come before any refresh.
        val controller = Robolectric.buildService(WallpaperProviderService::class.java).create()
        val binder = controller.get().onBind(Intent()) as WallpaperBinder
        AppViewUtils.putPreference("http://127.0.0.1:${server.address.port}/videos.json", "video-source-url")
        return binder.service
    }

    @Test
    fun startBindAndRefreshStoreThePlaylist() {
        val service = startAndBind()

        val result = runBlocking { service.refreshWallpapers() }

        assertTrue(result.isSuccess)
        assertEquals(2, service.repository.media.size)
        // With 4K and HDR off, each media gives its 1080 SDR URL.
        assertEquals(listOf("a-1080-sdr", "b-1080-sdr"), service.repository.videoUrls())
    }

    @Test
    fun videoChoiceFollows4kHdrAndFallback() {
        val service = startAndBind()
        runBlocking { service.refreshWallpapers() }

        AppViewUtils.putPreference(true, "video-hdr")
        // With HDR only, a lacks 1080 HDR and falls back to its SDR URL, while b has its own HDR
        // URL.
        assertEquals(listOf("a-1080-sdr", "b-1080-hdr"), service.repository.videoUrls())
        AppViewUtils.putPreference(true, "video-4k")
        // With 4K and HDR, a has its 4K HDR URL, while b lacks one and falls back to 1080 SDR.
        assertEquals(listOf("a-4k-hdr", "b-1080-sdr"), service.repository.videoUrls())
        AppViewUtils.putPreference(false, "fallback")
        // Without fallback, b has no 4K HDR URL and is left out.
        assertEquals(listOf("a-4k-hdr"), service.repository.videoUrls())
    }

    @Test
    fun secondRefreshComesFromTheCacheUnlessDurationIsZero() {
        val service = startAndBind()
        // max-age=0 makes every response stale at once, so both refreshes reach the server, giving
        // 2 requests.
        AppViewUtils.putPreference(0, "cache-duration-hours")
        runBlocking { service.refreshWallpapers(); service.refreshWallpapers() }
        assertEquals(2, requests.get())

        AppViewUtils.putPreference(24, "cache-duration-hours")
        // With 24 hours, the first refresh still fetches because the stored response is stale,
        // making 3. The second is answered from the cache, and the count stays at 3.
        runBlocking { service.refreshWallpapers(); service.refreshWallpapers() }
        assertEquals(3, requests.get())
    }

    @Test
    fun failedFetchThrowsAndBadJsonIsAFailure() {
        val service = startAndBind()
        // Duration 0 keeps each call from being answered by an earlier cached response, so the
        // status and body changes below reach the client.
        AppViewUtils.putPreference(0, "cache-duration-hours")
        status = 404
        // A non-success status surfaces as a thrown IOException, while a body that does not parse
        // as JSON comes back as a failed Result instead.
        assertThrows(IOException::class.java) { runBlocking { service.refreshWallpapers() } }

        status = 200
        body = "{not json"
        assertTrue(runBlocking { service.refreshWallpapers() }.isFailure)

        // With the server stopped the connection fails, and that is also thrown as IOException.
        server.stop(0)
        assertThrows(IOException::class.java) { runBlocking { service.refreshWallpapers() } }
    }

    @Test
    fun settingsDefaults() {
        startAndBind()
        // An empty URL and a negative duration must fall back to the built-in URL and 24 hours.
        AppViewUtils.putPreference("", "video-source-url")
        assertEquals("https://videos.example/videos.json", AppViewUtils.getVideoSourceUrl())
        AppViewUtils.putPreference(-5, "cache-duration-hours")
        assertEquals(24, AppViewUtils.getCacheDurationHours())
        assertTrue(AppViewUtils.getFallbackBoolean())
        assertFalse(AppViewUtils.isVideo4k())
    }
}
