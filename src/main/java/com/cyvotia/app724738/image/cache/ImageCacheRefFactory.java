/*
 * Builds a fresh ImageCacheRef for a url key, sized from the image.thumbnail.width and height
 * properties (default 100 each) and bound to the given cache, so it can reach the provider even
 * before being put.
 */
package com.cyvotia.app724738.image.cache;

import com.cyvotia.app724738.cache.ICacheableFactory;
import com.cyvotia.app724738.config.SystemConfig;

public class ImageCacheRefFactory implements ICacheableFactory<String, ImageCacheRef> {
	private ImageCache imageCache;

	public ImageCacheRefFactory(ImageCache cache) {
		this.imageCache = cache;
	}

	@Override
	public ImageCacheRef create(String key) {
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(key);
		ref.setThumbnailWidth(SystemConfig.getInstance().getIntProperty("image.thumbnail.width", 100));
		ref.setThumbnailHeight(SystemConfig.getInstance().getIntProperty("image.thumbnail.height", 100));
		ref.setCache(imageCache);
		return ref;
	}

}
