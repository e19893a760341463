/*
 * Exercises the view-side helpers of AppViewUtils on real views under Robolectric. Static helpers
 * are called on AppViewUtils directly, while the instance ones go through Utils, whose overrides
 * exist only so the abstract class can be built. Focus checks use hand-placed Rects with View
 * focus directions, text checks set metrics on a TextView and read them back, and font checks load
 * a TTF from the test classpath. The animator test seeds the transition-position tag as if an
 * earlier run had been interrupted, then cancels and ends the run to see what is saved and
 * restored.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.text.Layout
import android.transition.Transition
import android.transition.TransitionValues
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.provider.FontsContractCompat.FontInfo
import androidx.leanback.R
import androidx.leanback.transition.FadeAndShortSlide
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.InputStream
import java.lang.reflect.Field

/** A caller's minimal subclass: the abstract methods are not under test. */
private class Utils : AppViewUtils() {
    override fun y(clazz: Class<*>?, fieldName: Field?) = TODO()
    override fun O(clazz: Class<*>?) = TODO()
    override fun s(context: Context?, locale: z.e_2?, res: Resources?, id: Int) = TODO()
    override fun f0(e: Throwable?) = TODO()
    override fun h0() = TODO()
    override fun J() = TODO()
    override fun C0(transformationMethod: android.text.method.TransformationMethod?) = TODO()
    override fun a0(view: View?) = TODO()
    override fun i0(onDependentViewRemoved: androidx.emoji2.text.v_2?) = TODO()
    override fun E(filters: Array<android.text.InputFilter?>?) = TODO()
    override fun K(view: View?) = TODO()
    override fun Z(engineClass: Class<*>?) = TODO()
    override fun A(contentEngineClass: Class<*>?) = TODO()
    override fun H() = TODO()
    override fun A0(lp: ViewGroup.MarginLayoutParams?, leftMargin: Int, topMargin: Int) = TODO()
    override fun b0(min: Float, max: Float) = TODO()
    override fun g0(i: Int) = TODO()
    override fun L(behavior: androidx.coordinatorlayout.widget.CoordinatorLayout?) = TODO()
    override fun X() = TODO()
    override fun B(a: A0.u_2?, from: Float, to: Float) = TODO()
    override fun m(lp: ViewGroup.MarginLayoutParams?) = TODO()
    override fun j0(requestCode: Int, intent: Intent?) = TODO()
    override fun o0(visible: Boolean) = TODO()
    override fun Y(dispatchMode: Float) = TODO()
    override fun C() = TODO()
    override fun P() = TODO()
    override fun F() = TODO()
    override fun u0(button: View?, alphaOffset: Float) = TODO()
    override fun t(context: Context?, fonts: Array<FontInfo?>?, style: Int) = TODO()
    override fun n(i: Int) = TODO()
    override fun n0(visible: Boolean) = TODO()
}

