// Stand-in for a renamed outside class: the parameters text is measured with.
package G

import android.text.PrecomputedText
import android.text.TextDirectionHeuristic
import android.text.TextPaint

class d_2(
    val paint: TextPaint,
    val textDirection: TextDirectionHeuristic,
    val breakStrategy: Int,
    val hyphenationFrequency: Int
) {
    constructor(params: PrecomputedText.Params) :
        this(params.textPaint, params.textDirection, params.breakStrategy, params.hyphenationFrequency)
}
