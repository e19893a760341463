// Stand-in for a renamed outside object: holds the hex digits.
package F1

object b_2 {
    val a = "0123456789abcdef".toCharArray()
}
