// Stand-in for a renamed outside class: a continuation whose resumption goes through a dispatcher.
package l1

import j1.h_2

class c(private val dispatcher: h_2, private val continuation: S0.c) : S0.c {
    override val context = continuation.context

    override fun resumeWith(result: Result<Any?>) {
        val target = dispatcher.dispatcher
        if (target.isDispatchNeeded(context)) {
            target.dispatch(context, Runnable { continuation.resumeWith(result) })
        } else {
            continuation.resumeWith(result)
        }
    }
}
