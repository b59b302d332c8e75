package com.cyvotia.app724738.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.image.cache.ImageCacheRef;
import com.cyvotia.app724738.message.IMessageHandler;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.ui.SafeBitmapDrawable;

/**
 * Flips between the image view (child 1) and the error view (child 2) once the cache entry for url
 * is ready. The caption is set only on success.
 */
public class AlbumLoadMessageHandler implements IMessageHandler {
	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView captionView;
	private String url;
	private String caption;

	/**
	 * The drawable this handler loaded, which only its own dispose recycles.
	 */
	private SafeBitmapDrawable image;
	private static final int VIEW_IMAGE = 1;
	private static final int VIEW_ERROR = 2;

	public AlbumLoadMessageHandler(ViewFlipper flipper, ImageView imageView, TextView captionView,
	                               String url, String caption) {
		this.flipper = flipper;
		this.imageView = imageView;
		this.captionView = captionView;
		this.url = url;
		this.caption = caption;
	}

	public void handleMessage(BaseActivity activity, Message message) {
		LogSystem.getLogger().info("Image [" + url + "] loaded");

		int destination = VIEW_IMAGE;

		ImageCacheRef imageCacheRef = SystemManager.getInstance().getCacheSystem().
				getImageCache().get(url);

		// With no cache entry, image stays null and the error view is shown.
		if (imageCacheRef != null) {
			image = imageCacheRef.getImage(activity);
		}

		// A recycled bitmap cannot be drawn, so it is routed to the error view.
		if (image != null && !image.isRecycled()) {
			imageView.setImageDrawable(image);
			if (captionView != null) {
				captionView.setText(caption);
			}
		} else {
			LogSystem.getLogger().error("No valid reference for image [" + url + "]");
			destination = VIEW_ERROR;
		}
		flipper.setDisplayedChild(destination);
	}

	/**
	 * Recycles the image
	 * Public to allow manual disposal before the object gets garbage collected
	 */
	public void dispose() {
		if (image != null) {
			image.getBitmap().recycle();
			System.gc(); //Image can be large so we make a gc request
		}
	}
}
