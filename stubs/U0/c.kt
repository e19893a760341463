// Stand-in for a renamed outside base class: a continuation that knows its context (h) and caches
// its intercepted form (i).
package U0

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

abstract class c(var h: CoroutineContext?) : Continuation<Any?> {
    var i: Continuation<Any?>? = null

    override val context: CoroutineContext
        get() = h!!
}
