// Stand-in for a renamed outside interface: a class type (as kotlin.reflect.KClass is).
package f1

interface b_2
