/*
 * Builds the image loading chain. Two downloaders with one size cap are joined into a fallback
 * downloader, which feeds an image provider, which fills the image cache. The cache contents are
 * restored from a stored copy on creation and saved on destruction. The cache is also paused and
 * resumed with the app lifecycle.
 */
package com.cyvotia.app724738.systems;

import android.content.Context;

import com.cyvotia.app724738.cache.store.AndroidCacheStore;
import com.cyvotia.app724738.config.SystemConfig;
import com.cyvotia.app724738.image.cache.ImageCache;
import com.cyvotia.app724738.image.cache.ImageCacheRef;
import com.cyvotia.app724738.image.cache.ImageCacheRefFactory;
import com.cyvotia.app724738.image.provider.ImageProvider;
import com.cyvotia.app724738.net.FallbackDownloader;
import com.cyvotia.app724738.net.HttpClientDownloader;
import com.cyvotia.app724738.net.IDownloader;
import com.cyvotia.app724738.net.URLDownloader;

public class CacheSystem extends BaseSystem {
	
	private ImageProvider imageProvider;
	private ImageCache imageCache;
	private AndroidCacheStore<String, ImageCacheRef, ImageCache> imageStore;
	
	private IDownloader imageDownloader;

	@Override
	protected synchronized boolean doOnCreate(Context ctx) throws Exception {
		HttpClientDownloader imageHttpDownloader = new HttpClientDownloader(ctx);
		URLDownloader imageUrlDownloader = new URLDownloader(ctx);
		
		// The cap comes from config and defaults to 1024*1024*5 = 5,242,880 bytes; the URL
		// downloader copies the same value.
		imageHttpDownloader.setMaxDataSizeBytes(
				SystemConfig.getInstance().getLongProperty("image.provider.maxDataSizeBytes",
						1024 * 1024 * 5));
		imageUrlDownloader.setMaxDataSizeBytes(imageHttpDownloader.getMaxDataSizeBytes());
		
		imageDownloader = new FallbackDownloader(imageHttpDownloader, imageUrlDownloader);
		imageDownloader.init(ctx);
		
		imageProvider = new ImageProvider(imageDownloader);
		imageCache = new ImageCache(ctx);
		imageCache.setImageProvider(imageProvider);
		// The provider, object factory and maxAttempts are all set before init runs.
		imageCache.setObjectFactory(new ImageCacheRefFactory(imageCache));
		
		imageCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("image.cache.maxAttempts", 5));
		imageCache.init(ctx);
		
		imageStore = new AndroidCacheStore<String, ImageCacheRef, ImageCache>("image.cache");
		
		// Restore runs last, so stored entries load into a cache that is already configured.
		restore(ctx);
		
		return true;
	}
	
	@Override
	protected void doOnDestroy(final Context ctx) throws Exception {
		save(ctx);
	}

	@Override
	public void onPause(Context ctx) throws Exception {
		if(imageCache != null) {
			imageCache.pause();
		}
		super.onPause(ctx);
	}

	@Override
	public void onResume(Context ctx) throws Exception {
		if(imageCache != null) {
			imageCache.resume();
		}
		super.onResume(ctx);
	}

	public ImageCache getImageCache() {
		return imageCache;
	}
	
	public void save(final Context ctx) throws Exception {
		// Requires doOnCreate to have run, because imageStore is null before then.
		imageStore.save(ctx, imageCache);
	}
	
	public void restore(final Context ctx) throws Exception {
		imageStore.restore(ctx, imageCache);
	}
	
	/**
	 * Separate from onDestroy, which only saves; this method releases the cache and the provider.
	 */
	public void destroy(final Context ctx) throws Exception {
		if(imageCache != null) {
			imageCache.destroy(ctx);
		}
		if(imageProvider != null) {
			imageProvider.destroy(ctx);
		}
	}

}
