// Stand-in for a renamed outside class: a byte buffer, handed on to okio.Buffer.
package E1

import okio.Buffer

class h_2 {
    val buffer = Buffer()

    /** Size in bytes. */
    val h: Long
        get() = buffer.size

    /** Appends [i] as a big-endian int. */
    fun F(i: Int) {
        buffer.writeInt(i)
    }

    /** Moves all bytes of [other] to the end of this buffer. */
    fun B(other: h_2) {
        buffer.writeAll(other.buffer)
    }
}
