// Stand-in for a renamed outside type: a continuation interceptor (kotlin.coroutines.ContinuationInterceptor).
package S0

import kotlin.coroutines.ContinuationInterceptor

open class e_2(val interceptor: ContinuationInterceptor) : h_2(interceptor)
