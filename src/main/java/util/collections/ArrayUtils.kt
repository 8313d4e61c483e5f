/*
 * asList delegates to ArraysUtilJVM; fill sets the half-open range fromIndex until toIndex, the
 * whole array by default.
 */
package util.collections

import java.util.Arrays

public fun <T> Array<out T>.asList(): List<T> =
    ArraysUtilJVM.asList(this)

public fun <T> Array<T>.fill(element: T, fromIndex: Int = 0, toIndex: Int = size) {
    Arrays.fill(this, fromIndex, toIndex, element)
}
