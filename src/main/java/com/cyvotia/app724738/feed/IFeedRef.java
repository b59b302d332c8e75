/*
 * Exposes a loaded feed together with a changeable section label.
 */
package com.cyvotia.app724738.feed;

import com.cyvotia.app724738.feed.components.Feed;

public interface IFeedRef {
	Feed getFeed();
	
	String getSection();
	void setSection(String s);
}
