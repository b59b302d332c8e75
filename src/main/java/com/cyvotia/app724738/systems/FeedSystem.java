/*
 * Sets up feed loading. An HTTP client downloader and a URL downloader share the same size cap and
 * are joined into a fallback downloader. A feed URL provider uses that downloader with the feed
 * reader. A database-backed feed store sits alongside. Destruction releases the downloader, and
 * setFeedStore can replace the store.
 */
package com.cyvotia.app724738.systems;

import android.content.Context;

import com.cyvotia.app724738.config.SystemConfig;
import com.cyvotia.app724738.feed.IFeedStore;
import com.cyvotia.app724738.feed.provider.FeedUrlProvider;
import com.cyvotia.app724738.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app724738.net.FallbackDownloader;
import com.cyvotia.app724738.net.HttpClientDownloader;
import com.cyvotia.app724738.net.IDownloader;
import com.cyvotia.app724738.net.URLDownloader;
import com.cyvotia.app724738.orm.DBFeedStore;

public class FeedSystem extends BaseSystem {
	
	private IFeedStore feedStore;
	private IDownloader feedDownloader;
	private FeedUrlProvider provider;

	@Override
	protected boolean doOnCreate( final Context ctx ) throws Exception {
		HttpClientDownloader feedHttpDownloader = new HttpClientDownloader(ctx);
		URLDownloader feedUrlDownloader = new URLDownloader(ctx);
		
		// The cap comes from feed.provider.maxDataSizeBytes and defaults to 5,242,880 bytes; the
		// URL downloader copies it.
		feedHttpDownloader.setMaxDataSizeBytes(
				SystemConfig.getInstance().getLongProperty("feed.provider.maxDataSizeBytes",
						1024 * 1024 * 5));
		feedUrlDownloader.setMaxDataSizeBytes(feedHttpDownloader.getMaxDataSizeBytes());
		
		feedDownloader = new FallbackDownloader(feedHttpDownloader, feedUrlDownloader);
		feedDownloader.init(ctx);
		
		provider = new FeedUrlProvider(new CyvoTiaFeedReader(), feedDownloader);
		feedStore = new DBFeedStore(ctx);
		
		return true;
	}

	@SuppressWarnings("unchecked")
	public <S extends IFeedStore> S getFeedStore() {
		return (S)feedStore;
	}

	public void setFeedStore(IFeedStore feedStore) {
		this.feedStore = feedStore;
	}

	public final IDownloader getFeedDownloader() {
		return feedDownloader;
	}

	public final FeedUrlProvider getProvider() {
		return provider;
	}

	@Override
	protected void doOnDestroy(Context ctx) throws Exception {
		if(feedDownloader != null) {
			feedDownloader.destroy(ctx);
		}
		super.doOnDestroy(ctx);
	}
	
}
