/*
 * Gathers view, text, font, focus-search, preference, coroutine and byte-level helpers behind one
 * abstract class that also serves as an f. The instance members read and write view alpha and view
 * flags, caching in the companion whether those paths work; they also build typefaces by copying
 * data into a temporary file that is deleted in a finally block; many other members are abstract.
 * Every preference getter and putPreference goes through the lateinit preferences field, so it
 * must be assigned before any of them runs. The focus helpers take a View.FOCUS_* direction and
 * throw on any other, and isBestCandidate is built from the overlap and gap helpers. writeTrie,
 * readMetaTable and the hex and bounds helpers work on raw bytes and buffers.
 */
package app.util

import A0.u_2
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.icu.text.DecimalFormatSymbols
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.transition.TransitionValues
import android.util.Log
import android.util.Property
import android.view.ActionMode
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.TypefaceCompatUtil
import androidx.core.provider.FontsContractCompat.FontInfo
import androidx.core.util.Preconditions
import androidx.emoji2.text.v_2
import androidx.leanback.R
import androidx.leanback.transition.FadeAndShortSlide
import androidx.leanback.transition.f
import f0.D
import j.J_2
import kotlinx.coroutines.CoroutineDispatcher
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KClass

/**
 * Supplies translation-X as the animated value for the f contract, alpha access with a fallback,
 * and temp-file typeface loading. Subclasses must implement the abstract members. Mutable state
 * lives in the companion, so it is shared by every instance and subclass.
 */
abstract class AppViewUtils : f {
    constructor()

    constructor(variant: Int)

    /**
     * Reads the same property that g() exposes, so the two stay paired. A null view throws
     * NullPointerException through !!.
     */
    override fun d(view: View?): Float {
        return view!!.translationX
    }

    override fun g(): Property<View?, Float?> {
        return View.TRANSLATION_X
    }

    /**
     * Tries D.a only while transitionAlphaSupported is true. The first NoSuchMethodError clears
     * that flag for every instance, and from then on each call reads view.alpha directly with no
     * further attempt.
     */
    open fun R(view: View?): Float {
        if (transitionAlphaSupported) {
            try {
                return D.a(view)
            } catch (e: NoSuchMethodError) {
                transitionAlphaSupported = false
            }
        }

        return view!!.alpha
    }

    /**
     * Mirrors R(): a NoSuchMethodError from D.b turns the companion flag off, and that call and
     * all later ones fall through to setting view.alpha.
     */
    open fun s0(view: View?, f: Float) {
        if (transitionAlphaSupported) {
            try {
                D.b(view, f)
                return
            } catch (e: NoSuchMethodError) {
                transitionAlphaSupported = false
            }
        }

        view!!.alpha = f
    }

    /**
     * Writes i into the view's private mViewFlags through reflection. The field lookup runs once,
     * and viewFlagsFetched is set even when it fails, so a missing field is not searched for
     * again. The current flags lose bits 2 and 3 (mask 12) before i is ORed in. For example, flags
     * 0b1101 with i = 8 give 0b0001 or 8 = 0b1001. Bits of i outside that mask are not cleared,
     * and an IllegalAccessException leaves the flags unchanged.
     */
    open fun t0(view: View?, i: Int) {
        if (!viewFlagsFetched) {
            try {
                viewFlagsField =
                    View::class.java.getDeclaredField("mViewFlags").apply { this.isAccessible = true }
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ")
            }
            viewFlagsFetched = true
        }

        if (viewFlagsField != null) {
            try {
                viewFlagsField!!.setInt(
                    view,
                    i or (viewFlagsField!!.getInt(view) and 12.inv())
                )
            } catch (e: IllegalAccessException) {
            }
        }
    }

    abstract fun y(clazz: Class<*>?, fieldName: Field?): Method?

    abstract fun O(clazz: Class<*>?): Array<String?>?

