package util.collections

import java.util.Arrays
import java.util.Collections

/**
 * Returns this array typed as `Array<Any?>`, copying it unless it is a vararg array that already has that type.
 */
public fun <T> Array<out T>.toObjectArray(isVarargs: Boolean): Array<out Any?> =
    if (isVarargs && this.javaClass == Array<Any?>::class.java)
        /**
         * Only here is the argument itself returned, so writes to the result change that array.
         */
        this
    else
        Arrays.copyOf(this, this.size, Array<Any?>::class.java)

/**
 * Returns a new immutable list containing only the specified object [element].
 */
public fun <T> singletonList(element: T): List<T> = Collections.singletonList(element)
