/*
 * Builds a mutable HashSet from varargs; duplicates collapse, and no arguments give an empty set.
 */
package app.device.info;

import java.util.Arrays;
import java.util.HashSet;

public abstract class SetUtil {
    @SafeVarargs
    public static <T> HashSet<T> setOf(T... items) {
        HashSet<T> set = new HashSet<>(items.length);
        set.addAll(Arrays.asList(items));
        return set;
    }
}
