// Stand-in for a renamed outside type: a coroutine context, handed on to kotlin.coroutines.CoroutineContext.
package S0

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

open class h_2(val context: CoroutineContext) {
    /** Folds [operation] over the elements, left to right, starting from [initial]. */
    fun c(initial: Any?, operation: (Any?, h_2) -> Any?): Any? =
        context.fold(initial) { accumulated, element -> operation(accumulated, of(element)) }

    /** The element stored under [key], or null. */
    fun s(key: d_2): h_2? {
        @Suppress("UNCHECKED_CAST")
        val element = context[key.key as CoroutineContext.Key<CoroutineContext.Element>]
        return element?.let { of(it) }
    }

    companion object {
        fun of(context: CoroutineContext): h_2 = when (context) {
            EmptyCoroutineContext -> i_2.g
            is CoroutineDispatcher -> j1.h_2(context)
            is ContinuationInterceptor -> e_2(context)
            else -> h_2(context)
        }
    }
}
