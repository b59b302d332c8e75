/*
 * Returns the app's internal cache folder, creating it when missing; a failed mkdirs is only
 * logged, and the path is still returned.
 */
package com.cyvotia.app724738.storage;

import android.content.Context;

import com.cyvotia.app724738.systems.LogSystem;

import java.io.File;

public class InternalCacheStorageManager implements IStorageManager {
	public InternalCacheStorageManager() {
	}

	public File getAppStoragePath(Context context) {
		File path = context.getCacheDir();
		if(!path.exists()) {
			if(!path.mkdirs()) {
				LogSystem.getLogger().warn("Failed to create cache path ["+path+"]");
			}				
		}
		return path;
	}
}
