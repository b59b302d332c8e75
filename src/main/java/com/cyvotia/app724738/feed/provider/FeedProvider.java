/*
 * Feed-specific base for UrlDataProvider. loadFromStream parses the stream with the FeedReader,
 * keyed by the providable's URL, then stores the Feed in a FeedProviderResult made by createResult
 * and marks it successful. Subclasses choose the download file and whether it is removed.
 */
package com.cyvotia.app724738.feed.provider;

import android.content.Context;

import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.feed.FeedReader;
import com.cyvotia.app724738.feed.components.Feed;
import com.cyvotia.app724738.net.IDownloader;
import com.cyvotia.app724738.provider.IProvidable;
import com.cyvotia.app724738.provider.UrlDataProvider;

import java.io.InputStream;

public abstract class FeedProvider<P extends IProvidable> extends UrlDataProvider<Feed, P, FeedProviderResult> {

    private FeedReader reader;

    public FeedProvider(final FeedReader reader, final IDownloader downloader) {
        super(downloader);
        this.reader = reader;
    }

    @Override
    public void loadFromStream(final Context context, final FeedProviderResult result, final P providable, final InputStream is) throws Exception {
        // If read throws, the exception propagates before the result is touched, so the result is
        // not set or marked successful here.
        final Feed feed = reader.read(providable.getUrl(), is);
        result.setData(feed);
        result.setResult(Result.RESULT_SUCCESS);
    }

    @Override
    public FeedProviderResult createResult() {
        return new FeedProviderResult();
    }

    public FeedReader getReader() { return this.reader; }

}
