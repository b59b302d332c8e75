/*
 * Static check that folds the null case into Map.isEmpty, so callers need no separate null test.
 */
package com.cyvotia.app724738.util;

import java.util.Map;

/**
 * Emptiness checks for collections.
 */
public final class EmptyUtil {

    /**
     * True for a null map or one without entries.
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
