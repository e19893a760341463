// Stand-in for a renamed outside class: platform text calls, handed on to TextView and
// DecimalFormatSymbols.
package B

import android.icu.text.DecimalFormatSymbols
import android.text.PrecomputedText
import android.widget.TextView

object a_2 {
    /** The view's text metrics params. */
    fun h(textView: TextView): PrecomputedText.Params = textView.textMetricsParams

    /** The digit strings 0 to 9 of [symbols]. */
    fun a(symbols: DecimalFormatSymbols): Array<String> = symbols.digitStrings

    /** Sets the distance from the first baseline to the top. */
    fun i(textView: TextView, height: Int) {
        textView.firstBaselineToTopHeight = height
    }
}
