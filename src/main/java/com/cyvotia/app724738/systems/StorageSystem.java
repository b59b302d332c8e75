/*
 * Picks one storage manager by the running Android API level when the system is created, and drops
 * it on destroy so a later create builds a new one.
 */
package com.cyvotia.app724738.systems;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app724738.storage.ExternalStorageManager;
import com.cyvotia.app724738.storage.ExternalStorageManagerAPI8;
import com.cyvotia.app724738.storage.IStorageManager;

/**
 * System for managing access to the storage system
 */
public class StorageSystem extends BaseSystem {

    private IStorageManager manager;

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        // An existing manager is kept across repeated creates.
        if (manager == null) {
            // SDK_INT above 7 means API level 8 or later; on level 7 the plain manager is used.
            if (Build.VERSION.SDK_INT > 7) {
                // ExternalStorageManagerAPI8 is only usable from
                // API level 8 on
                manager = new ExternalStorageManagerAPI8();
            } else {
                manager = new ExternalStorageManager();
            }
        }

        return true;
    }

    @Override
    protected void doOnDestroy(Context context) throws Exception {
        manager = null;
    }

	/**
	 * @return the manager
	 */
	public IStorageManager getManager() {
		// Null before the first create and after destroy.
		return manager;
	}
}
