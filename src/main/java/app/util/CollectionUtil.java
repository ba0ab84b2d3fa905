/*
 * Null-safe emptiness checks: a null collection counts as empty, so isNotEmpty(null) is false.
 */
package app.util;

import java.util.Collection;

public class CollectionUtil {
    public static <T> boolean isNotEmpty(Collection<T> collection){
        return !isEmpty(collection);
    }

    public static <T> boolean isEmpty(Collection<T> collection){
        return collection == null || collection.isEmpty();
    }
}
