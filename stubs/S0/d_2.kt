// Stand-in for a renamed outside type: a coroutine context key; g is ContinuationInterceptor's key.
package S0

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

class d_2(val key: CoroutineContext.Key<*>) {
    companion object {
        val g = d_2(ContinuationInterceptor)
    }
}
