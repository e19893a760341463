// Stand-in for a renamed outside class: a reference to a Java class.
package b1

class b_2(private val jClass: Class<*>) : f1.b_2 {
    fun a(): Class<*> = jClass
}
