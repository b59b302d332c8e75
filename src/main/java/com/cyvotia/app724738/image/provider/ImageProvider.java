/*
 * Implements the UrlDataProvider hooks for bitmaps. createResult supplies an empty
 * ImageProviderResult, and loadFromStream decodes an input stream into it and sets a Result code.
 * Downloads are written straight to the cache reference's own file, which is kept after the
 * download.
 */
package com.cyvotia.app724738.image.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.image.cache.ImageCacheRef;
import com.cyvotia.app724738.io.PatchInputStream;
import com.cyvotia.app724738.net.IDownloader;
import com.cyvotia.app724738.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

/**
 * @See UrlDataProvider
 */
public class ImageProvider extends UrlDataProvider<Bitmap, ImageCacheRef, ImageProviderResult>
{
	public ImageProvider(final IDownloader downloader)
	{
		super(downloader);
	}
	
	@Override
	public ImageProviderResult createResult()
	{
		return new ImageProviderResult();
	}
	
	@Override
	public void loadFromStream(final Context context, final ImageProviderResult result, final ImageCacheRef ref, final InputStream stream) throws Exception
	{
		// Lowercased so that the extension test below also matches upper-case names, e.g.
		// "PHOTO.JPG" becomes "photo.jpg".
		final String url = ref.getUrl().toLowerCase();
		try
		{
			//JPEG streams are wrapped in a PatchInputStream before decoding
			final Bitmap b;
			// Only URLs whose last three characters are "jpg" take the PatchInputStream path.
			// "a.jpeg", or a URL ending in a query string such as "a.jpg?x=1", is decoded from the
			// raw stream.
			if (url.endsWith("jpg"))
				b = BitmapFactory.decodeStream(new PatchInputStream(stream));
			else
				b = BitmapFactory.decodeStream(stream);
			
			// BitmapFactory.decodeStream returns null when the data cannot be decoded, so that
			// case is reported as not found rather than thrown.
			if (b != null)
			{
				//the resulting bitmap is ready to be used => return as result
				result.setData(b);
				result.setResult(Result.RESULT_SUCCESS);
			}
			else
			{
				//the data could not be decoded into a bitmap
				result.setResult(Result.RESULT_FAIL_NOT_FOUND);
			}
		}
		catch (final OutOfMemoryError e)
		{
			// Only OutOfMemoryError is caught here. Other exceptions leave through the throws
			// clause with no result code set.
			ErrorHandler.handleException(e);
			//flag that an exception happened, but ignore it for now
			result.setResult(Result.RESULT_FAIL_OUT_OF_MEMORY);
		}
	}
	
	@Override
	public File getLocalTempFileForDownload(final Context context, final ImageCacheRef ref)
	{
		// The download target is the cache reference's file, so the downloaded bytes become the
		// cached copy directly.
		return ref.getFile(context);
	}
	
	@Override
	public boolean isRemoveTempFileAfterDownload()
	{
		// Returning false keeps the downloaded file, since it is the cache file returned by
		// getLocalTempFileForDownload.
		return false;
	}
	
}
