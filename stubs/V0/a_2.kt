// Stand-in for a renamed outside object: Throwable.addSuppressed looked up by reflection.
package V0

import java.lang.reflect.Method

object a_2 {
    val a: Method? = try {
        Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
    } catch (e: NoSuchMethodException) {
        null
    }
}
