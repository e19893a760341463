package tv.evlenia.plugin.wallpaperprovider.overflight

import okhttp3.OkHttpClient

/** Hands out the shared client once WallpaperProviderService.onCreate has set it. */
class HttpClientBuilder {
    fun build(): OkHttpClient = HttpClientHolder.client
}
