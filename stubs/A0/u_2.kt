// Stand-in for a renamed outside type, named only in an abstract signature of AppViewUtils.
package A0

class u_2
