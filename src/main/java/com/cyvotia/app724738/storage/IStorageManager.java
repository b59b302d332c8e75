/*
 * Contract for resolving the folder an app uses for cached files.
 */
package com.cyvotia.app724738.storage;

import android.content.Context;

import java.io.File;

public interface IStorageManager {
	public File getAppStoragePath(Context context);
}
