/*
 * Defines the integer result codes that cache loads report, plus lookups from a code to a debug
 * name or to a localized description. Codes built on SUCCESS or RESULT_FAIL carry that group bit
 * inside MASK, so callers can test the group with a mask. Within each group, the low bits tell
 * codes apart.
 */
package com.cyvotia.app724738.cache;

import android.content.Context;

import com.cyvotia.app724738.R;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Result {
  /**
   * MASK covers both group bits, so code & MASK yields the group. For example,
   * RESULT_SUCCESS_CACHE 0x01000010 & MASK gives 0x01000000, which equals SUCCESS.
   */
  public static final int MASK = 0x11000000;

  public static final int SUCCESS = 0x01000000;
  public static final int RESULT_FAIL = 0x10000000;

  public static final int RESULT_NEW = SUCCESS | 0x111111;
  /**
   * This code holds only the 0x100 bit with no group bit, so code & MASK yields 0 for it.
   */
  public static final int RESULT_SUCCESS_EXPIRED = 0x100;

  public static final int RESULT_SUCCESS = SUCCESS | 1;
  public static final int RESULT_SUCCESS_CACHE = SUCCESS | 16;
  public static final int RESULT_SUCCESS_FILE = SUCCESS | 16 | 1;

  /**
   * Failure codes combine RESULT_FAIL with a distinct mix of the 1, 16, 256 and 4096 bits; for
   * example, RESULT_FAIL_IO_ERROR is 0x10000011.
   */
  public static final int RESULT_FAIL_NOT_FOUND = RESULT_FAIL | 1;
  public static final int RESULT_FAIL_OUT_OF_MEMORY = RESULT_FAIL | 16;
  public static final int RESULT_FAIL_IO_ERROR = RESULT_FAIL | 16 | 1;
  public static final int RESULT_FAIL_UNKNOWN = RESULT_FAIL | 256;
  public static final int RESULT_FAIL_NO_PROVIDER = RESULT_FAIL | 256 | 1;
  public static final int RESULT_FAIL_DATA_TOO_LARGE = RESULT_FAIL | 4096 | 16;
  public static final int RESULT_FAIL_TIMEOUT = RESULT_FAIL | 4096;
  public static final int RESULT_FAIL_INVALID_URL = RESULT_FAIL | 4096 | 1;
  public static final int RESULT_FAIL_INTERNAL_ERROR = RESULT_FAIL | 4096 | 16 | 1;
  public static final int RESULT_FAIL_BAD_FEED = RESULT_FAIL | 256 | 16 | 1;
  public static final int RESULT_FAIL_NO_CONNECTION = RESULT_FAIL | 4096 | 256 | 16;

  //Mapping of descriptions to result codes
  private static final Map<Integer, Integer> resultDescriptions = new TreeMap<Integer, Integer>();

  static {
    // Only failure codes map to string resource ids, so success codes have no description and fall
    // back to decode.
    resultDescriptions.put(RESULT_FAIL_NOT_FOUND, R.string.RESULT_FAIL_NOT_FOUND);
    resultDescriptions.put(RESULT_FAIL_OUT_OF_MEMORY, R.string.RESULT_FAIL_OUT_OF_MEMORY);
    resultDescriptions.put(RESULT_FAIL_IO_ERROR, R.string.RESULT_FAIL_IO_ERROR);
    resultDescriptions.put(RESULT_FAIL_UNKNOWN, R.string.RESULT_FAIL_UNKNOWN);
    resultDescriptions.put(RESULT_FAIL_TIMEOUT, R.string.RESULT_FAIL_TIMEOUT);
    resultDescriptions.put(RESULT_FAIL_INVALID_URL, R.string.RESULT_FAIL_INVALID_URL);
    resultDescriptions.put(RESULT_FAIL_NO_PROVIDER, R.string.RESULT_FAIL_NO_PROVIDER);
    resultDescriptions.put(RESULT_FAIL_DATA_TOO_LARGE, R.string.RESULT_FAIL_DATA_TOO_LARGE);
    resultDescriptions.put(RESULT_FAIL_INTERNAL_ERROR, R.string.RESULT_FAIL_INTERNAL_ERROR);
    resultDescriptions.put(RESULT_FAIL_BAD_FEED, R.string.RESULT_FAIL_BAD_FEED);
    resultDescriptions.put(RESULT_FAIL_NO_CONNECTION, R.string.RESULT_FAIL_NO_CONNECTION);
  }

  //Used to decode the results
  private static Map<Integer, String> decoded = new TreeMap<Integer, String>();

  static {
    // The bare group bits are included so decode can name them; any code not registered here
    // decodes to null.
    decoded.put(Result.RESULT_FAIL, "FAIL");
    decoded.put(Result.SUCCESS, "SUCCESS");
    decoded.put(Result.RESULT_NEW, "RESULT_NEW");
    decoded.put(Result.RESULT_SUCCESS, "RESULT_SUCCESS");
    decoded.put(Result.RESULT_SUCCESS_CACHE, "RESULT_SUCCESS_CACHE");
    decoded.put(Result.RESULT_SUCCESS_FILE, "RESULT_SUCCESS_FILE");
    decoded.put(Result.RESULT_FAIL_NOT_FOUND, "RESULT_FAIL_NOT_FOUND");
    decoded.put(Result.RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
    decoded.put(Result.RESULT_FAIL_IO_ERROR, "RESULT_FAIL_IO_ERROR");
    decoded.put(Result.RESULT_FAIL_UNKNOWN, "RESULT_FAIL_UNKNOWN");
    decoded.put(Result.RESULT_FAIL_NO_PROVIDER, "RESULT_FAIL_NO_PROVIDER");
    decoded.put(Result.RESULT_FAIL_DATA_TOO_LARGE, "RESULT_FAIL_DATA_TOO_LARGE");
    decoded.put(Result.RESULT_FAIL_TIMEOUT, "RESULT_FAIL_TIMEOUT");
    decoded.put(Result.RESULT_FAIL_INVALID_URL, "RESULT_FAIL_INVALID_URL");
    decoded.put(Result.RESULT_FAIL_INTERNAL_ERROR, "RESULT_FAIL_INTERNAL_ERROR");
    decoded.put(Result.RESULT_FAIL_BAD_FEED, "RESULT_FAIL_BAD_FEED");
    decoded.put(Result.RESULT_FAIL_NO_CONNECTION, "RESULT_FAIL_NO_CONNECTION");
  }

  /**
   * Decodes the result
   *
   * @param result the value to decode
   * @return the string representation
   */
  public static final String decode(int result) {
    // Returns null for any value not registered above, such as RESULT_SUCCESS_EXPIRED.
    return decoded.get(result);
  }

  /**
   * Prints the result to stdout
   */
  public static final void debugPrint() {
    // TreeMap keys iterate in ascending numeric order, so success codes (0x01...) print before
    // failure codes (0x10...).
    Set<Integer> keys = decoded.keySet();
    for (Integer i : keys) {
      System.out.println(decoded.get(i) + "\t\t" + i.toString());
    }
  }

  public static final String getResultDescription(Context context, int result) {
    // Tries a resource id first, giving localized text for a described failure code. Otherwise it
    // falls back to the debug name from decode, which may be null.
    Integer id = resultDescriptions.get(result);
    return id != null ? context.getString(resultDescriptions.get(result)) : decode(result);
  }
}
