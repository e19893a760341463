package tv.evlenia.plugin.wallpaperprovider.overflight

import kotlinx.coroutines.CoroutineScope
import repository.MediaRepository

/** Fetches the playlist at [url] through the shared client. */
class FetchPlaylistRequest(private val url: String) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String = MediaRepository(HttpClientBuilder()).fetch(url)
}
