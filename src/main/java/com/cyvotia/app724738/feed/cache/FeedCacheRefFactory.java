/*
 * Creates empty feed refs for a URL key, already bound to the given cache so they can load through
 * its provider.
 */
package com.cyvotia.app724738.feed.cache;

import com.cyvotia.app724738.cache.ICacheableFactory;

public class FeedCacheRefFactory implements ICacheableFactory<String, CacheFeedRef> {

	private FeedCache feedCache;
	public FeedCacheRefFactory(FeedCache feedCache){
		this.feedCache = feedCache;
	}
	
	public CacheFeedRef create(String key) {
		CacheFeedRef ref = new CacheFeedRef();
		ref.setUrl(key);
		ref.setCache(feedCache);
		return ref;
	}
}
