/*
 * Checks the standard range helpers: until leaves out its end, a descending progression stops
 * before it passes the lower bound, and coerceIn clamps to the upper bound.
 */
package app.ranges

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class IntRangeTest {
    @Test
    fun untilAndDownToStepThroughTheirValues() {
        assertEquals(listOf(0, 1, 2), (0 until 3).toList())
        assertTrue((3 until 3).isEmpty())
        // The steps are 7, 4 and 1; the next would be -2, which is below 0.
        assertEquals(listOf(7, 4, 1), IntProgression.fromClosedRange(7, 0, -3).toList())
        assertEquals(5, 9.coerceIn(1, 5))
    }
}
