package tv.evlenia.plugin.wallpaperprovider.overflight

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope

/** Parses [json] as the playlist and stores it in the service's repository; bad JSON is a failure. */
class StoreWallpapersRequest(
    private val service: WallpaperProviderService,
    private val json: String
) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> = runCatching {
        service.repository.store(Gson().fromJson(json, service.mediaListType))
    }
}
