// Stand-in for a renamed outside class: the HTTP disk cache, handed on to okhttp3.Cache.
package o1

import okhttp3.Cache
import java.io.File

class h_2(directory: File) {
    val cache = Cache(directory, MAX_SIZE_BYTES)

    companion object {
        const val MAX_SIZE_BYTES = 10L * 1024 * 1024
    }
}
