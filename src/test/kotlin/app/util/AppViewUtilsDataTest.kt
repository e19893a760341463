/*
 * Feeds AppViewUtils small hand-built inputs and asserts exact results or exception types, so each
 * expected value doubles as a worked example of the rule it checks. The font test writes a tiny
 * table directory into a temp file, maps it read-only and hands the mapping to readMetaTable. The
 * coroutine test resumes a continuation through a named single-thread executor and reads the
 * thread name to see where it ran. Robolectric is needed only because the suppression helper reads
 * the SDK level.
 */
package app.util

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import okio.Buffer
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.nio.file.Files
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

// Under Robolectric: addSuppressedException reads the Android SDK level.
@RunWith(RobolectricTestRunner::class)
class AppViewUtilsDataTest {
    @Test
    fun hex() {
        // A byte is printed unsigned and padded to two digits, so -1 gives ff and 10 gives 0a. An
        // int drops leading zeros, so 0 gives 0, and it is also read unsigned, so -1 gives eight
        // f's.
        assertEquals("ff", AppViewUtils.byteToHex(-1))
        assertEquals("0a", AppViewUtils.byteToHex(10))
        assertEquals("0", AppViewUtils.intToHex(0))
        assertEquals("1a", AppViewUtils.intToHex(0x1A))
        assertEquals("ffffffff", AppViewUtils.intToHex(-1))
    }

    @Test
    fun rangesAndBounds() {
        assertEquals(3, AppViewUtils.coerceIn(5, 0, 3))
        assertEquals(0, AppViewUtils.coerceIn(-1, 0, 3))
        // Each expected value is the last element a progression reaches without passing the end.
        // Steps of 4 from 1 go 1, 5, 9 and give 9. Steps of -4 from 10 go 10, 6, 2 and give 2.
        // When start is already past end with a positive step, the result is the end itself, 1.
        assertEquals(9, AppViewUtils.alignToStep(1, 10, 4))
        assertEquals(2, AppViewUtils.alignToStep(10, 1, -4))
        assertEquals(1, AppViewUtils.alignToStep(10, 1, 4))
        assertThrows(IllegalArgumentException::class.java) { AppViewUtils.alignToStep(1, 10, 0) }

        assertEquals(listOf(0, 3, 6, 9), AppViewUtils.stepBy(AppViewUtils.untilRange(0, 10), 3).toList())
        // The step passed is still positive while the progression counts down, so the direction
        // comes from the progression and the result is 9, 6, 3, 0.
        assertEquals(listOf(9, 6, 3, 0), AppViewUtils.stepBy(9 downTo 0, 3).toList())
        assertThrows(IllegalArgumentException::class.java) { AppViewUtils.stepBy(AppViewUtils.untilRange(0, 10), 0) }
        // An exclusive end of Int.MIN_VALUE has no last element below it without overflowing, so
        // the shared empty range instance is expected.
        assertSame(IntRange.EMPTY, AppViewUtils.untilRange(0, Int.MIN_VALUE))

        // A from equal to to is an empty but valid range. With from 5, to 3 and size 2, both rules
        // break, and IndexOutOfBoundsException is what comes out. So the size check runs before
        // the from-not-after-to check.
        AppViewUtils.checkFromToIndex(3, 3, 10)
        assertThrows(IndexOutOfBoundsException::class.java) { AppViewUtils.checkFromToIndex(5, 3, 2) }
        assertThrows(IllegalArgumentException::class.java) { AppViewUtils.checkFromToIndex(5, 3, 10) }
        // Offset 4 plus count 6 exactly reaches length 10 and passes. One byte more, or a negative
        // offset, throws.
        AppViewUtils.checkOffsetAndCount(10, 4, 6)
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { AppViewUtils.checkOffsetAndCount(10, 4, 7) }
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { AppViewUtils.checkOffsetAndCount(10, -1, 1) }

        val bytes = "abcabd".toByteArray()
        // In "abcabd" the two bytes at 0 and at 3 are both "ab". Three bytes compare "abc" with
        // "abd" and differ.
        assertTrue(AppViewUtils.regionMatches(0, 3, 2, bytes, bytes))
        assertFalse(AppViewUtils.regionMatches(0, 3, 3, bytes, bytes))
        // 64 is 1 shl 6, so its index is 6. 3 has two bits set and is expected to be rejected.
        assertEquals(6, AppViewUtils.flagToIndex(64))
        assertThrows(IllegalArgumentException::class.java) { AppViewUtils.flagToIndex(3) }
        // The cast is needed to reach add at all; the call must throw because the returned list is
        // read-only.
        @Suppress("UNCHECKED_CAST")
        val single = AppViewUtils.singletonListOf("x") as MutableList<Any?>
        assertThrows(UnsupportedOperationException::class.java) { single.add("y") }
    }

    /**
     * Closing the channel right after map leaves the buffer usable, since a mapping stays valid
     * once established, apart from its channel.
     */
    private fun mapped(bytes: ByteArray): MappedByteBuffer {
        val file = Files.createTempFile("font", ".ttf").apply { toFile().deleteOnExit() }
        Files.write(file, bytes)
        return FileChannel.open(file).use { it.map(FileChannel.MapMode.READ_ONLY, 0, bytes.size.toLong()) }
    }

