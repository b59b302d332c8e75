package com.cyvotia.app724738.net;

import android.content.Context;

import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.IMessageCallback;
import com.cyvotia.app724738.systems.LogSystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This downloader is a special type of downloader. The purpose of this
 * downloader is to try a primary download and fall back to a secondary
 * one before giving up.
 * 
 */
public class FallbackDownloader implements IDownloader {

	/**
	 * Both are used for every call and share init/destroy.
	 */
	private IDownloader primary;
	private IDownloader secondary;

	public FallbackDownloader(IDownloader primary, IDownloader secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	/**
	 * An exception from the primary leaves RESULT_FAIL_UNKNOWN, so it also falls back. The
	 * primary writes into memory first and its bytes are passed on only when it does not fail, so
	 * a primary that fails part way leaves nothing in front of the secondary's bytes.
	 */
	public int get(String url, OutputStream output, IMessageCallback callback) {
		int result = Result.RESULT_FAIL_UNKNOWN;
		ByteArrayOutputStream primaryOutput = new ByteArrayOutputStream();
		try {
			result = primary.get(url, primaryOutput, callback);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		// Failure category: fall back unless the limit was exceeded or memory ran out
		if ((result & Result.MASK) == Result.RESULT_FAIL) {
			if ((result == Result.RESULT_FAIL_DATA_TOO_LARGE)
					|| (result == Result.RESULT_FAIL_OUT_OF_MEMORY)) {
				return result;
			} else {
				LogSystem.getLogger().warn(
						"Primary downloader ["
								+ primary.getClass().getSimpleName()
								+ "] failed, falling back to ["
								+ secondary.getClass().getSimpleName() + "]");
				// Secondary exceptions are not caught here and reach the caller.
				return secondary.get(url, output, callback);
			}
		}

		try {
			primaryOutput.writeTo(output);
		} catch (IOException e) {
			ErrorHandler.handleException(e);
			result = Result.RESULT_FAIL_IO_ERROR;
		}
		return result;
	}

	/**
	 * Same fallback rules as the stream-writing form. The returned stream, if any, comes from
	 * whichever downloader produced the result.
	 */
	public GetResult get(String url, IMessageCallback callback) {
		GetResult result = new GetResult();
		result.result = Result.RESULT_FAIL_UNKNOWN;
		try {
			result = primary.get(url, callback);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		if ((result.result & Result.MASK) == Result.RESULT_FAIL) {
			if ((result.result == Result.RESULT_FAIL_DATA_TOO_LARGE)
					|| (result.result == Result.RESULT_FAIL_OUT_OF_MEMORY)) {
				return result;
			} else {
				LogSystem.getLogger().warn(
						"Primary downloader ["
								+ primary.getClass().getSimpleName()
								+ "] failed, falling back to ["
								+ secondary.getClass().getSimpleName() + "]");
				result = secondary.get(url, callback);
			}
		}

		return result;
	}

	@Override
	public void init(Context context) {
		primary.init(context);
		secondary.init(context);
	}

	@Override
	public void destroy(Context context) {
		primary.destroy(context);
		secondary.destroy(context);
	}
}
