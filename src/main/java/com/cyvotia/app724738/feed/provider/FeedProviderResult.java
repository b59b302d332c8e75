/*
 * Result holder for feed loads: getData returns the Feed last passed to setData, or null if
 * setData was never called.
 */
package com.cyvotia.app724738.feed.provider;

import com.cyvotia.app724738.feed.components.Feed;
import com.cyvotia.app724738.provider.ProviderResult;

public class FeedProviderResult extends ProviderResult<Feed> {

    private Feed feed;

    @Override
    public Feed getData() {
        return feed;
    }

    public void setData(final Feed feed) {
        this.feed = feed;
    }

}
