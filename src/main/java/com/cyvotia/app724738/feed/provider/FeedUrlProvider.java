/*
 * Feed provider for plain URLs: the download goes to a temporary file in the app storage
 * directory, named by the MD5 hash of the URL, and that file is flagged for removal after the
 * download.
 */
package com.cyvotia.app724738.feed.provider;

import android.content.Context;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.feed.FeedReader;
import com.cyvotia.app724738.net.IDownloader;
import com.cyvotia.app724738.provider.SimpleUrlProvidable;
import com.cyvotia.app724738.util.HashUtils;

import java.io.File;

public class FeedUrlProvider extends FeedProvider<SimpleUrlProvidable> {

    public FeedUrlProvider(FeedReader reader, IDownloader downloader) {
        super(reader, downloader);
    }

    @Override
    public File getLocalTempFileForDownload(final Context context, final SimpleUrlProvidable providable) {
        final String appPath = SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context).getAbsolutePath();
        // Hashing the URL gives a filesystem-safe name, so the same URL always maps to the same
        // file.
        final String localTimeFileName = HashUtils.getMd5Hash(providable.getUrl());
        final File localTmpFile = new File(appPath + System.getProperty("file.separator") + localTimeFileName);
        return localTmpFile;
    }

    @Override
    public boolean isRemoveTempFileAfterDownload() {
        return true;
    }
}
