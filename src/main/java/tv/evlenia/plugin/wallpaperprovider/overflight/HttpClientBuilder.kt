package tv.evlenia.plugin.wallpaperprovider.overflight

import o1.w_2

/** Hands out the shared client once WallpaperProviderService.onCreate has set it. */
class HttpClientBuilder {
    fun build(): w_2 = HttpClientHolder.client
}
