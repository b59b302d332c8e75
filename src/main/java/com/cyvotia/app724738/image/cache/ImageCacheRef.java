/*
 * Cache entry for a remote image that keeps only a thumbnail in memory. The full image lives on
 * disk at getFile as a PNG and is decoded again on each getImage call; the thumbnail is stored
 * beside it under the same path plus "_thumb". loadFromLocalStore rebuilds the thumbnail from
 * disk, and loadFromProvider fetches the bitmap through the owning cache's provider, writes both
 * files and keeps the thumbnail. Both load paths recycle the full bitmap before returning, so
 * isDataLoaded and getThumbnail rely only on the thumbnail.
 */
package com.cyvotia.app724738.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.cache.remote.RemoteCachePersistable;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.image.provider.ImageProviderResult;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.ui.SafeBitmapDrawable;
import com.cyvotia.app724738.util.ImageUtils;
import com.cyvotia.app724738.util.Vector2D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {
	/**
	 * Set by ImageCache.put or the factory; loadFromProvider dereferences it, so it must be set
	 * before a provider load.
	 */
	private ImageCache cache;

	private Vector2D originalDimensions;

	private int thumbnailWidth = 100;

	private int thumbnailHeight = 100;

	private Bitmap thumbnail;

	private SafeBitmapDrawable thumbnailDrawable;

	/**
	 * Decodes the file on every call and does not keep the bitmap; returns null when the file is
	 * missing or decoding fails.
	 */
	public final SafeBitmapDrawable getImage(Context context) {
		Bitmap image = loadImage(context);

		SafeBitmapDrawable drawable = null;

		if (image != null) {
			drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), image);
		}

		return drawable;
	}

	public final SafeBitmapDrawable getThumbnail() {
		// Built lazily and cleared in onRemove, so a reload after removal gets a fresh drawable.
		if (thumbnailDrawable == null && thumbnail != null) {
			thumbnailDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), thumbnail);
		}

		return thumbnailDrawable;
	}

	/**
	 * Swallows IOException and OutOfMemoryError through ErrorHandler, returning null, and
	 * refreshes originalDimensions as a side effect.
	 */
	private final Bitmap loadImage(Context context) {
		File file = getFile(context);
		Bitmap image = null;

		if (file.exists()) {
			try {
				LogSystem.getLogger().info("Loading image from disk");

				image = ImageUtils.load(file);

				setOriginalDimensions(image);

			} catch (IOException ioe) {
				ErrorHandler.handleException(ioe);
			} catch (OutOfMemoryError oome) {
				ErrorHandler.handleException(oome);
			}
		}

		return image;
	}

	@Override
	public synchronized boolean save(Context context) throws Exception {
		return saveThumbnail(context);
	}

	public File getThumbnailFile(Context context) {
		return new File(getFile(context).getAbsolutePath() + "_thumb");
	}

	/**
	 * Returns true when the thumbnail file already exists without rewriting it, and false when
	 * there is no thumbnail in memory.
	 */
	private boolean saveThumbnail(Context context) throws IOException {
		if (thumbnail != null) {
			File thumbfile = getThumbnailFile(context);

			if (!thumbfile.exists()) {

				OutputStream out = null;

				try {
					if (thumbnail != null) {
						out = new FileOutputStream(thumbfile);
						thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
					} else {
						LogSystem.getLogger().error("Thumbnail is null, but CANNOT BE!");
						return false;
					}
				} finally {
					if (out != null) {
						out.close();
					}
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * An existing file counts as saved and is not overwritten; a null image with no file returns
	 * false.
	 */
	private boolean saveImage(Context context, Bitmap image) throws IOException {
		File file = getFile(context);
		boolean saved = false;

		if (!file.exists()) {
			if (image != null) {

				OutputStream out = null;

				try {
					out = new FileOutputStream(file);
					image.compress(Bitmap.CompressFormat.PNG, 90, out);
					saved = true;
				} finally {
					if (out != null) {
						out.close();
					}
				}
			}
		} else {
			saved = true;
		}

		return saved;
	}

	@Override
	public boolean isDataLoaded(Context context) {
		return thumbnail != null && !thumbnail.isRecycled();
	}

	@Override
	public synchronized boolean onRemove(Context context, boolean deleteFile) {
		if (thumbnail != null) {
			thumbnail.recycle();
			thumbnail = null;
		}

		thumbnailDrawable = null;

		if (deleteFile) {
			File thumb = getThumbnailFile(context);

			if (thumb.exists()) {
				thumb.delete();
			}
		}

		return super.onRemove(context, deleteFile);
	}

	@Override
	protected <T> int loadFromLocalStore(Context context, ICallback<T> cb) {
		int retVal = Result.RESULT_SUCCESS_FILE;

		File thumbfile = getThumbnailFile(context);

		try {
			Bitmap image = loadImage(context);

			try {
				if (thumbfile.exists()) {
					thumbnail = ImageUtils.load(thumbfile);
				} else {
					if (image != null) {
						thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());

						saveThumbnail(context);
					} else {
						retVal = Result.RESULT_FAIL_NOT_FOUND;
					}
				}
			} finally {
				// Frees the full bitmap; only the thumbnail stays in memory.
				if (image != null) {
					image.recycle();
				}
			}
		} catch (IOException ioe) {
			retVal = Result.RESULT_FAIL_IO_ERROR;
			ErrorHandler.handleException(ioe);
		} catch (OutOfMemoryError oome) {
			retVal = Result.RESULT_FAIL_OUT_OF_MEMORY;
			ErrorHandler.handleException(oome);
		}

		return retVal;
	}

	@Override
	protected <T> int loadFromProvider(Context context, ICallback<T> cb) {
		int retVal;

		if (cache.getImageProvider() != null) {

			LogSystem.getLogger().info("Loading image from provider");

			ImageProviderResult result = cache.getImageProvider().getData(context, this, cb);
			retVal = result.getResult();

			if (result.getData() != null) {
				Bitmap image = null;

				try {
					image = result.getData();

					if (image != null) {

						setOriginalDimensions(image);

						try {
							saveImage(context, image);

							// The thumbnail must be scaled here, before the finally block recycles
							// the source bitmap.
							thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());

							saveThumbnail(context);

						} catch (IOException ioe) {
							retVal = Result.RESULT_FAIL_IO_ERROR;
							ErrorHandler.handleException(ioe);
						}

					}
				} finally {
					if (image != null) {
						image.recycle();
					}

				}

			}

		} else {
			retVal = Result.RESULT_FAIL_NO_PROVIDER;
		}

		return retVal;
	}

	public final ImageCache getCache() {
		return cache;
	}

	protected final void setCache(ImageCache cache) {
		this.cache = cache;
	}

	public int getThumbnailWidth() {
		return thumbnailWidth;
	}

	public void setThumbnailWidth(int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	public int getThumbnailHeight() {
		return thumbnailHeight;
	}

	public void setThumbnailHeight(int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}

	/**
	 * Never returns null; it creates an empty Vector2D until a bitmap has been decoded or fetched.
	 */
	public final Vector2D getOriginalDimensions() {
		if (originalDimensions == null) {
			originalDimensions = new Vector2D();
		}

		return originalDimensions;
	}

	private final void setOriginalDimensions(Bitmap image) {
		if (image != null) {
			if (originalDimensions == null) {
				originalDimensions = new Vector2D();
			}

			originalDimensions.x = image.getWidth();
			originalDimensions.y = image.getHeight();
		}
	}
}
