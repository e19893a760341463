// Stand-in for a renamed outside class that AppViewUtils.x only constructs.
package A0

class e_2(@Suppress("UNUSED_PARAMETER") n: Int)
