// Stand-in for the Socialize SDK's StringUtils: a plain stand-in with the one check the app
// uses.
package com.socialize.util;

public class StringUtils {

	private StringUtils() {
	}

	/** True for null or blank text. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