@RunWith(RobolectricTestRunner::class)
class AppViewUtilsViewTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val utils = Utils()

    /**
     * Each call opens a new stream over the classpath font, so every use reads from the start.
     */
    private fun font(): InputStream = javaClass.classLoader!!.getResourceAsStream("fonts/AndroidClock.ttf")!!

    @Test
    fun focusGeometry() {
        // 17, 66 and 33 are View's left, right and up focus directions. The source spans x 100 to
        // 200 and y 20 to 40.
        val source = Rect(100, 20, 200, 40)
        assertTrue(AppViewUtils.isInDirection(17, source, Rect(0, 20, 50, 40)))
        assertFalse(AppViewUtils.isInDirection(66, source, Rect(0, 20, 50, 40)))
        // A rect whose bottom is 20 touches the source's top at 20 and counts as overlapping. A
        // bottom of 19 leaves a gap and does not.
        assertTrue(AppViewUtils.isOverlappingInDirection(17, source, Rect(0, 0, 50, 20)))
        assertFalse(AppViewUtils.isOverlappingInDirection(17, source, Rect(0, 0, 50, 19)))

        // Both candidates lie left of the source, but only the first shares its y 20 to 40 band.
        // So it beats the one at y 50 to 60, and not the other way round.
        assertTrue(AppViewUtils.isBestCandidate(17, source, Rect(0, 20, 50, 40), Rect(0, 50, 50, 60)))
        assertFalse(AppViewUtils.isBestCandidate(17, source, Rect(0, 50, 50, 60), Rect(0, 20, 50, 40)))
        val up = Rect(0, 100, 10, 200)
        // Going up from y 100, the rect at y 80 to 90 shares x 0 to 10 and wins over one far off
        // at y 0 to 10 and x 50 to 60.
        assertTrue(AppViewUtils.isBestCandidate(33, up, Rect(0, 80, 10, 90), Rect(50, 0, 60, 10)))
        // The same in-beam rect is no longer expected to win once the rival sits at y 95 to 99,
        // nearer the source's top at 100 than the in-beam rect's bottom at 90.
        assertFalse(AppViewUtils.isBestCandidate(33, up, Rect(0, 80, 10, 90), Rect(50, 95, 60, 99)))

        // The horizontal centers match at 5, leaving the vertical gap between centers. That is (20
        // + 11/2) - 10/2 = 25 - 5 = 20 in integer math.
        assertEquals(20, AppViewUtils.getCenterDistance(17, Rect(0, 0, 10, 10), Rect(0, 20, 10, 31)))
        // Going right, the gap is the candidate's left minus the source's right, 30 - 10 = 20.
        // When the rects overlap, with the source reaching 35 past 30, the gap is 0, not -5.
        assertEquals(20, AppViewUtils.getDistanceGap(66, Rect(0, 0, 10, 10), Rect(30, 0, 40, 10)))
        assertEquals(0, AppViewUtils.getDistanceGap(66, Rect(0, 0, 35, 10), Rect(30, 0, 40, 10)))
        // Direction 1 is none of left, right, up or down, and every geometry helper is expected to
        // reject it.
        for (call in listOf<() -> Any>(
            { AppViewUtils.isInDirection(1, source, source) },
            { AppViewUtils.isOverlappingInDirection(1, source, source) },
            { AppViewUtils.getCenterDistance(1, source, source) },
            { AppViewUtils.getDistanceGap(1, source, source) }
        )) {
            assertThrows(IllegalArgumentException::class.java) { call() }
        }
    }

    @Test
    fun textLayout() {
        val textView = j.J_2(context)
        AppViewUtils.setFirstBaselineToTopHeight(textView, 40)
        assertEquals(40, textView.firstBaselineToTopHeight)

        val bottom = textView.paint.fontMetricsInt.bottom
        // Asking for 12 more than the font's bottom metric must yield exactly 12 of bottom
        // padding.
        AppViewUtils.setLastBaselineToBottomHeight(textView, bottom + 12)
        assertEquals(12, textView.paddingBottom)

        val fontHeight = textView.paint.getFontMetricsInt(null)
        // Asking for six pixels over the font's own line height must leave 6 as line spacing
        // extra.
        AppViewUtils.setLineHeightPx(textView, fontHeight + 6)
        assertEquals(6f, textView.lineSpacingExtra)

        // All three setters must reject a negative size.
        assertThrows(IllegalArgumentException::class.java) { AppViewUtils.setFirstBaselineToTopHeight(textView, -1) }
        assertThrows(IllegalArgumentException::class.java) { AppViewUtils.setLastBaselineToBottomHeight(textView, -1) }
        assertThrows(IllegalArgumentException::class.java) { AppViewUtils.setLineHeightPx(textView, -1) }

        // Non-default strategy and frequency show that the params copy the view's settings rather
        // than defaults.
        textView.breakStrategy = Layout.BREAK_STRATEGY_BALANCED
        textView.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_FULL
        val params = AppViewUtils.getTextMetricsParams(textView)
        assertEquals(Layout.BREAK_STRATEGY_BALANCED, params.breakStrategy)
        assertEquals(Layout.HYPHENATION_FREQUENCY_FULL, params.hyphenationFrequency)
    }

    @Test
    fun actionModeCallbacks() {
        val callback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = true
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = true
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = true
            override fun onDestroyActionMode(mode: ActionMode?) {}
        }
        // API 35 is past the 26 and 27 that need the wrapper.
        assertSame(callback, AppViewUtils.wrapActionModeCallback(callback, null))
        // L.i_2 hands every call to the callback in its field a, and unwrapping must return that
        // inner callback. A plain callback comes back as itself, and a null callback wraps to
        // null.
        assertSame(callback, AppViewUtils.unwrapActionModeCallback(L.i_2(callback, null)))
        assertSame(callback, AppViewUtils.unwrapActionModeCallback(callback))
        assertNull(AppViewUtils.wrapActionModeCallback(null, null))
    }

    @Test
    fun fonts() {
        assertNotNull(utils.v(context, font()))

        @Suppress("DEPRECATION")
        val resources = object : Resources(context.assets, context.resources.displayMetrics, context.resources.configuration) {
            override fun openRawResource(id: Int): InputStream = if (id == 1) font() else super.openRawResource(id)
        }
        assertNotNull(utils.w(context, resources, 1, null, 0))
        assertNull(utils.w(context, resources, 2, null, 0))

        // The entries differ only in weight (400 or 700) and italic flag, so each assertSame tells
        // the NORMAL, BOLD and BOLD_ITALIC choices apart.
        val regular = FontInfo(Uri.EMPTY, 0, 400, false, 0)
        val bold = FontInfo(Uri.EMPTY, 0, 700, false, 0)
        val boldItalic = FontInfo(Uri.EMPTY, 0, 700, true, 0)
        val fonts = arrayOf<FontInfo?>(regular, bold, boldItalic)
        assertSame(regular, utils.x(fonts, Typeface.NORMAL))
        assertSame(bold, utils.x(fonts, Typeface.BOLD))
        assertSame(boldItalic, utils.x(fonts, Typeface.BOLD_ITALIC))

        // An empty list is expected to raise IllegalStateException.
        assertThrows(IllegalStateException::class.java) { utils.u(context, emptyList<Any>(), 0) }
    }

    @Test
    fun viewTransitionHelpers() {
        val view = View(context)
        view.translationX = 7f
        assertEquals(7f, utils.d(view))
        assertEquals(7f, utils.g().get(view))

        // The view's own alpha must stay 1 while 0.25 is read back.
        utils.s0(view, 0.25f)
        assertEquals(0.25f, utils.R(view))
        assertEquals(1f, view.alpha)

        // Visibility must follow in both directions, to INVISIBLE and back to VISIBLE.
        utils.t0(view, View.INVISIBLE)
        assertEquals(View.INVISIBLE, view.visibility)
        utils.t0(view, View.VISIBLE)
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test
    fun translationAnimatorResumesFromAnInterruptedRun() {
        val view = View(context)
        val values = TransitionValues(view)
        val transition = FadeAndShortSlide()
        // The tag stands for where an interrupted earlier run left the view, at 130 and 40.
        view.setTag(R.id.transitionPosition, intArrayOf(130, 40))

        // With the view at 100 and 40, the stored position overrides the 0 start translation: 130
        // - 100 = 30 on x and 40 - 40 = 0 on y.
        val anim = AppViewUtils.createTranslationAnimator(
            view, values, 100, 40, 0f, 0f, 0f, 0f, LinearInterpolator(), transition
        )!!
        assertEquals(30f, view.translationX)
        assertEquals(0f, view.translationY)

        anim.start()
        // Moving the translation to 10 before cancelling shows that cancel saves the position plus
        // the current translation: 100 + 10 = 110 and 40 + 0 = 40.
        view.translationX = 10f
        anim.cancel()
        assertArrayEquals(intArrayOf(110, 40), view.getTag(R.id.transitionPosition) as IntArray)

        (anim.listeners[0] as Transition.TransitionListener).onTransitionEnd(transition)
        // Ending the transition through the first listener must put translation back at the end
        // value 0.
        assertEquals(0f, view.translationX)

        view.setTag(R.id.transitionPosition, null)
        // With no tag and start equal to end at 5, null is expected instead of an animator, but
        // the translation must still be set to 5.
        assertNull(AppViewUtils.createTranslationAnimator(view, values, 0, 0, 5f, 5f, 5f, 5f, LinearInterpolator(), transition))
        assertEquals(5f, view.translationX)
    }
}
