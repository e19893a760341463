// Stand-in for a renamed outside class: a TextView.
package j

import android.content.Context
import android.widget.TextView

open class J_2(context: Context) : TextView(context)
