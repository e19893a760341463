package tv.evlenia.plugin.wallpaperprovider.overflight

import app.util.AppViewUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor that makes every response cacheable for the cache-duration-hours setting,
 * replacing the server's Cache-Control. n is not read: the duration is read at each response.
 */
class CacheHeaderInterceptor(@Suppress("UNUSED_PARAMETER") n: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val maxAgeSeconds = AppViewUtils.getCacheDurationHours() * 3600
        return chain.proceed(chain.request()).newBuilder()
            .header("Cache-Control", "max-age=$maxAgeSeconds")
            .build()
    }
}
