// Stand-in for a renamed outside type: a continuation (kotlin.coroutines.Continuation).
package S0

import kotlin.coroutines.Continuation

interface c : Continuation<Any?>
