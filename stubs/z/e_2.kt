// Stand-in for a renamed outside type, named only in an abstract signature of AppViewUtils.
package z

class e_2
