package com.cyvotia.app724738.net;

import android.content.Context;

import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.IMessageCallback;
import com.cyvotia.app724738.systems.LogSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * NOTE: This does not handle authentication, cookies or any
 * of the niceties.
 * 
 */
public class URLDownloader extends AbstractDownloader {
	private int connectionTimeout = 20000;
	private int readTimeout = 20000;

	public URLDownloader(Context context) {
		super(context);
	}

	@Override
	public void init(Context context) {
		// Do nothing
	}

	@Override
	public void destroy(Context context) {
		// Do nothing
	}

	/**
	 * No size check happens before reading. totalBytes stays -1, so progress is shown in kilobytes
	 * and the limit applies only while copying.
	 */
	public GetResult get(final String url, final IMessageCallback callback) {

		final GetResult result = new GetResult();
		// Set by the worker when it is done or by the caller when it stops waiting, whichever
		// comes first.
		final AtomicBoolean settled = new AtomicBoolean();

		final CountDownLatch latch = new CountDownLatch(1);
		// The stream opens on its own thread, so the 20 s latch wait bounds how long the caller
		// blocks, whatever the connection and read timeouts.
		Thread t = new Thread() {
			public void run() {

				try {
					LogSystem.getLogger().info("Opening URL [" + url + "]");
					URL aURL = new URL(url);
					// Success is recorded only after the stream opens, so an exception keeps the
					// code set by its catch.
					URLConnection connection = aURL.openConnection();
					connection.setConnectTimeout(connectionTimeout);
					connection.setReadTimeout(readTimeout);
					result.stream = connection.getInputStream();

					result.result = Result.RESULT_SUCCESS;
					
				} catch (MalformedURLException e) {
					ErrorHandler.handleSimpleWarning("Invalid URL " + url, e);
					result.result = Result.RESULT_FAIL_INVALID_URL;
				} catch (ConnectTimeoutException e) {
					ErrorHandler
							.handleSimpleWarning("Connection timeout " + url, e);
					result.result = Result.RESULT_FAIL_TIMEOUT;

				} catch (FileNotFoundException e) {
					ErrorHandler.handleSimpleWarning("Resource not found "
							+ url, e);
					result.result = Result.RESULT_FAIL_NOT_FOUND;
				} catch (IOException e) {
					ErrorHandler.handleSimpleWarning("Connection failure "
							+ url, e);
					result.result = Result.RESULT_FAIL_IO_ERROR;
				} finally {
					// Counted down in every case so the caller is not held for the full 20 s after
					// a quick failure.
					settle(settled, result);
					latch.countDown();
				}
			}
		};
		t.start();
		try {
			// If this wait expires, the timeout code is returned even though the thread may still
			// be opening the connection; the thread then closes the stream it opens.
			if (!latch.await(20, TimeUnit.SECONDS)) {
				ErrorHandler.handleSimpleWarning(
						"Timeout waiting for data from " + url, null);
				return timedOut(settled, result);
			}
		} catch (InterruptedException e) {
			ErrorHandler.handleSimpleWarning("Timeout waiting for data from "
					+ url, e);
			return timedOut(settled, result);
		}

		return result;

	}

	public final int getConnectionTimeout() {
		return connectionTimeout;
	}

	public final void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public final int getReadTimeout() {
		return readTimeout;
	}

	public final void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
}
