// Stand-in for a renamed outside object: the Android SDK level, null off Android.
package W0

import android.os.Build

object a_2 {
    val a: Int? = try {
        Build.VERSION.SDK_INT
    } catch (e: LinkageError) {
        null
    }
}
