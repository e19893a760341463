// Stand-in for a renamed outside lambda class: the step that folds one context element into an
// accumulated context, handed on to kotlin.coroutines' CoroutineContext.plus.
package o1

import kotlin.coroutines.CoroutineContext

// n is not read: the only step called (14) is this fold.
class m_2(@Suppress("UNUSED_PARAMETER") n: Int) :
    (CoroutineContext?, CoroutineContext.Element) -> CoroutineContext? {
    override fun invoke(accumulated: CoroutineContext?, element: CoroutineContext.Element): CoroutineContext? =
        if (accumulated == null) element else accumulated + element
}
