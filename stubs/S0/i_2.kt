// Stand-in for a renamed outside object: holds the empty coroutine context (EmptyCoroutineContext).
package S0

import kotlin.coroutines.EmptyCoroutineContext

object i_2 {
    val g = h_2(EmptyCoroutineContext)
}
