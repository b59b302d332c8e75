/*
 * Looks up feeds by URL, either directly or through a callback, finds one entry inside a feed, and
 * can cancel the last request.
 */
package com.cyvotia.app724738.feed;

import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.feed.components.Entity;
import com.cyvotia.app724738.feed.components.Feed;

public interface IFeedStore {
	Feed getFeed(String url);
	Feed getFeedShallow(String url);
	void getFeed(String url, ICallback<Feed> callback);
	
	Entity getFeedEntry(String strUrl, String strItemId);
	void cancelLast();
}
