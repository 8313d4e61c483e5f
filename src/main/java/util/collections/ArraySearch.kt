/*
 * Linear array search: indexOf returns the first matching index or -1, matching null elements only
 * to null and others by equals, and contains builds on it; single returns a CharArray's only
 * element or throws.
 */
package util.collections

public fun <T> Array<out T>.contains(element: T): Boolean = indexOf(element) >= 0

public fun <T> Array<out T>.indexOf(element: T): Int {
    if (element == null) {
        for (index in indices) {
            if (this[index] == null) {
                return index
            }
        }
    } else {
        for (index in indices) {
            if (element == this[index]) {
                return index
            }
        }
    }
    return -1
}

public fun CharArray.single(): Char {
    return when (size) {
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> this[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}
