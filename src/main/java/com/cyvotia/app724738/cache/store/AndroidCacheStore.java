package com.cyvotia.app724738.cache.store;

import android.content.Context;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.cache.ICacheable;
import com.cyvotia.app724738.cache.TTLCache;

import java.io.File;

/**
 * Persists a TTL cache to the app storage path
 * <p>
 * Looks in the app storage path of the storage system's manager for cache files
 *
 * @param <K>
 * @param <T>
 * @param <C>
 */
public class AndroidCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>> 
					extends DiskCacheStore<K, T, C> {
	
	/**
	 * filename is resolved against the app storage path on each call, so the directory can change
	 * with the context.
	 */
	public AndroidCacheStore (String filename) {
		super(filename);
	}
	
	public File getStorePath(Context context) {
		return SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context);
	}
	
}
