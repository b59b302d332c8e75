/*
 * Wrapper around android.util.Base64 that applies the NO_WRAP flag to every encode and decode.
 */
package com.cyvotia.app724738.util;

/**
 * Base64 in the standard alphabet without line breaks, so the stores can split encoded values on
 * their delimiters.
 */
public final class Base64 {

    private static final int FLAGS = android.util.Base64.NO_WRAP;

    public static String encodeBytes(byte[] data) {
        return android.util.Base64.encodeToString(data, FLAGS);
    }

    public static byte[] encodeBytesToBytes(byte[] data) {
        return android.util.Base64.encode(data, FLAGS);
    }

    public static byte[] decode(String data) {
        // android.util.Base64 throws IllegalArgumentException on input it cannot decode, and this
        // wrapper passes that on.
        return android.util.Base64.decode(data, FLAGS);
    }

    public static String decodeAsString(String data) {
        // The decoded bytes become text in the platform's default charset.
        return new String(decode(data));
    }
}
