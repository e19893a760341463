// Stand-in for a renamed outside class: an int range (kotlin.ranges.IntRange); j is the empty range.
package e1

class c(first: Int, last: Int, step: Int) : a_2(first, last, step) {
    companion object {
        val j = c(1, 0, 1)
    }
}
