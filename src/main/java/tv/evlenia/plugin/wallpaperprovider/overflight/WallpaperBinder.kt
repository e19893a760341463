package tv.evlenia.plugin.wallpaperprovider.overflight

import android.os.Binder

/** What onBind returns: through it the launcher reaches the service. */
class WallpaperBinder(val service: WallpaperProviderService) : Binder()
