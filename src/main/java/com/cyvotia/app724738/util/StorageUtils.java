package com.cyvotia.app724738.util;

import android.os.Environment;

public final class StorageUtils {

    /**
     * Checks if storage is available for read and write.
     */
    public static final boolean isExternalStorageAvailable(){
        boolean writeable = false;
        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts. Read-only, shared, removed or unmounted states return false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            writeable = true;
        }
        return writeable;
    }
}
