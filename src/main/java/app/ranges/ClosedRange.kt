package app.ranges

/**
 * A range of values of type `T` that can be defined by [start]
 * and [endInclusive] values.
 * Both end values are included in the range.
 *
 * @param T the type of end values defining the range, should be [Comparable].
 */
public interface ClosedRange<T : Comparable<T>> {
    /**
     * The minimum value in the range.
     */
    public val start: T

    /**
     * The maximum value in the range (inclusive).
     */
   public val endInclusive: T

    /**
     * Checks whether the specified [value] belongs to the range.
     */
    operator fun contains(value: T): Boolean = value >= start && value <= endInclusive

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    fun isEmpty(): Boolean = start > endInclusive
}
