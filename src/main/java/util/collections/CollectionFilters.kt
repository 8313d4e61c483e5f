package util.collections

/**
 * Removes every element whose [predicate] result equals [predicateResultToRemove].
 *
 * @return `true` if any element was removed.
 */
private fun <T> MutableIterable<T>.removeWhere(predicate: (T) -> Boolean, predicateResultToRemove: Boolean): Boolean {
    var result = false
    val iterator = iterator()
    while (iterator.hasNext()) {
        // Removing through the iterator keeps the iteration valid; result becomes true after the
        // first removal.
        if (predicate(iterator.next()) == predicateResultToRemove) {
            iterator.remove()
            result = true
        }
    }
    return result
}

/**
 * Retains only elements of this [MutableIterable] collection that match the given [predicate].
 *
 * @return `true` if any element was removed.
 */
public fun <T> MutableIterable<T>.retainMatching(predicate: (T) -> Boolean): Boolean = removeWhere(predicate, false)
