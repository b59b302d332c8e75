package com.cyvotia.app724738.cache.event;

import com.cyvotia.app724738.cache.ICacheable;

/**
 * Cache events
 * 
 *
 * @param <K>
 * @param <E>
 */
public interface ICacheEventListener<K extends Comparable<K>, E extends ICacheable<K>> {
	
	/**
	 * A put was done to the cache on entry
	 * 
	 * @param entry
	 */
	void onPut(E entry);
	/**
	 * A get was done from the cache on entry
	 * 
	 * @param entry
	 */
	void onGet(E entry);
	/**
	 * A reap is starting 
	 */
	void onReapStart();
	/**
	 * A reap is ending
	 * 
	 * @param entriesRemoved
	 */
	void onReapEnd(int entriesRemoved);
}
