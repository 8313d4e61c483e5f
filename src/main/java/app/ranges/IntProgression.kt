/*
 * Holds a stepped range whose last value is pulled back to one that whole steps from first land
 * on.
 */
package app.ranges

/**
 * A progression of values of type `Int`: [first], then every [step] after it, up to [last].
 */
open class IntProgression internal constructor(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {

    val first: Int = start

    /** The last value that whole steps from [first] reach without passing endInclusive. */
    val last: Int = when {
        // e.g. 0..10 step 3: mod(10,3)=1, mod(0,3)=0, so last = 10 - 1 = 9, giving 0, 3, 6, 9.
        step > 0 && start < endInclusive -> endInclusive - mod(mod(endInclusive, step) - mod(start, step), step)
        // e.g. 10 down to 0 step -3: last = 0 + mod(1 - 0, 3) = 1, giving 10, 7, 4, 1.
        step < 0 && start > endInclusive -> endInclusive + mod(mod(start, -step) - mod(endInclusive, -step), -step)
        else -> endInclusive
    }

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    companion object {
        fun fromClosedRange(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression =
            IntProgression(rangeStart, rangeEnd, step)

        // For positive b the result is always in 0 until b, unlike %: mod(-7, 3) is 2, not -1.
        private fun mod(a: Int, b: Int): Int = (a % b + b) % b
    }
}
