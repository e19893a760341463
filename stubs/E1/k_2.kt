// Stand-in for a renamed outside class: an immutable byte string, handed on to okio.ByteString.
package E1

import okio.ByteString

class k_2(private val bytes: ByteString) {
    fun d(): Int = bytes.size

    fun i(index: Int): Byte = bytes[index]
}
