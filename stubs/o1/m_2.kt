// Stand-in for a renamed outside lambda class: the step that folds one context element into an
// accumulated context, handed on to kotlin.coroutines' CoroutineContext.plus.
package o1

import S0.h_2

// n is not read: the only step called (14) is this fold.
class m_2(@Suppress("UNUSED_PARAMETER") n: Int) : (Any?, h_2) -> Any? {
    override fun invoke(accumulated: Any?, element: h_2): Any? =
        if (accumulated == null) element else h_2.of((accumulated as h_2).context + element.context)
}
