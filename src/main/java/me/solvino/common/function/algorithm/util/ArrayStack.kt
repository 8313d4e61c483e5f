/*
 * Backs the stack with an ArrayList: push appends at the end. remove takes out the first equal
 * item from any position, not only the top.
 */
package me.solvino.common.function.algorithm.util

/**
 * A stack kept in an array list, newest last.
 */
class ArrayStack<T> {
    private val items = ArrayList<T>()

    fun push(item: T) {
        items.add(item)
    }

    /** False when the item is not on the stack. */
    fun remove(item: T): Boolean = items.remove(item)
}
