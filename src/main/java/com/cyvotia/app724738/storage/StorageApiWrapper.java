/*
 * Checks once, when the class loads, whether android.content.Context declares getExternalFilesDir,
 * and exposes the answer as a static flag.
 */
package com.cyvotia.app724738.storage;

public class StorageApiWrapper {
	
	private static boolean isGetExternalFilesDirMethodAvailable;
	
	static {
		try {
			Class<?> context = Class.forName("android.content.Context");
			context.getDeclaredMethod("getExternalFilesDir", String.class);
			isGetExternalFilesDirMethodAvailable = true;
		}
		catch (ClassNotFoundException cnfe) {
			// Context is part of the Android platform, so failing to find it is rethrown as
			// unchecked.
			throw new RuntimeException(cnfe);
		}
		catch (NoSuchMethodException ex) {
			isGetExternalFilesDirMethodAvailable = false;
		}
	}
	
	/**
	 * Empty body; calling it only makes the static check run.
	 */
	public static void prepare() {
		
	}
	
	public static boolean isGetExternalFilesDirMethodAvailable() {
		return isGetExternalFilesDirMethodAvailable;
	}

}
