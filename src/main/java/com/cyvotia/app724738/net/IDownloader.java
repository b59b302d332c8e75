/*
 * Implementations expect init before get and destroy afterwards; get either copies a URL into an
 * output or returns an open result.
 */
package com.cyvotia.app724738.net;

import android.content.Context;

import com.cyvotia.app724738.event.IMessageCallback;

import java.io.OutputStream;

public interface IDownloader {

	public int get(String url, OutputStream output, IMessageCallback callback);
	
	public GetResult get(String url, IMessageCallback callback);

	public void init(Context context);

	public void destroy(Context context);
}
