/*
 * An asynchronous TTL cache of image references keyed by string, sized and timed from SystemConfig
 * properties with built-in defaults. The constructor sets the initial and maximum entry counts (1
 * and 200). init sets the default TTL (600000), the reap cycle (60000) and a byte limit. Both put
 * overloads attach this cache to the reference before storing it, so the reference can later reach
 * getImageProvider.
 */
package com.cyvotia.app724738.image.cache;

import android.content.Context;

import com.cyvotia.app724738.cache.async.AsyncTTLCache;
import com.cyvotia.app724738.config.SystemConfig;
import com.cyvotia.app724738.image.provider.ImageProvider;
import com.cyvotia.app724738.util.StorageUtils;

public class ImageCache extends AsyncTTLCache<String, ImageCacheRef> {

	private ImageProvider imageProvider;

	public ImageCache(Context context) {
		super(context, SystemConfig.getInstance().getIntProperty("image.cache.initialCapacity", 1), SystemConfig
				.getInstance().getIntProperty("image.cache.maxCapacity", 200));
	}

	@Override
	public final void init(Context context) {
		super.init(context);
		
		this.setDefaultTTL(SystemConfig.getInstance().getLongProperty("image.cache.defaultTTL", 600000));

	// Each branch reads a different property key, but both defaults are 5 * 1024 * 1024 = 5242880
	// bytes.
	if(StorageUtils.isExternalStorageAvailable()){
		this.setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
	}else{
		this.setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxCapacityBytes", 5 * 1024 * 1024));
	}

        this.setReapCycle(SystemConfig.getInstance().getLongProperty("image.cache.reapCycle", 60000));

	}

	public final ImageProvider getImageProvider() {
		return imageProvider;
	}

	public final void setImageProvider(ImageProvider imageProvider) {
		this.imageProvider = imageProvider;
	}

	@Override
	public boolean put(String strKey, ImageCacheRef object) {
		// Must precede super.put so the stored reference already points back at this cache.
		object.setCache(this);

		return super.put(strKey, object);
	}

	@Override
	public boolean put(String strKey, ImageCacheRef object, long ttl) {
		object.setCache(this);

		return super.put(strKey, object, ttl);
	}

}
