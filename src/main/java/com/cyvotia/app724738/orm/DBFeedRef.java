/*
 * Holds a feed with a section title for IFeedRef. The title is returned as the section, and only
 * subclasses or this package can set the feed.
 */
package com.cyvotia.app724738.orm;

import com.cyvotia.app724738.feed.IFeedRef;
import com.cyvotia.app724738.feed.components.Feed;

public class DBFeedRef implements IFeedRef {
	
	private Feed feed;
	private String title;

	@Override
	public Feed getFeed() {
		return feed;
	}

	@Override
	public String getSection() {
		return title;
	}
	
	@Override
	public final void setSection(String title) {
		this.title = title;
	}
	
	protected final void setFeed(Feed feed) {
		this.feed = feed;
	}
}
