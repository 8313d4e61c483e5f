/*
 * Returns a list backed by the array: set writes through to the array, and add or remove throws.
 */
package util.collections;

import java.util.Arrays;
import java.util.List;

/** The fixed-size list view behind Array.asList. */
final class ArraysUtilJVM {
    private ArraysUtilJVM() {
    }

    static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
