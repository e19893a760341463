// Stand-in for a renamed outside base class: a continuation that knows its context (h) and caches
// its intercepted form (i).
package U0

import kotlin.coroutines.CoroutineContext

abstract class c(var h: S0.h_2?) : S0.c {
    var i: S0.c? = null

    override val context: CoroutineContext
        get() = h!!.context
}
