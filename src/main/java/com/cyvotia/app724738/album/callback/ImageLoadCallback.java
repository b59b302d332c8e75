/*
 * Callback for single-image loads. It posts message 10002 to the owning activity's message handler
 * as soon as a load finishes, leaving the UI work to whoever handles that message. Errors go to
 * the shared error handler.
 */
package com.cyvotia.app724738.album.callback;

import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.image.cache.ImageCacheRef;

public class ImageLoadCallback implements ICallback<ImageCacheRef> {
	private BaseActivity source;

	public ImageLoadCallback(BaseActivity source) { this.source = source; }

	public void onCompleteImmediate(ImageCacheRef object, Integer result) {
		source.getMessageHandler().sendEmptyMessage(10002);
	}

	public void onCompleteUI(ImageCacheRef object, Integer result) {}

	public final void onMessage(String message) {}

	public void onError(Exception e, Integer result) {
		onMessage("Error");
		ErrorHandler.handleException(e);
	}
}