    /** A font's table directory with a 'head' entry and, when [withMeta], a meta table naming emoji data. */
    private fun font(entries: Int, withMeta: Boolean): ByteArray {
        // A 12-byte header plus two 16-byte directory entries puts the meta table at 44. Its 28
        // bytes of header and map entry, plus 12 data bytes, make 84 bytes in all.
        val metaOffset = 12 + 16 * 2
        val buffer = ByteBuffer.allocate(metaOffset + 28 + 12)
        buffer.putInt(0x00010000).putShort(entries.toShort()).put(ByteArray(6))
        buffer.putInt(0x68656164).putInt(0).putInt(0).putInt(0) // 'head'
        // The second entry's tag decides whether a meta table is listed at all. Its offset 44 and
        // length 40 cover every byte after the directory.
        buffer.putInt(if (withMeta) 0x6D657461 else 0x6E616D65).putInt(0).putInt(metaOffset).putInt(40)
        buffer.put(ByteArray(12)).putInt(1) // meta: version, flags, reserved, one data map
        buffer.putInt(0x456D6A69).putInt(28).putInt(12) // 'Emji' at 28 past the meta table
        // The 12 data bytes are little-endian, unlike the big-endian directory before them. They
        // hold an int 8, then at +4 a short 6 and a short 0, then at +8 an int 4.
        buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(8).putShort(6).putShort(0).putInt(4)
        return buffer.array()
    }

    @Test
    fun readMetaTable() {
        val data = 12 + 16 * 2 + 28
        val table = AppViewUtils.readMetaTable(mapped(font(2, true)))
        // The data starts at 44 + 28 = 72. Its offset 8 gives a table at 80, which is a. The int 4
        // stored there points back to 76, which is b. The short read at 76 is 6, which is c.
        assertEquals(data + 8, table.a)
        assertEquals(data + 4, table.b)
        assertEquals(6, table.c)

        assertThrows(IOException::class.java) { AppViewUtils.readMetaTable(mapped(font(2, false))) }
        // The header claims 101 entries while the buffer holds two, and the reader is expected to
        // reject it with IOException.
        assertThrows(IOException::class.java) { AppViewUtils.readMetaTable(mapped(font(101, true))) }
    }

    @Test
    fun writeTrie() {
        val result = Buffer()
        val nodes = arrayListOf("ab".encodeUtf8(), "ac".encodeUtf8())
        AppViewUtils.writeTrie(0L, result, 0, nodes, 0, 2, arrayListOf(7, 9))

        // Linear node for the shared 'a', then a branch on 'b' and 'c' holding their values.
        val ints = IntArray((result.size / 4).toInt()) { result.readInt() }
        assertArrayEquals(intArrayOf(-1, -1, 'a'.code, -4, 2, -1, 'b'.code, 'c'.code, 7, 9), ints)
        // Passing 1 and 1 where the good call passed 0 and 2 is expected to be rejected.
        assertThrows(IllegalArgumentException::class.java) {
            AppViewUtils.writeTrie(0L, Buffer(), 0, nodes, 1, 1, arrayListOf(7, 9))
        }
    }

    @Test
    fun coroutineContext() {
        val base = CoroutineName("base") + Dispatchers.Unconfined
        // Adding the empty context must return the very same instance. Adding a name replaces the
        // base's name and keeps its dispatcher.
        assertSame(base, AppViewUtils.plusContext(base, EmptyCoroutineContext))
        val sum = AppViewUtils.plusContext(base, CoroutineName("added"))!!
        assertEquals("added", sum[CoroutineName]!!.name)
        assertSame(Dispatchers.Unconfined, sum[ContinuationInterceptor])

        val executor = Executors.newSingleThreadExecutor { task -> Thread(task, "dispatcher") }
        val resumedOn = CompletableFuture<String>()
        // U0.c holds its context in h and caches its intercepted form in i. This one's context is
        // a dispatcher over a single-thread executor named dispatcher.
        val continuation = object : U0.c(executor.asCoroutineDispatcher()) {
            override fun resumeWith(result: Result<Any?>) {
                resumedOn.complete(Thread.currentThread().name)
            }
        }
        val intercepted = AppViewUtils.intercepted(continuation)
        // A second call yields the same object, so the intercepted form is cached rather than
        // rebuilt.
        assertSame(intercepted, AppViewUtils.intercepted(continuation))
        intercepted.resumeWith(Result.success(Unit))
        // The thread name recorded in resumeWith proves the resume went through the executor. The
        // 5-second timeout keeps a hang from stalling the run.
        assertEquals("dispatcher", resumedOn.get(5, TimeUnit.SECONDS))
        executor.shutdown()

        val plain = object : U0.c(CoroutineName("none")) {
            override fun resumeWith(result: Result<Any?>) {}
        }
        // With no interceptor in its context, the continuation is its own intercepted form, and
        // that result is still stored in i.
        assertSame(plain, AppViewUtils.intercepted(plain))
        assertSame(plain, plain.i)
    }

    @Test
    fun reflection() {
        // The Kotlin Int class must map to java.lang.Integer rather than the primitive int. A
        // reference type such as String maps to itself.
        assertEquals(Integer::class.java, AppViewUtils.toBoxedClass(Int::class))
        assertEquals(String::class.java, AppViewUtils.toBoxedClass(String::class))

        val cause = IllegalStateException()
        val suppressed = IOException()
        AppViewUtils.addSuppressedException(cause, suppressed)
        // Throwable.addSuppressed rejects self-suppression, yet this call must not throw. The
        // array afterwards must hold only the IOException.
        AppViewUtils.addSuppressedException(cause, cause)
        assertArrayEquals(arrayOf<Throwable>(suppressed), cause.suppressed)
    }
}
