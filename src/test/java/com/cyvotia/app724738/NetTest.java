package com.cyvotia.app724738;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.event.IMessageCallback;
import com.cyvotia.app724738.io.PatchInputStream;
import com.cyvotia.app724738.net.AbstractDownloader;
import com.cyvotia.app724738.net.FallbackDownloader;
import com.cyvotia.app724738.net.GetResult;
import com.cyvotia.app724738.net.IDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.junit.Test;

/**
 * The downloaders' size limit and fallback rules.
 */
public class NetTest extends AppTestBase {

	/**
	 * Answers every url with the same result and, on success, 100 bytes.
	 */
	static class Fixed extends AbstractDownloader {
		final int result;
		int calls;

		Fixed(Context context, int result) {
			super(context);
			this.result = result;
		}

		public GetResult get(String url, IMessageCallback callback) {
			calls++;
			GetResult got = new GetResult();
			got.result = result;
			got.stream = new ByteArrayInputStream(new byte[100]);
			return got;
		}

		public void init(Context context) {
		}

		public void destroy(Context context) {
		}
	}

	@Test
	public void downloadsPastTheSizeLimitFail() {
		Fixed downloader = new Fixed(app(), Result.RESULT_SUCCESS);
		downloader.setMaxDataSizeBytes(50);
		downloader.setBufferSize(10);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, downloader.get("u", out, null));
		assertEquals(50, out.size());

		downloader.setMaxDataSizeBytes(0);
		out.reset();
		assertEquals(Result.RESULT_SUCCESS, downloader.get("u", out, null));
		assertEquals(100, out.size());

		assertEquals(Result.RESULT_FAIL_NOT_FOUND, new Fixed(app(), Result.RESULT_FAIL_NOT_FOUND).get("u", out, null));
	}

	private int fallback(IDownloader primary, Fixed secondary) {
		return new FallbackDownloader(primary, secondary).get("u", new ByteArrayOutputStream(), null);
	}

	@Test
	public void fallbackIsTriedUnlessThePrimaryHitALimit() {
		Fixed secondary = new Fixed(app(), Result.RESULT_SUCCESS);
		assertEquals(Result.RESULT_SUCCESS, fallback(new Fixed(app(), Result.RESULT_FAIL_IO_ERROR), secondary));
		assertEquals(1, secondary.calls);

		assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, fallback(new Fixed(app(), Result.RESULT_FAIL_DATA_TOO_LARGE), secondary));
		assertEquals(Result.RESULT_FAIL_OUT_OF_MEMORY, fallback(new Fixed(app(), Result.RESULT_FAIL_OUT_OF_MEMORY), secondary));
		assertEquals(Result.RESULT_SUCCESS, fallback(new Fixed(app(), Result.RESULT_SUCCESS), secondary));
		assertEquals(1, secondary.calls);

		IDownloader throwing = new Fixed(app(), 0) {
			public GetResult get(String url, IMessageCallback callback) {
				throw new IllegalStateException("broken");
			}
		};
		fallback(throwing, secondary);
		assertEquals(2, secondary.calls);
	}

	@Test
	public void patchedSkipGoesOnWhereTheStreamSkipsNothing() throws Exception {
		ByteArrayInputStream lazy = new ByteArrayInputStream(new byte[] { 1, 2, 3, 4, 5, 6 }) {
			public synchronized long skip(long n) {
				return 0;
			}
		};
		PatchInputStream in = new PatchInputStream(lazy);
		assertEquals(4, in.skip(4));
		assertEquals(5, in.read());
		assertEquals(1, in.skip(10));
		assertEquals(-1, in.read());
	}
}
