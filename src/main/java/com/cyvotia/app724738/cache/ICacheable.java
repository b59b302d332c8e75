package com.cyvotia.app724738.cache;

import android.content.Context;

/**
 * Contract for objects held in the cache: hooks fire on put, get and remove, and getSizeInBytes
 * reports the object's memory size.
 */
public interface ICacheable<K extends Comparable<K>> {
	/***
	 * Called when the object has been put into the cache
	 *
	 * @param context the context
	 * @param key     the key the object was put under
	 * @return true if handled
	 */
	boolean onPut(Context context, K key);

	/***
	 * Called when the object has been pulled from the cache
	 *
	 * @param context the context
	 * @return true if handled
	 */
	boolean onGet(Context context);

	/***
	 * Called when the object has been removed from the cache
	 *
	 * @param context          the context
	 * @param removeFromOnDisk - removes the object from the cache folder
	 * @return true if handled
	 */
	boolean onRemove(Context context, boolean removeFromOnDisk);

  /**
   * Gets the size of this object in bytes.  Helps handle in memory size
   * @param context the context
   * @return the size in bytes
   */
  long getSizeInBytes(Context context);

  /***
   * Gets the key of this item
   * @return the key
   */
  K getKey();
}