    open fun u(
        context: Context?, typefaces: List<*>?, style: Int
    ): Typeface? {
        // The base version always throws, so only overrides can build a typeface from a font list
        // with fallback.
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    /**
     * Copies the stream into a temp file and loads the typeface from that path. It returns null
     * when no temp file can be made, when the copy reports failure, or when a RuntimeException
     * occurs. The finally block deletes the file in every case, including after success.
     */
    open fun v(context: Context?, stream: InputStream?): Typeface? {
        val file = TypefaceCompatUtil.getTempFile(context) ?: return null
        try {
            if (!TypefaceCompatUtil.copyToFile(file, stream)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    /**
     * Follows the same temp-file path as v(), but the source is the resource id in res. Null is
     * returned under the same conditions, and the file is always deleted.
     */
    open fun w(
        context: Context?,
        res: Resources?,
        id: Int,
        path: String?,
        cookie: Int
    ): Typeface? {
        val file = TypefaceCompatUtil.getTempFile(context) ?: return null
        try {
            if (!TypefaceCompatUtil.copyToFile(file, res, id)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    abstract fun s(
        context: Context?,
        locale: z.e_2?,
        res: Resources?,
        id: Int
    ): Typeface?

    open fun x(fonts: Array<FontInfo?>?, style: Int): FontInfo? {
        // A bold style targets weight 700 and a non-bold style targets 400.
        val targetWeight = if ((style and Typeface.BOLD) == 0) 400 else 700
        val targetItalic = (style and Typeface.ITALIC) != 0

        var best: FontInfo? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts!!) {
            // For BOLD|ITALIC the target is 700 italic. A 600 upright font scores 100*2 + 1 = 201,
            // while a 700 italic font scores 0 and wins.
            val score: Int = abs(font!!.weight - targetWeight) * 2 + (if (font.isItalic == targetItalic) 0 else 1)
            // The score must be strictly lower to replace the current best, so on a tie the
            // earlier font is kept. An empty array returns null, and a null array or null element
            // throws through !!.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }

        return best
    }

    abstract fun f0(e: Throwable?)

    abstract fun h0(): Boolean

    abstract fun J(): Int

    abstract fun C0(transformationMethod: TransformationMethod?): TransformationMethod?

    abstract fun a0(view: View?): Boolean

    abstract fun i0(onDependentViewRemoved: v_2?)

    abstract fun E(filters: Array<InputFilter?>?): Array<InputFilter?>?

    abstract fun K(view: View?): Int

    abstract fun Z(engineClass: Class<*>?): Boolean

    abstract fun A(contentEngineClass: Class<*>?): Constructor<*>?

    abstract fun H(): Int

    abstract fun A0(lp: ViewGroup.MarginLayoutParams?, leftMargin: Int, topMargin: Int)

    abstract fun b0(min: Float, max: Float): Boolean

    abstract fun g0(i: Int): View?

    abstract fun L(behavior: CoordinatorLayout?): Int

    abstract fun X(): Boolean

    abstract fun B(a: u_2?, from: Float, to: Float)

    abstract fun m(lp: ViewGroup.MarginLayoutParams?): Int

    abstract fun j0(requestCode: Int, intent: Intent?): Any?

    abstract fun o0(visible: Boolean)

    abstract fun Y(dispatchMode: Float): Boolean

    abstract fun C(): Int

    abstract fun P(): Int

    abstract fun F(): Int

    abstract fun u0(button: View?, alphaOffset: Float): Boolean

    abstract fun t(
        context: Context?, fonts: Array<FontInfo?>?, style: Int
    ): Typeface?

    abstract fun n(i: Int): Float

    abstract fun n0(visible: Boolean)

    companion object {
        // Holds the reflected mViewFlags field for t0(). It stays null when the lookup failed.
        var viewFlagsField: Field? = null
        // Becomes true after the first lookup attempt, whether or not it succeeded.
        var viewFlagsFetched = false
        // Starts true and is only ever set to false, by R() or s0() when a NoSuchMethodError
        // occurs.
        var transitionAlphaSupported = true

        // Primitive classes map to their wrappers, since a primitive Class never matches a boxed
        // value; other classes come back unchanged. kc must be a ClassBasedDeclarationContainer,
        // or the cast throws.
        fun toBoxedClass(kc: KClass<*>): Class<*> {
            val classOfKClass: Class<*> = (kc as ClassBasedDeclarationContainer).jClass

            if (classOfKClass.isPrimitive) {
                when (classOfKClass.name) {
                    "boolean" -> return java.lang.Boolean::class.java
                    "char" -> return java.lang.Character::class.java
                    "byte" -> return java.lang.Byte::class.java
                    "short" -> return java.lang.Short::class.java
                    "int" -> return java.lang.Integer::class.java
                    "float" -> return java.lang.Float::class.java
                    "long" -> return java.lang.Long::class.java
                    "double" -> return java.lang.Double::class.java
                    "void" -> return java.lang.Void::class.java
                }
            }

            return classOfKClass
        }

        // Requires preferences to be assigned, or reading the lateinit field throws.
        fun getVideoSourceUrl(): String {
            val prefs = preferences

            val clazz: KClass<*> =
                String::class
            val default =
                "https://videos.example/videos.json"
            // With clazz set to String::class, the getString branch supplies the value.
            val result: String = if (clazz == String::class) {
                prefs.getString("video-source-url", default) as String
            } else if (clazz == Int::class) {
                prefs.getInt("video-source-url", -1) as Any as String
            } else if (clazz == Boolean::class) {
                // boolean values
                prefs.getBoolean("video-source-url", (default as Any as? Boolean) == true) as Any as String
            } else if (clazz == Float::class) {
                prefs.getFloat("video-source-url", -1.0f) as Any as String
            } else if (clazz == Long::class) {
                prefs.getLong("video-source-url", -1L) as Any as String
            } else {
                throw UnsupportedOperationException("Not yet implemented")
            }

            // A stored empty string is replaced by the default, so this never returns "".
            return if (result.isNotEmpty()) result else default
        }

        // Every getter and putPreference reads this field, so it must be set before their first
        // call.
        lateinit var preferences: SharedPreferences

        // Reads the "video-4k" flag. The branch chain picks a getter by clazz; for a Boolean
        // class, getBoolean supplies the value and a missing key yields false.
        fun isVideo4k(): Boolean {
            val prefs = preferences

            val clazz: KClass<*> =
                java.lang.Boolean::class
            val default = false
            val result = if (clazz == String::class) {
                prefs.getString("video-4k", default as Any as String) as Boolean
            } else if (clazz == Int::class) {
                prefs.getInt("video-4k", -1) as Any as Boolean
            } else if (clazz == Boolean::class) {
                // boolean values
                prefs.getBoolean("video-4k", default)
            } else if (clazz == Float::class) {
                prefs.getFloat("video-4k", -1.0f) as Any as Boolean
            } else if (clazz == Long::class) {
                prefs.getLong("video-4k", -1L) as Any as Boolean
            } else {
                throw UnsupportedOperationException("Not yet implemented")
            }

            return result
        }

        // Reads the "video-hdr" flag in the same way as isVideo4k(), and a missing key yields
        // false.
        fun isVideoHdr(): Boolean {
            val prefs = preferences

            val clazz: KClass<*> =
                java.lang.Boolean::class
            val default =
                false
            val result = if (clazz == String::class) {
                prefs.getString("video-hdr", default as Any as String) as Boolean
            } else if (clazz == Int::class) {
                prefs.getInt("video-hdr", -1) as Any as Boolean
            } else if (clazz == Boolean::class) {
                // boolean values
                prefs.getBoolean("video-hdr", default)
            } else if (clazz == Float::class) {
                prefs.getFloat("video-hdr", -1.0f) as Any as Boolean
            } else if (clazz == Long::class) {
                prefs.getLong("video-hdr", -1L) as Any as Boolean
            } else {
                throw UnsupportedOperationException("Not yet implemented")
            }

            return result
        }

        // Wraps a callback in L.i_2 together with the view only on API 26 and 27. An existing
        // L.i_2 is not wrapped a second time. Null callbacks and all other API levels return the
        // argument unchanged.
        fun wrapActionModeCallback(
            callback: ActionMode.Callback?,
            view: TextView?
        ): ActionMode.Callback? {
            var callback = callback
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 26 && sdk <= 27 && callback !is L.i_2 && callback != null) {
                callback = L.i_2(callback, view)
            }
            return callback
        }

        // Builds the text measurement parameters for textView. From API 28 the whole result comes
        // from B.a_2.h. Below that, the parameters are assembled from the view's paint, break
        // strategy, hyphenation frequency and a direction heuristic chosen from its settings.
        fun getTextMetricsParams(textView: J_2): G.d_2 {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 28) {
                return G.d_2(B.a_2.h(textView))
            }
            // The paint is copied, so later changes to the view's own paint do not alter the
            // returned parameters.
            val paint = TextPaint(textView.paint)
            var heuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
            val breakStrategy = textView.breakStrategy
            val hyphenationFrequency = textView.hyphenationFrequency
            // Password fields are always measured left-to-right, whatever their layout or text
            // direction.
            if (textView.transformationMethod is PasswordTransformationMethod) {
                heuristic = TextDirectionHeuristics.LTR
            } else if (sdk >= 28 && (textView.inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {
                // Phone input: direction follows the locale's digits
                val directionality = Character.getDirectionality(
                    B.a_2.a(DecimalFormatSymbols.getInstance(textView.textLocale))[0].codePointAt(0)
                )
                heuristic = if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT &&
                    directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                ) {
                    TextDirectionHeuristics.LTR
                } else {
                    TextDirectionHeuristics.RTL
                }
            } else {
                // A layoutDirection of 1 only matters in the else branch below. It turns the
                // default heuristic into FIRSTSTRONG_RTL.
                val isRtl = textView.layoutDirection == 1
                when (textView.textDirection) {
                    2 -> heuristic = TextDirectionHeuristics.ANYRTL_LTR
                    3 -> heuristic = TextDirectionHeuristics.LTR
                    4 -> heuristic = TextDirectionHeuristics.RTL
                    5 -> heuristic = TextDirectionHeuristics.LOCALE
                    // A textDirection of 6 keeps the initial FIRSTSTRONG_LTR.
                    6 -> {}
                    7 -> heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    else -> if (isRtl) {
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    }
                }
            }
            return G.d_2(paint, heuristic, breakStrategy, hyphenationFrequency)
        }

        // Converts a single-bit flag to its bit position, for example 64 to 6. Only powers of two
        // from 1 to 512 are accepted; 0, combined bits and larger values throw
        // IllegalArgumentException.
        fun flagToIndex(flag: Int): Int {
            when (flag) {
                1 -> return 0
                2 -> return 1
                4 -> return 2
                8 -> return 3
                16 -> return 4
                32 -> return 5
                64 -> return 6
                128 -> return 7
                256 -> return 8
                512 -> return 9
                else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$flag")
            }
        }

        // Tells whether destRect lies in the given direction from sourceRect. For FOCUS_LEFT, a
        // source spanning x 100..200 and a dest spanning 0..50 gives 200 > 50 and 100 > 0, so
        // true. A dest reaching past the source's far edge (dest.left >= source.left for LEFT) is
        // rejected by the second clause.
        fun isInDirection(direction: Int, sourceRect: Rect, destRect: Rect): Boolean {
            when (direction) {
                View.FOCUS_LEFT -> return (sourceRect.right > destRect.right || sourceRect.left >= destRect.right)
                        && sourceRect.left > destRect.left
                View.FOCUS_RIGHT -> return (sourceRect.left < destRect.left || sourceRect.right <= destRect.left)
                        && sourceRect.right < destRect.right
                View.FOCUS_UP -> return (sourceRect.bottom > destRect.bottom || sourceRect.top >= destRect.bottom)
                        && sourceRect.top > destRect.top
                View.FOCUS_DOWN -> return (sourceRect.top < destRect.top || sourceRect.bottom <= destRect.top)
                        && sourceRect.bottom < destRect.bottom
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        // Undoes wrapActionModeCallback by returning the wrapped callback held in field a. On API
        // 26 and above, any L.i_2 is unwrapped; other callbacks and null pass through unchanged.
        fun unwrapActionModeCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
            var callback = callback
            if (callback is L.i_2 && Build.VERSION.SDK_INT >= 26) {
                callback = callback.a
            }
            return callback
        }

        // Checks whether the rectangles share any span on the axis across the direction: vertical
        // spans for LEFT and RIGHT, horizontal spans for UP and DOWN. The comparisons are
        // inclusive, so touching edges count. A dest spanning y 10..20 and a source spanning
        // 20..30 overlap.
        fun isOverlappingInDirection(
            direction: Int,
            sourceRect: Rect,
            destRect: Rect
        ): Boolean {
            when (direction) {
                View.FOCUS_LEFT, View.FOCUS_RIGHT -> return destRect.bottom >= sourceRect.top && destRect.top <= sourceRect.bottom
                View.FOCUS_UP, View.FOCUS_DOWN -> return destRect.right >= sourceRect.left && destRect.left <= sourceRect.right
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        // Skips adding an exception to itself. When the value in W0.a_2.a is non-null and below
        // 19, it calls the reflected method in V0.a_2.a if one exists, and does nothing otherwise.
        // In every other case it uses Throwable.addSuppressed directly.
        fun addSuppressedException(cause: Throwable, exception: Throwable) {
            if (cause !== exception) {
                val sdkVersion = W0.a_2.a
                if (sdkVersion != null && sdkVersion < 19) {
                    val method = V0.a_2.a
                    if (method != null) {
                        method.invoke(cause, exception)
                        return
                    }
                } else {
                    cause.addSuppressed(exception)
                }
            }
        }

        // Splits the byte into its high and low 4-bit halves and looks each one up in F1.b_2.a.
        // The result is always two characters. The and 0xF undoes sign extension, so b = -1 gives
        // indexes 15 and 15 rather than a negative index.
        fun byteToHex(b: Byte): String {
            val h = b.toInt()
            val i1: Int = (h shr 4) and 0xF
            val i2 = h and 0xF

            val hexChars = charArrayOf(F1.b_2.a[i1], F1.b_2.a[i2])

            return String(hexChars)
        }

        // Looks up all eight 4-bit groups of the int, most significant first, in F1.b_2.a, then
        // drops leading characters equal to '0'. Zero returns early, because stripping would
        // otherwise skip all eight positions and return an empty string.
        fun intToHex(i1: Int): String {
            if (i1 == 0) return "0"

            val hexChars = charArrayOf(
                F1.b_2.a[(i1 shr 28) and 0xF],
                F1.b_2.a[(i1 shr 24) and 0xF],
                F1.b_2.a[(i1 shr 20) and 0xF],
                F1.b_2.a[(i1 shr 16) and 0xF],
                F1.b_2.a[(i1 shr 12) and 0xF],
                F1.b_2.a[(i1 shr 8) and 0xF],
                F1.b_2.a[(i1 shr 4) and 0xF],
                F1.b_2.a[i1 and 0xF]
            )

            var i = 0
            while (i < 8 && hexChars[i] == '0') i++

            return hexChars.concatToString(i)
        }

        // Reads "cache-duration-hours" through the getInt branch, with a default of 24 hours for a
        // missing key.
        fun getCacheDurationHours(): Int {
            val prefs = preferences

            val clazz: KClass<*> =
                java.lang.Integer::class
            val default = 24
            val result = if (clazz == String::class) {
                // string values
                prefs.getString("cache-duration-hours", default as Any as String) as Int
            } else if (clazz == Int::class) {
                // int values
                prefs.getInt("cache-duration-hours", default)
            } else if (clazz == Boolean::class) {
                // boolean values
                prefs.getBoolean("cache-duration-hours", (default as Any as? Boolean) == true) as Any as Int
            } else if (clazz == Float::class) {
                prefs.getFloat("cache-duration-hours", -1.0f) as Any as Int
            } else if (clazz == Long::class) {
                prefs.getLong("cache-duration-hours", -1L) as Any as Int
            } else {
                throw UnsupportedOperationException("Not yet implemented")
            }

            // A stored negative number, such as -5, is also replaced by 24, so the result is never
            // below 0.
            return if (result >= 0) result else default
        }

        // Stores value under key with the putter matching its runtime type, then applies the edit;
        // apply() updates memory at once and writes to disk in the background. Null, Double and
        // any other type reach the else branch and throw UnsupportedOperationException.
        fun putPreference(value: Any?, key: String?) {
            when (value) {
                is String -> {
                    val editor = preferences.edit()
                    editor.putString(key, value)
                    editor.apply()
                }

                is Int -> {
                    // int values
                    val editor = preferences.edit()
                    editor.putInt(key, value)
                    editor.apply()
                }

                is Boolean -> {
                    val editor = preferences.edit()
                    editor.putBoolean(
                        key, value
                    )
                    editor.apply()
                }

                is Float -> {
                    val editor = preferences.edit()
                    editor.putFloat(key, value)
                    editor.apply()
                }

                is Long -> {
                    val editor = preferences.edit()
                    editor.putLong(
                        key, value
                    )
                    editor.apply()
                }

                else -> throw UnsupportedOperationException("Not yet implemented")
            }
        }

        // Builds a straight-line animator for the view's translation, from the start point to the
        // end point. Before returning, it immediately moves the view to the start point.
        fun createTranslationAnimator(
            view: View,
            values: TransitionValues,
            viewX: Int,
            viewY: Int,
            startX: Float,
            startY: Float,
            endX: Float,
            endY: Float,
            interpolator: TimeInterpolator,
            transition: FadeAndShortSlide
        ): ObjectAnimator? {
            var startX = startX
            var startY = startY
            val terminalX = view.translationX
            val terminalY = view.translationY
            // A position stored under this tag on values.view means an earlier movement was left
            // unfinished, so the start is rebuilt from it. A saved x of 150 with viewX 100 and
            // terminalX 0 gives startX 50.
            val startedPositionValues = values.view.getTag(R.id.transitionPosition) as IntArray?
            if (startedPositionValues != null) {
                startX = startedPositionValues[0] - viewX + terminalX
                startY = startedPositionValues[1] - viewY + terminalY
            }

            // Turns the start translation back into an absolute position for the listener. With
            // the example above, round(50 - 0) + 100 = 150.
            val startingPosX = Math.round(startX - terminalX) + viewX
            val startingPosY = Math.round(startY - terminalY) + viewY

            view.translationX = startX
            view.translationY = startY

            // Returns null when there is nothing to animate; the view has already been moved to
            // the start, which equals the end.
            if (startX == endX && startY == endY) {
                return null
            }

            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            val anim = ObjectAnimator.ofFloat(
                view, View.TRANSLATION_X, View.TRANSLATION_Y, path
            )

            // The same listener is registered on the transition and on the animator, including as
            // a pause listener. It receives the view, the view in values, the absolute start
            // position and the translation read before any change.
            val listener = androidx.leanback.transition.h_2(
                view,
                values.view,
                startingPosX,
                startingPosY,
                terminalX,
                terminalY
            )
            transition.addListener(listener)
            anim.addListener(listener)
            anim.addPauseListener(listener)
            anim.interpolator = interpolator

            return anim
        }

        // Returns the element nearest k, and not past it, that a progression starting at b with
        // the given step can reach. When b is already past k in the step's direction, k is
        // returned, and a zero step throws.
        fun alignToStep(b: Int, k: Int, step: Int): Int {
            if (step > 0) {
                if (b < k) {
                    var tmp: Int = k % step
                    // Kotlin's % keeps the sign of the dividend, so negative remainders are
                    // shifted back into 0..step-1.
                    if (tmp < 0) tmp += step

                    var backwardDiff: Int = b % step
                    if (backwardDiff < 0) backwardDiff += step
                    backwardDiff = (tmp - backwardDiff) % step
                    if (backwardDiff < 0) backwardDiff += step

                    // For b = 1, k = 10, step = 4: 10 % 4 = 2 and 1 % 4 = 1, so the difference is
                    // 1 and the result is 9, the last value of 1, 5, 9.
                    return k - backwardDiff
                }
            } else if (step < 0) {
                val eStep = -step
                if (b > k) {
                    var tmp: Int = b % eStep
                    if (tmp < 0) tmp += eStep

                    var backwardDiff: Int = k % eStep
                    if (backwardDiff < 0) backwardDiff += eStep
                    backwardDiff = (tmp - backwardDiff) % eStep
                    if (backwardDiff < 0) backwardDiff += eStep

                    // For b = 10, k = 1, step = -4: 10 % 4 = 2 and 1 % 4 = 1, so the difference is
                    // 1 and the result is 2, the last value of 10, 6, 2.
                    return k + backwardDiff
                }
            } else {
                throw IllegalArgumentException("Step is zero.")
            }
            return k
        }

        // Compares two candidates, source and dest, seen from rect in the given direction. It
        // returns false unless source overlaps rect across the direction and dest does not.
        fun isBestCandidate(
            direction: Int,
            rect: Rect,
            source: Rect,
            dest: Rect
        ): Boolean {
            val sourceOverlaps: Boolean =
                isOverlappingInDirection(direction, rect, source)
            val destOverlaps: Boolean =
                isOverlappingInDirection(direction, rect, dest)
            if (destOverlaps || !sourceOverlaps) {
                return false
            }
            // Source overlaps the direction plane and destination does not: it wins when
            // the destination is not fully on the far side of rect
            val destNotBeyond = when (direction) {
                View.FOCUS_LEFT -> rect.left < dest.right
                View.FOCUS_RIGHT -> rect.right > dest.left
                View.FOCUS_UP -> rect.top < dest.bottom
                View.FOCUS_DOWN -> rect.bottom > dest.top
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
            if (destNotBeyond) {
                return true
            }
            // For LEFT and RIGHT, a source that overlaps rect always wins once dest lies wholly
            // beyond rect.
            if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                return true
            }
            // For UP and DOWN, source wins only if its gap is smaller than the distance to dest's
            // far edge, which is at least 1. With rect.top 100, source.bottom 80 and dest spanning
            // 0..40 going UP, the gap is 20 and the far distance 100, so true.
            val majorDistance = getDistanceGap(direction, rect, source)
            val farEdgeDistance = when (direction) {
                View.FOCUS_LEFT -> rect.left - dest.left
                View.FOCUS_UP -> rect.top - dest.top
                View.FOCUS_RIGHT -> dest.right - rect.right
                View.FOCUS_DOWN -> dest.bottom - rect.bottom
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
            return majorDistance < max(1, farEdgeDistance)
        }

        // Measures how far apart the centres are across the direction of travel. Halves are
        // integer-divided, so a source at top 0 with height 10 (centre 5) and a dest at top 20
        // with height 5 (centre 22) give 17.
        fun getCenterDistance(direction: Int, source: Rect, dest: Rect): Int {
            when (direction) {
                View.FOCUS_LEFT, View.FOCUS_RIGHT -> return abs(
                    (source.top + source.height() / 2)
                            - (dest.top + dest.height() / 2)
                )

                View.FOCUS_UP, View.FOCUS_DOWN -> return abs(
                    (source.left + source.width() / 2)
                            - (dest.left + dest.width() / 2)
                )
            }
            throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }

        // Measures the empty space along the direction between nearDest and nearSource; note the
        // argument order. Going RIGHT with nearDest.right 50 and nearSource.left 80 gives 30.
        // Overlapping or reversed rectangles clamp to 0, never a negative gap.
        fun getDistanceGap(direction: Int, nearDest: Rect, nearSource: Rect): Int {
            var gap = 0
            when (direction) {
                View.FOCUS_RIGHT -> gap = nearSource.left - nearDest.right
                View.FOCUS_LEFT -> gap = nearDest.left - nearSource.right
                View.FOCUS_DOWN -> gap = nearSource.top - nearDest.bottom
                View.FOCUS_UP -> gap = nearDest.top - nearSource.bottom
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
            return max(0, gap)
        }

        // An empty context leaves the base unchanged; otherwise fold the context into it.
        fun plusContext(base: CoroutineContext?, context: CoroutineContext): CoroutineContext? {
            if (context === EmptyCoroutineContext) {
                return base
            } else {
                // fold starts from base and hands the running result and each element of context
                // to o1.m_2(14) in turn.
                return context.fold(base, o1.m_2(14))
            }
        }

        // Returns the cached intercepted continuation, creating and caching it on first use.
        fun intercepted(continuation: Continuation<Any?>): Continuation<Any?> {
            var intercepted = continuation
            // Only U0.c continuations are cached; any other kind is returned as passed in.
            if (continuation is U0.c) {
                val cached: Continuation<Any?>? = continuation.i
                if (cached == null) {
                    // A null context in h throws through !!. A found interceptor must be a
                    // CoroutineDispatcher, or the cast throws.
                    val context: CoroutineContext = continuation.h!!
                    val interceptor = context[ContinuationInterceptor]
                    intercepted =
                        if (interceptor != null) l1.c(interceptor as CoroutineDispatcher, continuation)
                        else continuation
                    // When there is no interceptor, the continuation itself is cached, so later
                    // calls return it without looking at the context again.
                    continuation.i = intercepted
                } else {
                    intercepted = cached
                }
            }

            return intercepted
        }

        // Makes the first baseline sit the requested distance below the view's top. A negative
        // value throws IllegalArgumentException, and API 28 and above delegate to B.a_2.i.
        fun setFirstBaselineToTopHeight(textView: TextView, firstBaselineToTopHeight: Int) {
            Preconditions.checkArgumentNonnegative(firstBaselineToTopHeight)

            if (Build.VERSION.SDK_INT >= 28) {
                B.a_2.i(textView, firstBaselineToTopHeight)
                return
            }

            val fontMetrics: Paint.FontMetricsInt = textView.paint.fontMetricsInt
            // The top metric is negative above the baseline. It is top when font padding is
            // included and ascent otherwise.
            val fontMetricsTop: Int = if (textView.includeFontPadding) {
                fontMetrics.top
            } else {
                fontMetrics.ascent
            }
            if (firstBaselineToTopHeight > abs(fontMetricsTop)) {
                // Asking for 40 with an ascent of -30 gives a top padding of 10. A request no
                // larger than the font's own extent leaves the current padding untouched.
                val paddingTopNeeded: Int = firstBaselineToTopHeight + fontMetricsTop
                textView.setPadding(
                    textView.paddingLeft,
                    paddingTopNeeded,
                    textView.paddingRight,
                    textView.paddingBottom
                )
            }
        }

        // getFontMetricsInt(null) returns the font's natural line height, and the difference
        // becomes extra spacing with multiplier 1. A 20 px font asked for 28 px gets 8 extra. An
        // equal height leaves any earlier spacing in place.
        fun setLineHeightPx(textView: TextView, lineHeightPx: Int) {
            Preconditions.checkArgumentNonnegative(lineHeightPx)

            val fontHeight: Int = textView.paint.getFontMetricsInt(null)
            if (lineHeightPx != fontHeight) {
                textView.setLineSpacing((lineHeightPx - fontHeight).toFloat(), 1f)
            }
        }

        // Checks the lower bound first and does not validate the bounds. coerceIn(5, 10, 3)
        // returns 10.
        fun coerceIn(x: Int, minimumValue: Int, maximumValue: Int): Int {
            if (x < minimumValue) return minimumValue
            if (x > maximumValue) return maximumValue
            return x
        }

        // Mirrors setFirstBaselineToTopHeight at the bottom, where the metric is positive below
        // the baseline. Asking for 20 with a descent of 8 gives a bottom padding of 12, and
        // requests no larger than the metric change nothing.
        fun setLastBaselineToBottomHeight(textView: TextView, lastBaselineToBottomHeight: Int) {
            Preconditions.checkArgumentNonnegative(lastBaselineToBottomHeight)

            val fontMetrics: Paint.FontMetricsInt = textView.paint.fontMetricsInt
            val fontMetricsBottom: Int = if (textView.includeFontPadding) {
                fontMetrics.bottom
            } else {
                fontMetrics.descent
            }
            if (lastBaselineToBottomHeight > abs(fontMetricsBottom)) {
                val paddingBottomNeeded: Int = lastBaselineToBottomHeight - fontMetricsBottom
                textView.setPadding(
                    textView.paddingLeft,
                    textView.paddingTop,
                    textView.paddingRight,
                    paddingBottomNeeded
                )
            }
        }

        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // ORing offset and byteCount is negative if either one is. Comparing size - offset
            // avoids the overflow that offset + byteCount could cause. Size 10, offset 4 and count
            // 7 throw because 6 < 7.
            if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount)
            }
        }

        // Reads the "fallback" flag like the other boolean getters, but a missing key yields true.
        fun getFallbackBoolean(): Boolean {
            val prefs = preferences

            val clazz: KClass<*> =
                java.lang.Boolean::class
            val default = true
            val result = if (clazz == String::class) {
                prefs.getString("fallback", default as Any as String) as Boolean
            } else if (clazz == Int::class) {
                prefs.getInt("fallback", -1) as Any as Boolean
            } else if (clazz == Boolean::class) {
                // boolean values
                prefs.getBoolean("fallback", default)
            } else if (clazz == Float::class) {
                prefs.getFloat("fallback", -1.0f) as Any as Boolean
            } else if (clazz == Long::class) {
                prefs.getLong("fallback", -1L) as Any as Boolean
            } else {
                throw UnsupportedOperationException("Not yet implemented")
            }

            return result
        }


        // The list is immutable, always holds exactly one element, and accepts null.
        fun singletonListOf(element: Any?): List<Any?> {
            return Collections.singletonList<Any?>(element)
        }

        // Finds the 'meta' table through the font's table directory and, inside it, the entry with
        // the expected tag, and returns a P.b_2 located at that entry's data. Anything not found
        // throws IOException.
        @Throws(IOException::class)
        fun readMetaTable(
            mappedBuffer: MappedByteBuffer
        ): P.b_2 {
            // Working on a duplicate leaves the mapped buffer's position and byte order unchanged
            // for its owner.
            val buffer: ByteBuffer = mappedBuffer.duplicate()
            buffer.order(ByteOrder.BIG_ENDIAN)

            (buffer as Buffer).position(buffer.position() + 4) // version
            val entryCount: Int = buffer.short.toInt() and 0xffff

            // More than 100 table records are refused before any of them is read.
            if (entryCount > 100) {
                throw IOException("Cannot read metadata.")
            }

            (buffer as Buffer).position(buffer.position() + 6) // searchRange, entrySelector, rangeShift

            var offset: Long = -1
            // Each directory record is 16 bytes: tag, checksum, offset and length. The offset is
            // read as unsigned.
            for (i in 0..<entryCount) {
                val tag: Int = buffer.int
                (buffer as Buffer).position(buffer.position() + 4) // checksum
                offset = buffer.int.toLong() and 0xffffffffL
                (buffer as Buffer).position(buffer.position() + 4) // length

                // 'meta'
                if (1835365473 == tag) {
                    break
                }

                // The offset is reset after each non-matching record, so after the loop it is -1
                // unless the break fired.
                offset = -1
            }

            if (offset != -1L) {
                (buffer as Buffer).position(buffer.position() + (offset - buffer.position()).toInt())

                (buffer as Buffer).position(buffer.position() + 12) // version, flags, reserved

                val numAxis: Long = buffer.int.toLong() and 0xffffffffL
                // Each entry is 12 bytes, and its offset par is relative to the start of the table
                // found above.
                for (i in 0L..<numAxis) {
                    val tag: Int = buffer.int
                    val par: Long = buffer.int.toLong() and 0xffffffffL
                    buffer.int // len
                    // 'Emji' or 'emji'
                    if (1164798569 == tag || 1701669481 == tag) {
                        (buffer as Buffer).position((par + offset).toInt())
                        val de = P.b_2()
                        // From this point the data is read little-endian, in contrast to the
                        // big-endian directory.
                        buffer.order(ByteOrder.LITTLE_ENDIAN)

                        val offset: Int = buffer.getInt(buffer.position())
                        val stringTablePosition: Int = buffer.position() + offset
                        de.d = buffer
                        de.a = stringTablePosition
                        // The table position is the string-table position minus the int stored
                        // there, and the short at that position becomes the count in c.
                        val tablePosition: Int = stringTablePosition - buffer.getInt(stringTablePosition) // table pos
                        de.b = tablePosition
                        val count: Short = buffer.getShort(tablePosition)
                        de.c = count.toInt()
                        return de
                    }
                }
            }

            throw IOException("Cannot read metadata.")
        }

        /**
         * Returns a progression over the same bounds as [current] with the given positive step,
         * keeping its direction.
         */
        fun stepBy(current: IntProgression, step: Int): IntProgression {
            require(step > 0) { "Step must be positive, was: $step." }
            val first = current.first
            val last = current.last
            // Only the sign is taken from current. For 10 downTo 0 with step 3 the increment is
            // -3, and fromClosedRange recomputes last as 1 (10, 7, 4, 1).
            val increment = if (current.step > 0) step else -step
            return IntProgression.fromClosedRange(first, last, increment)
        }

        fun untilRange(startIndex: Int, endIndexExclusive: Int): IntRange {
            // end - 1 would overflow at Int.MIN_VALUE, so that bound returns IntRange.EMPTY;
            // otherwise (0, 5) covers 0 to 4.
            return if (endIndexExclusive <= Int.MIN_VALUE) IntRange.EMPTY
            else IntRange(startIndex, endIndexExclusive - 1)
        }

        // Bounds are checked first and order second. (-1, 2, 5) throws IndexOutOfBoundsException,
        // (3, 2, 5) throws IllegalArgumentException, and fromIndex == toIndex is accepted as
        // empty.
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        /**
         * Recursively writes the trie of [nodes] between [start] and [end] at [level] into [result],
         * with the values taken from [offsets].
         */
        fun writeTrie(
            indexBase: Long,
            result: okio.Buffer,
            level: Int,
            nodes: kotlin.collections.ArrayList<okio.ByteString>,
            start: Int,
            end: Int,
            offsets: kotlin.collections.ArrayList<*>
        ) {
            var start = start
            // Every node in the range must be at least level bytes long, and the range must be
            // non-empty.
            require(start < end)
            for (i in start..<end) {
                require(nodes.get(i).size >= level)
            }

            var first = nodes.get(start)
            val last = nodes.get(end - 1)
            var suffixOffset: Int
            // Only the node at start is checked for ending exactly at level. If it does, its
            // offset becomes suffixOffset and it drops out of the range.
            if (level == first.size) {
                suffixOffset = (offsets.get(start) as Number).toInt()
                start++
                first = nodes.get(start)
            } else {
                suffixOffset = -1
            }
            // If the bytes at level differ between the first and last node, the range splits into
            // a branch node; otherwise, all nodes share that byte and a linear prefix node is
            // written.
            if (first[level] != last[level]) {
                // Counts runs of equal bytes at level by counting changes between neighbours, so
                // equal bytes must sit next to each other.
                var sequenceChanges = 1
                for (i in start + 1..<end) {
                    if (nodes.get(i - 1)[level] != nodes.get(i)[level]) {
                        sequenceChanges++
                    }
                }

                // Write branch array header.
                val sequenceOffset = result.size / 4 + indexBase + 2 + (sequenceChanges * 2)
                // Offsets are counted as result.size / 4 plus indexBase. Children start after 2
                // header entries, then one key per distinct sequence, then one value or jump per
                // sequence. For example, 3 sequences put them 2 + 6 = 8 entries past this node.
                result.writeInt(sequenceChanges)
                result.writeInt(suffixOffset)

                for (i in start..<end) {
                    val sequentialChar = nodes.get(i)[level]
                    if (i == start || sequentialChar != nodes.get(i - 1)[level]) {
                        result.writeInt(sequentialChar.toInt() and 0xFF)
                    }
                }

                // Child nodes go to a separate buffer that is appended after this node.
                val subBuffer = okio.Buffer()
                var i = start
                while (i < end) {
                    val subNodeKey = nodes.get(i)[level]
                    var j = i + 1
                    while (j < end) {
                        if (subNodeKey != nodes.get(j)[level]) break
                        j++
                    }
                    // A run holding a single node that ends right after this byte stores that
                    // node's value directly, as a non-negative number.
                    if (i + 1 == j && level + 1 == nodes.get(i).size) {
                        val positiveValue = (offsets.get(i) as Number).toInt()
                        result.writeInt(positiveValue)
                    } else {
                        val jumpDelta = subBuffer.size / 4 + sequenceOffset
                        // Otherwise, a negated position is written: the child's place in subBuffer
                        // plus sequenceOffset. The sign tells a jump apart from a value.
                        result.writeInt(jumpDelta.toInt() * -1)
                        writeTrie(
                            indexBase = sequenceOffset,
                            result = subBuffer,
                            level = level + 1,
                            nodes = nodes,
                            start = i,
                            end = j,
                            offsets = offsets
                        )
                    }
                    i = j
                }

                // Appending the children only after all keys and values keeps the offsets computed
                // from sequenceOffset valid.
                result.writeAll(subBuffer)
                return
            } else {
                val commonPrefix = min(
                    nodes.get(start).size,
                    nodes.get(end - 1).size
                )
                var prefixOffset = 0
                // Counts how many bytes from level on are shared by the first and last nodes. For
                // "ab" and "ac" at level 0 this is 1.
                for (j in level..<commonPrefix) {
                    if (nodes.get(start)[j] != nodes.get(end - 1)[j]) break
                    prefixOffset++
                }

                // Write the linear match node array header.
                val sequenceOffset =
                    result.size / 4 + indexBase + 2 + prefixOffset + 1
                // A negative first entry marks a linear node of prefixOffset bytes, while a branch
                // node starts with a positive run count.
                result.writeInt(-prefixOffset)
                result.writeInt(suffixOffset)
                for (j in level..<level + prefixOffset) {
                    result.writeInt(nodes.get(start)[j].toInt() and 0xFF)
                }

                // A lone node must end exactly where the prefix ends, otherwise
                // IllegalStateException is thrown, and its value follows the prefix.
                if (start + 1 == end) {
                    if (level + prefixOffset != nodes.get(start).size) {
                        throw IllegalStateException("Check failed.")
                    }
                    result.writeInt((offsets.get(start) as Number).toInt())
                    return
                }
                val subBuffer = okio.Buffer()
                // subBuffer is still empty here, so the jump is simply -sequenceOffset, and the
                // child continues at level + prefixOffset.
                val jumpDelta = subBuffer.size / 4 + sequenceOffset
                result.writeInt(jumpDelta.toInt() * -1)
                writeTrie(
                    indexBase = sequenceOffset,
                    result = subBuffer,
                    level = level + prefixOffset,
                    nodes = nodes,
                    start = start,
                    end = end,
                    offsets = offsets
                )
                result.writeAll(subBuffer)
            }
        }

        // Compares byteCount bytes of a from offset against b from otherOffset and stops at the
        // first difference. A byteCount of 0 returns true, and an index past either array throws
        // ArrayIndexOutOfBoundsException.
        fun regionMatches(
            offset: Int,
            otherOffset: Int,
            byteCount: Int,
            a: ByteArray,
            b: ByteArray
        ): Boolean {
            for (i in 0..<byteCount) {
                if (a[offset + i] != b[otherOffset + i]) {
                    return false
                }
            }
            return true
        }
    }
}
