package com.cyvotia.app724738.cache.store;

import android.content.Context;

/**
 * Offers a default implementation of <code>init(Context context)</code>, saves the programmer 
 * from overriding it if not needed
 * 
 *
 */
public abstract class AbstractPersistable implements IPersistable {

	/**
	 * Left empty; DiskCacheStore.restore calls init on each new instance before deserialize.
	 */
	@Override
	public void init(Context context) {
		
	}

}
