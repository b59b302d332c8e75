/*
 * Declares a factory that builds a cacheable object for a given key.
 */
package com.cyvotia.app724738.cache;

public interface ICacheableFactory<K extends Comparable<K>, E extends ICacheable<K>> {
	E create(K key);
}
