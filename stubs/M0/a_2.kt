// Stand-in for a renamed outside type token: a subclass captures its type argument T.
package M0

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class a_2<T> {
    /** The full generic type of T, read from the anonymous subclass's superclass. */
    val b: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
