/*
 * Bound service that sets up shared state in onCreate, publishing preferences to AppViewUtils and
 * an OkHttp client to HttpClientHolder. refreshWallpapers then fetches playlist JSON from a source
 * URL on the IO dispatcher and passes it to a store step on the Default dispatcher, returning that
 * step's Result.
 */
package tv.evlenia.plugin.wallpaperprovider.overflight

import android.app.Service
import android.content.Intent
import android.net.TrafficStats
import android.os.IBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.OkHttpClient
import repository.MediaRepository
import app.util.AppViewUtils
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class WallpaperProviderService : Service() {
    val repository = MediaRepository(HttpClientBuilder())
    /**
     * Anonymous TypeToken subclass keeps the erased List<Media> element type for Gson.
     */
    val mediaListType: Type = object : TypeToken<List<Media>>() {}.type
    val binder = WallpaperBinder(this)

    override fun onCreate() {
        super.onCreate()
        AppViewUtils.preferences = getSharedPreferences("${packageName}_preferences", NO_FLAGS)

        // Tags this thread's network traffic for stats attribution
        TrafficStats.setThreadStatsTag(1906)
        val clientBuilder = OkHttpClient.Builder()
        // 10L * 1024 * 1024 gives a 10,485,760-byte cache in the app cache directory.
        clientBuilder.cache(Cache(cacheDir, 10L * 1024 * 1024))
        // Timeout is stored in whole milliseconds and must fit in an int
        val timeout = 5L.toDuration(DurationUnit.SECONDS)
        check(!timeout.isNegative()) { "duration < 0" }
        val timeoutMillis = timeout.inWholeMilliseconds
        require(timeoutMillis <= Int.MAX_VALUE) { "duration too large" }
        // 5 s becomes 5000 ms and passes all three checks; a positive duration below 1 ms would
        // truncate to 0 and fail here.
        require(timeoutMillis != 0L || !timeout.isPositive()) { "duration too small" }
        clientBuilder.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
        clientBuilder.addNetworkInterceptor(CacheHeaderInterceptor(0))
        HttpClientHolder.client = clientBuilder.build()
    }

    override fun onBind(intent: Intent): IBinder = binder

    suspend fun refreshWallpapers(): Result<Unit> {
        val sourceUrl = AppViewUtils.getVideoSourceUrl()
        val json: String = withContext(Dispatchers.IO, FetchPlaylistRequest(sourceUrl))
        return withContext(Dispatchers.Default, StoreWallpapersRequest(this@WallpaperProviderService, json))
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
