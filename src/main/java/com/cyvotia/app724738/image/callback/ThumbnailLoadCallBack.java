/*
 * Callback for thumbnail loads whose only effect on success is in onCompleteImmediate: when the
 * source context is a BaseActivity it posts empty message 10004 to that activity's handler, and
 * other contexts get nothing. Errors go to ErrorHandler, while onMessage and onCompleteUI do
 * nothing.
 */
package com.cyvotia.app724738.image.callback;

import android.content.Context;

import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.image.cache.ImageCacheRef;

public class ThumbnailLoadCallBack implements ICallback<ImageCacheRef> {

	private Context source;

	public ThumbnailLoadCallBack(Context source) {
		this.source = source;
	}

	@Override
	public void onCompleteUI(ImageCacheRef object, Integer result) {
	}

	@Override
	public final void onMessage(String message) {
	}

	@Override
	public void onError(Exception error, Integer result) {
		onMessage("Error");
		ErrorHandler.handleException(error);
	}

	@Override
	public void onCompleteImmediate(ImageCacheRef object, Integer result) {
		if (source instanceof BaseActivity) {
			// tell the activity a thumbnail is ready
			((BaseActivity) source).getMessageHandler().sendEmptyMessage(10004);
		}
	}

}
