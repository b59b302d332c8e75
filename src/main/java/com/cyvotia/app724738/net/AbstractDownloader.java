package com.cyvotia.app724738.net;

import android.content.Context;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.IMessageCallback;
import com.cyvotia.app724738.systems.LogSystem;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for downloaders that open a stream via the abstract get and copy it into an output stream.
 * The copy stops with a size-limit code once more than maxDataSizeBytes arrive.
 */
public abstract class AbstractDownloader implements IDownloader {

	/**
	 * 5 MiB (5242880 bytes). Zero or less turns the limit off while copying.
	 */
	private long maxDataSizeBytes = 1024 * 1024 * 5;
	private int bufferSize = 4096;

	protected Context context;
	
	/**
	 * Whole-number percent, e.g. 2048 of 4096 bytes gives "50".
	 */
	private final NumberFormat numberFormat = new DecimalFormat("##0");
	/**
	 * Kilobytes rounded to whole units with grouping, e.g. 10240 bytes gives "10KB".
	 */
	private final NumberFormat bytesFormat = new DecimalFormat("##,##0KB");

	public AbstractDownloader(Context context) {
		this.context = context;
	}

	/**
	 * Returns a result code, never throws IOException. The input stream from the abstract get is
	 * closed here in every case, so subclasses must not close it themselves.
	 */
	public final int get(String url, OutputStream output,
			IMessageCallback callback) {

		int result;
		InputStream data = null;
		try {
			GetResult getResult = get(url, callback);
			// Success category of the status code
			if ((getResult.result & Result.MASK) == Result.SUCCESS) {
				data = getResult.stream;

				if (callback != null)
					callback.onMessage(context
							.getString(R.string.net_downloading));

				result = processStream(data, output, getResult, callback);
			} else {
				
				if (callback != null)
					callback.onMessage(context
							.getString(R.string.net_error));

				result = getResult.result;
			}
		} catch (IOException e) {
			ErrorHandler.handleException(e);
			// The same code HttpClientDownloader uses for an IOException, so FallbackDownloader
			// treats a failed copy like a failed connection.
			result = Result.RESULT_FAIL_IO_ERROR;
		} finally {
			try {
				if (null != data)
					data.close();
			} catch (IOException e) {
				ErrorHandler.handleException(e);
			}
		}
		return result;
	}

	/**
	 * Copies until end of stream and returns RESULT_SUCCESS, or RESULT_FAIL_DATA_TOO_LARGE if the
	 * limit is exceeded.
	 * Buffer size is read once, so changing it mid-copy has no effect.
	 */
	private int processStream(InputStream data, OutputStream output,
			GetResult getResult, IMessageCallback callback) throws IOException {
		int result = Result.RESULT_SUCCESS;
		BufferedInputStream dataInput = new BufferedInputStream(data,
				bufferSize);

		byte[] buffer = new byte[bufferSize];
		long totalBytes = 0;

		long totalDataBytes = getResult.totalBytes;

		int bytesRead = 0;
		// Loops until read returns -1. A zero-byte read writes nothing and reads again.
		do {
			bytesRead = dataInput.read(buffer, 0, buffer.length);
			if (bytesRead > 0) {
				LogSystem.getLogger().debug("Read [" + bytesRead + "] bytes");
				totalBytes = totalBytes + bytesRead;

				if (null != callback) {
					// A known length shows a percentage. An unknown length (-1) shows kilobytes
					// read so far.
					if (totalDataBytes > 0)
						callback.onMessage(getProgressMessage(totalDataBytes,
								totalBytes));
					else
						callback.onMessage(getBytesMessage(totalBytes));
				}

				// Stop once the size limit is exceeded
				if ((maxDataSizeBytes > 0) && (totalBytes > maxDataSizeBytes)) {
					// The chunk that crosses the limit is not written, but earlier chunks already
					// are, so output may hold a partial body.
					result = Result.RESULT_FAIL_DATA_TOO_LARGE;
					break;
				}

				LogSystem.getLogger().debug("Writing [" + bytesRead + "] bytes");
				output.write(buffer, 0, bytesRead);
			}


		} while (bytesRead >= 0);

		// Flushed on both normal end and limit break. The output is left open for the caller.
		output.flush();
		return result;
	}

	private final String getProgressMessage(long total, long current) {
		return context.getString(R.string.net_downloading)
				+ numberFormat.format(((float) current / (float) total) * 100)
				+ "%";
	}

	private final String getBytesMessage(long totalBytes) {
		return context.getString(R.string.net_downloading)
				+ bytesFormat.format(((float) totalBytes / 1024.0f));
	}

	public final long getMaxDataSizeBytes() {
		return maxDataSizeBytes;
	}

	public final void setMaxDataSizeBytes(long maxDataSizeBytes) {
		this.maxDataSizeBytes = maxDataSizeBytes;
	}

	public final int getBufferSize() {
		return bufferSize;
	}

	public final void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public abstract GetResult get(String url,
			IMessageCallback callback);

	/**
	 * What a caller hands back once it stops waiting for its worker thread: unless the worker
	 * finished first, a result of its own with the timeout code, which the worker's later writes
	 * do not change.
	 */
	protected static GetResult timedOut(AtomicBoolean settled, GetResult result) {
		if (!settled.compareAndSet(false, true)) {
			return result;
		}
		GetResult timedOut = new GetResult();
		timedOut.result = Result.RESULT_FAIL_TIMEOUT;
		return timedOut;
	}

	/**
	 * Called by the worker thread once it is done. If its caller has already stopped waiting,
	 * nobody reads the result, so the stream it opened is closed here.
	 */
	protected static void settle(AtomicBoolean settled, GetResult result) {
		if (!settled.compareAndSet(false, true) && result.stream != null) {
			try {
				result.stream.close();
			} catch (IOException e) {
				ErrorHandler.handleException(e);
			}
		}
	}
}
