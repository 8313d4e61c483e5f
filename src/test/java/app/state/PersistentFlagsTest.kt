/*
 * Checks that PersistentFlags stores its bits under a name, so a new instance with the same
 * context and name sees them, and that setFlagsIfAbsent adds bits only when they are missing and
 * the given function returns true.
 */
package app.state

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersistentFlagsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun keepsAFlagAcrossInstances() {
        PersistentFlags(context, "test_flags").addFlags(0b100)
        val again = PersistentFlags(context, "test_flags")
        assertTrue(again.hasFlags(0b100))
        // hasFlags needs every bit of the mask, so 0b110 fails because 0b010 was never added.
        assertFalse(again.hasFlags(0b110))
    }

    @Test
    fun setsAbsentFlagsOnlyWhenTheFunctionAgrees() {
        // The third argument starts the value at 1, as the first check of value() shows.
        val flags = PersistentFlags(context, "test_absent", 1)
        assertTrue(flags.setFlagsIfAbsent(2) { false })
        assertEquals(1L, flags.value())
        assertTrue(flags.setFlagsIfAbsent(2) { true })
        assertFalse(flags.setFlagsIfAbsent(2) { true })
        // 3 is the starting 1 with bit 2 added, read back through a fresh instance.
        assertEquals(3L, PersistentFlags(context, "test_absent").value())
    }
}
