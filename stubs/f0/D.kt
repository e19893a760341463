// Stand-in for a renamed outside class: a view's transition alpha, handed on to the platform's View.
package f0

import android.view.View

object D {
    fun a(view: View?): Float = view!!.transitionAlpha

    fun b(view: View?, alpha: Float) {
        view!!.transitionAlpha = alpha
    }
}
