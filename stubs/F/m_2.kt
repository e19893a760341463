// Stand-in for a renamed outside class: one font of a family, with its weight (c) and italic flag (d).
package F

class m_2(val c: Int, val d: Boolean)
