/*
 * Keeps feeds keyed by URL in a TTL-limited cache with asynchronous loading, wrapping each feed in
 * a CacheFeedRef. Every ref stored through put is bound to this cache so that its load methods can
 * reach the FeedCacheProvider set here; that provider needs to be set before loads run. Lookups
 * hand back the Feed inside the ref, not the ref itself. Limits come from SystemConfig: entry
 * capacities in the constructor, and TTL, byte budget and reap cycle in init.
 */
package com.cyvotia.app724738.feed.cache;

import android.content.Context;

import com.cyvotia.app724738.cache.async.AsyncTTLCache;
import com.cyvotia.app724738.config.SystemConfig;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.feed.IFeedStore;
import com.cyvotia.app724738.feed.components.Entity;
import com.cyvotia.app724738.feed.components.Feed;
import com.cyvotia.app724738.feed.provider.FeedCacheProvider;
import com.cyvotia.app724738.util.StorageUtils;

public class FeedCache extends AsyncTTLCache<String, CacheFeedRef> implements IFeedStore {

	private FeedCacheProvider feedProvider;
    
    public FeedCache(Context ctx)
    {
        // When the properties are absent, the initial capacity defaults to 1 and the maximum to
        // 200 entries.
        super(ctx, 
              SystemConfig.getInstance().getIntProperty("feed.cache.initialCapacity", 1),
              SystemConfig.getInstance().getIntProperty("feed.cache.maxCapacity", 200));
    }

    public final FeedCacheProvider getFeedProvider() {
        return feedProvider;
    }

    public final void setFeedProvider(FeedCacheProvider feedProvider) {
        this.feedProvider = feedProvider;
    }

	/**
	 * Returns null when no ref is found for the URL; a ref whose load never succeeded also yields
	 * a null feed.
	 */
	public Feed getFeed(String url) {
        CacheFeedRef ent = super.get(url);
        return (ent != null ? ent.getFeed() : null);
    }

	
	public Feed getFeedShallow(String strUrl) {
        //same as getFeed in this cache
		return getFeed(strUrl);
	}
	
	/**
	 * Entries are matched with findByUrl, so entryID is used as the entry's URL; a feed that is
	 * not in the cache yields null.
	 */
	public Entity getFeedEntry(String feedUrl, String entryID)
	{
		Feed feed = this.getFeed(feedUrl);
		if(feed == null){
			return null;
		}
		return feed.findByUrl(entryID);
	}

	/**
	 * Adapts the caller's Feed callback to the cache's CacheFeedRef callback; messages and errors
	 * pass through unchanged.
	 */
	public void getFeed(String strUrl, final ICallback<Feed> cb) {
		super.get(strUrl, 
			new ICallback<CacheFeedRef>() {
				
				public void onMessage(String text) {
					cb.onMessage(text);
				}
				
				public void onError(Exception e, Integer retCode) {
					cb.onError(e, retCode);
				}
				
				public void onCompleteUI(CacheFeedRef object, Integer retCode) {
					//pass on the feed, not the cache ref
					cb.onCompleteUI(object.getFeed(), retCode);
				}
				
				public void onCompleteImmediate(CacheFeedRef object, Integer retCode) {
					//pass on the feed, not the cache ref
					cb.onCompleteImmediate(object.getFeed(), retCode);
				}
			});
	}
	
	@Override
	public void init(Context ctx) {
		super.init(ctx);
		
		// Falls back to -1 when feed.cache.defaultTTL is unset.
		setDefaultTTL(SystemConfig.getInstance().getLongProperty("feed.cache.defaultTTL", -1));
		
		// The byte budget is read from a separate property when external storage is available;
		// both properties default to 5*1024*1024 = 5242880 bytes.
		if(StorageUtils.isExternalStorageAvailable()){
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 5*1024*1024));
		}
		else{
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 5*1024*1024));
		}
		
        setReapCycle(SystemConfig.getInstance().getLongProperty("feed.cache.reapCycle", -1));

	}
	
	@Override
	protected boolean ignoreLastResult() {
		return true;
	}

	/**
	 * Binding here lets refs created elsewhere load through this cache's provider; a null object
	 * fails on setCache before it is inserted.
	 */
	@Override
	public boolean put(String strKey, CacheFeedRef object) {
		//bind the ref to this cache
		object.setCache(this);
		return super.put(strKey, object);
	}

	/**
	 * Same binding as the two-argument put, but with a per-entry TTL in place of the default.
	 */
	@Override
	public boolean put(String strKey, CacheFeedRef object, long ttlOverride) {
		//bind the ref to this cache
		object.setCache(this);
		return super.put(strKey, object, ttlOverride);
	}
}
