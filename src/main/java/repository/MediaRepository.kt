package repository

import app.util.AppViewUtils
import okhttp3.Request
import tv.evlenia.plugin.wallpaperprovider.overflight.HttpClientBuilder
import tv.evlenia.plugin.wallpaperprovider.overflight.Media
import java.io.IOException

/** Fetches playlists through the client [clientBuilder] hands out and keeps the stored wallpapers. */
class MediaRepository(private val clientBuilder: HttpClientBuilder) {
    @Volatile
    var media: List<Media> = emptyList()
        private set

    /** The body at [url]; an unsuccessful status is an IOException. */
    fun fetch(url: String): String {
        val request = Request.Builder().url(url).build()
        clientBuilder.build().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            return response.body.string()
        }
    }

    fun store(media: List<Media>) {
        this.media = media
    }

    /**
     * One video URL per stored media, as video-4k and video-hdr pick; where that one is missing,
     * url-1080-SDR when fallback is on, else the media is left out.
     */
    fun videoUrls(): List<String> {
        val is4k = AppViewUtils.isVideo4k()
        val isHdr = AppViewUtils.isVideoHdr()
        val fallback = AppViewUtils.getFallbackBoolean()
        return media.mapNotNull {
            val chosen = when {
                is4k && isHdr -> it.url4kHdr
                is4k -> it.url4kSdr
                isHdr -> it.url1080Hdr
                else -> it.url1080Sdr
            }
            chosen ?: if (fallback) it.url1080Sdr else null
        }
    }
}
