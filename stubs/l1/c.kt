// Stand-in for a renamed outside class: a continuation whose resumption goes through a dispatcher.
package l1

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.Continuation

class c(
    private val dispatcher: CoroutineDispatcher,
    private val continuation: Continuation<Any?>
) : Continuation<Any?> {
    override val context = continuation.context

    override fun resumeWith(result: Result<Any?>) {
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, Runnable { continuation.resumeWith(result) })
        } else {
            continuation.resumeWith(result)
        }
    }
}
