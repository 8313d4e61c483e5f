package app.ranges

/**
 * Returns this value if it's in the range from the specified minimum to the specified maximum value,
 * minimum value if it's less than minimum, and maximum value if it's greater than maximum.
 */
public   fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // A minimum above the maximum is rejected rather than resolved to either bound.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

internal fun Int.downTo(to:Int): IntProgression {
    return IntProgression.fromClosedRange(this,to,-1)
}

/**
 * Creates a range from this value until the specified [to] value.
 * The [to] value is not included in the range.
 */
public infix fun Int.until(to: Int): IntRange {
    // For Int.MIN_VALUE, to - 1 would wrap to Int.MAX_VALUE, so that case returns the empty range.
    // For example, 0 until 3 is 0..2.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}

// ------------------- min/max Functions -------------------
public fun maxOf(a: Int, b: Int): Int = if (a >= b) a else b
public fun minOf(a: Int, b: Int): Int = if (a <= b) a else b
