/*
 * Text checks that treat null, blank text and the trimmed word null as empty values.
 */
package com.cyvotia.app724738.util;

/**
 * String checks shared by the app.
 */
public final class StringUtils {

    /**
     * True for null or blank text.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * True where isEmpty is, and also for the text "null", which org.json gives back for a JSON
     * null.
     */
    public static boolean isNull(String value) {
        // Trimming first means " null " also counts, while "NULL" does not, since equals is
        // case-sensitive.
        return isEmpty(value) || value.trim().equals("null");
    }
}
