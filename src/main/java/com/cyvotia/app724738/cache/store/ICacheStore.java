package com.cyvotia.app724738.cache.store;

import android.content.Context;

import com.cyvotia.app724738.cache.ICacheable;
import com.cyvotia.app724738.cache.TTLCache;

/**
 * Right now cache restore / put are done at once, should save / remove be done individually?
 *
 * @param <K>
 * @param <E>
 * @param <C>
 */
public interface ICacheStore<K extends Comparable<K>,
							E extends ICacheable<K>,
							C extends TTLCache<K, E>> {
	/**
	 * Restore and save handle the whole cache in one pass, not per entry.
	 */
	void restore (Context context, C cache) throws Exception;
	void save (Context context, C cache) throws Exception;
}
