/*
 * Produces a 32-character lowercase hex MD5 digest of a string through one shared MessageDigest.
 * That digest is created when the class loads, or on first use if that failed.
 */
package com.cyvotia.app724738.util;

import com.cyvotia.app724738.error.ErrorHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash utils.
 */
public final class HashUtils {

    static MessageDigest md = null;

    static {
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ErrorHandler.handleException(e);
        }
    }

    /**
     * Make an MD5 hash for the given key.
     */
    public static String getMd5Hash(String key) {
        try {

            String value = key;
            if ( md == null ) {
                md = MessageDigest.getInstance("MD5");
            }
            //use a single instance, can cause problems for multi threaded apps
            byte[] messageDigest = md.digest(key.getBytes());
            BigInteger number = new BigInteger(1,messageDigest);
            value = number.toString(16);
            // BigInteger drops leading zero digits, so a digest starting with byte 0x0a prints 31
            // hex digits and is padded back to 32.
            while (value.length() < 32)
                value = "0" + value;
            return value;

        } catch (NoSuchAlgorithmException e) {
            ErrorHandler.handleException(e);
        }
        // Falls back to the unhashed key only when MD5 is unavailable.
        return key;
    }
}
