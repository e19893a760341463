package tv.evlenia.plugin.wallpaperprovider.overflight

import okhttp3.OkHttpClient

/** The shared HTTP client; WallpaperProviderService.onCreate builds it. */
object HttpClientHolder {
    lateinit var client: OkHttpClient
}
