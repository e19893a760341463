// Stand-in for a renamed outside class: temp files for fonts and an argument check.
package android.support.v4.media.session

import android.content.Context
import android.content.res.Resources
import java.io.File
import java.io.IOException
import java.io.InputStream

object a_2 {
    /** A new empty file in the cache directory, or null when none can be made. */
    fun F(context: Context?): File? = try {
        File.createTempFile("font", null, context!!.cacheDir)
    } catch (e: IOException) {
        null
    }

    /** Copies [stream] into [file]; false on an IOException. */
    fun u(file: File, stream: InputStream?): Boolean = try {
        file.outputStream().use { stream!!.copyTo(it) }
        true
    } catch (e: IOException) {
        false
    }

    /** Copies the raw resource [id] into [file]; false on an IOException. */
    fun t(file: File, res: Resources?, id: Int): Boolean = try {
        res!!.openRawResource(id).use { u(file, it) }
    } catch (e: IOException) {
        false
    }

    /** Returns [n], or throws IllegalArgumentException when it is negative. */
    fun k(n: Int): Int {
        if (n < 0) throw IllegalArgumentException()
        return n
    }
}
