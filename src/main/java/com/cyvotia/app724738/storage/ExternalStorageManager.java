/*
 * Resolves the app's cache folder on external storage under Android/data/<package>/cache, creating
 * it when missing, and falls back to the internal cache folder from the parent class.
 */
package com.cyvotia.app724738.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.util.StorageUtils;

import java.io.File;

public class ExternalStorageManager extends InternalCacheStorageManager {
	/**
	 * Shared with subclasses; once set, later calls return it without checking storage again.
	 */
	protected File path = null;
	public File getAppStoragePath(Context context) {
		if(path == null) {
			if(StorageUtils.isExternalStorageAvailable()) {
				path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+context.getPackageName()+"/cache/");
				if(!path.exists()) {
					if(!path.mkdirs()) {
						LogSystem.getLogger().warn("Failed to create cache path ["+path+"]");
						// The external folder could not be created, so the internal cache folder
						// replaces it.
						path = super.getAppStoragePath(context);
					}				
				}
			}
			else {
				path = super.getAppStoragePath(context);
			}
		}
		return path;
	}
}
