// Stand-in for a renamed outside type: a coroutine dispatcher (kotlinx.coroutines.CoroutineDispatcher).
package j1

import S0.e_2
import kotlinx.coroutines.CoroutineDispatcher

class h_2(val dispatcher: CoroutineDispatcher) : e_2(dispatcher)
