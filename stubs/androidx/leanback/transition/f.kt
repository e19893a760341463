// Stand-in for a renamed outside interface: a slide along one axis, g the animated property and d
// its current value.
package androidx.leanback.transition

import android.util.Property
import android.view.View

interface f {
    fun d(view: View?): Float

    fun g(): Property<View?, Float?>
}
