// Stand-in for a renamed outside class: where an emoji font's metadata table lies.
package P

import java.nio.ByteBuffer

class b_2 {
    /** The buffer holding the table. */
    var d: ByteBuffer? = null

    /** The table's position. */
    var a = 0

    /** The vtable's position. */
    var b = 0

    /** The vtable's size. */
    var c = 0
}
