// Stand-in for a renamed outside class: the listener of a translation animation. A cancelled run
// leaves the view's position in the transitionPosition tag, so the next run starts there.
package androidx.leanback.transition

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.transition.Transition
import android.view.View
import androidx.leanback.R
import kotlin.math.roundToInt

class h_2(
    private val movingView: View,
    private val viewInHierarchy: View,
    startX: Int,
    startY: Int,
    private val terminalX: Float,
    private val terminalY: Float
) : AnimatorListenerAdapter(), Transition.TransitionListener {
    // Position less translation: the animator starts from the view's current translation.
    private val baseX = startX - movingView.translationX.roundToInt()
    private val baseY = startY - movingView.translationY.roundToInt()
    private var pausedX = 0f
    private var pausedY = 0f

    override fun onAnimationCancel(animation: Animator) {
        viewInHierarchy.setTag(
            R.id.transitionPosition,
            intArrayOf(baseX + movingView.translationX.roundToInt(), baseY + movingView.translationY.roundToInt())
        )
    }

    override fun onAnimationPause(animation: Animator) {
        pausedX = movingView.translationX
        pausedY = movingView.translationY
    }

    override fun onAnimationResume(animation: Animator) {
        movingView.translationX = pausedX
        movingView.translationY = pausedY
    }

    override fun onTransitionEnd(transition: Transition) {
        movingView.translationX = terminalX
        movingView.translationY = terminalY
    }

    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
