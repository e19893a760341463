package tv.evlenia.plugin.wallpaperprovider.overflight

import o1.w_2

/** The shared HTTP client; WallpaperProviderService.onCreate builds it. */
object HttpClientHolder {
    lateinit var client: w_2
}
