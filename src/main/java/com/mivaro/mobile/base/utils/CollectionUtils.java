/*
 * Null-safe emptiness checks: a null collection counts as empty, so isNotEmpty returns false for
 * it.
 */
package com.mivaro.mobile.base.utils;

import java.util.Collection;

public class CollectionUtils {

     public static boolean isEmpty(Collection<?> collection) {
          return collection == null || collection.isEmpty();
     }

     public static boolean isNotEmpty(Collection<?> collection) {
          return !isEmpty(collection);
     }
}
