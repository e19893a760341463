package tv.evlenia.plugin.wallpaperprovider.overflight

import com.google.gson.annotations.SerializedName

/** One wallpaper of the playlist: its video URLs, any of which may be missing. */
data class Media(
    @SerializedName("url-1080-SDR") val url1080Sdr: String? = null,
    @SerializedName("url-1080-HDR") val url1080Hdr: String? = null,
    @SerializedName("url-4K-SDR") val url4kSdr: String? = null,
    @SerializedName("url-4K-HDR") val url4kHdr: String? = null
)
