/*
 * Callback for album loads. When a load finishes on the worker side, it posts message 10005 to the
 * activity's message handler if its context is a BaseActivity; any other context gets no signal.
 * Errors are passed to the shared error handler.
 */
package com.cyvotia.app724738.album.callback;

import android.content.Context;

import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.image.cache.ImageCacheRef;

public class AlbumLoadCallBack implements ICallback<ImageCacheRef> {
	private Context source;

	public AlbumLoadCallBack(Context source) { this.source = source; }

	public void onCompleteImmediate(ImageCacheRef object, Integer result) {
		if(source instanceof BaseActivity)  {
			((BaseActivity)source).getMessageHandler().sendEmptyMessage(10005);
		}
	}

	public void onCompleteUI(ImageCacheRef object, Integer result) {}

	public final void onMessage(String message) {}

	public void onError(Exception e, Integer result) {
		onMessage("Error");
		ErrorHandler.handleException(e);
	}
}
