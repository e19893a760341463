// Stand-in for a renamed outside class: an int progression, handed on to kotlin.ranges.IntProgression.
package e1

open class a_2(first: Int, last: Int, step: Int) : Iterable<Int> {
    private val progression = IntProgression.fromClosedRange(first, last, step)
    val g = progression.first
    val h = progression.last
    val i = progression.step

    override fun iterator(): Iterator<Int> = progression.iterator()
}
