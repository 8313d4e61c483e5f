/*
 * Steps from first toward last and ends after emitting last exactly; one more call then throws.
 */
package app.ranges

import kotlin.collections.IntIterator

/**
 * An iterator over a progression of values of type `Int`.
 */
internal  class IntProgressionIterator(first: Int, private val last: Int, private val step: Int) :
    IntIterator() {

    /**
     * The iterator starts empty when the step points away from last, for example first 5, last 3,
     * step 1.
     */
    private var hasNextValue: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNextValue) first else last

    override fun hasNext(): Boolean =  hasNextValue

    override fun nextInt(): Int {
        val value = next
        // The loop ends only when next equals last, so last must be reachable from first in whole
        // steps.
        if (value == last) {
            if (hasNextValue) {
                hasNextValue = false
            }
            else
                throw java.util.NoSuchElementException()
        }
        else {
            next += step
        }
        return value
    }
}
