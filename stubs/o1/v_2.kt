// Stand-in for a renamed outside class: the settings an HTTP client is built from.
package o1

import okhttp3.Interceptor

class v_2 {
    /** The disk cache, or null for none. */
    var l: h_2? = null

    /** The read timeout in milliseconds. */
    var t: Int = 10_000

    /** Network interceptors, in the order they run. */
    val d: MutableList<Interceptor> = ArrayList()
}
