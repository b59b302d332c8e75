package com.cyvotia.app724738.cache.store;

import android.content.Context;

import java.util.Map;

/**
 * Generate a Map from Object's member data for persistence to cache store
 *
 */
public interface IPersistable {

	/**
	 * All values are strings so stores can Base64 encode them; null values may be dropped.
	 */
	Map<String, String> serialize(Context context);
	
	void deserialize(Context context, Map<String, String> properties);
	
	void init (Context context);
}
