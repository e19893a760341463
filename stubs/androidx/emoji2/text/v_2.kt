// Stand-in for a renamed outside type, named only in an abstract signature of AppViewUtils.
package androidx.emoji2.text

class v_2
