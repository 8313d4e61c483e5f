/*
 * Holds a global mutable counter and a one-element long array.
 */
package app.config

object CounterHolder {

    var counter: Int = 0

    @JvmField
    var longHolder: LongArray = longArrayOf(0L)
}
