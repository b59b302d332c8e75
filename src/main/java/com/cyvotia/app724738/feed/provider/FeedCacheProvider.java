/*
 * Feed provider for cached feed references: the download is written straight into the reference's
 * own file, and the provider reports that this file should be kept after the download.
 */
package com.cyvotia.app724738.feed.provider;

import android.content.Context;

import com.cyvotia.app724738.feed.FeedReader;
import com.cyvotia.app724738.feed.cache.CacheFeedRef;
import com.cyvotia.app724738.net.IDownloader;

import java.io.File;

public class FeedCacheProvider extends FeedProvider<CacheFeedRef> {

    public FeedCacheProvider(FeedReader reader, IDownloader downloader) {
        super(reader, downloader);
    }

    @Override
    public File getLocalTempFileForDownload(final Context context, final CacheFeedRef providable) {
        return providable.getFile(context);
    }

    @Override
    public boolean isRemoveTempFileAfterDownload() {
        return false;
    }
}
