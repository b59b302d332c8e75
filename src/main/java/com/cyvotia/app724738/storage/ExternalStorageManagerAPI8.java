/*
 * Variant of the external cache lookup that asks the Context for its external cache folder and
 * falls back through the parent's lookup when that gives null or cannot be created.
 */
package com.cyvotia.app724738.storage;

import android.content.Context;

import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.util.StorageUtils;

import java.io.File;

public class ExternalStorageManagerAPI8 extends ExternalStorageManager {
	public File getAppStoragePath(Context context) {
		if(path == null) {
			if(StorageUtils.isExternalStorageAvailable()) {
				// getExternalCacheDir can return null, which the else-if branch below handles.
				path = context.getExternalCacheDir();
				if(path != null && !path.exists()) {
					if(!path.mkdirs()) {
						LogSystem.getLogger().warn("Failed to create cache path ["+path+"]");
						// cleared, or the parent method would return the failed path unchanged
						path = null;
						path = super.getAppStoragePath(context);
					}				
				}
				else if(path == null) {
					path = super.getAppStoragePath(context);
				}
			}
			else {
				path = super.getAppStoragePath(context);
			}
		}
		return path;
	}
}
