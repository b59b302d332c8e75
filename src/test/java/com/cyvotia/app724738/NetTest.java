/*
 * Tests the download layer: AbstractDownloader's size cap when copying to a stream, when
 * FallbackDownloader tries its second downloader, how the HTTP downloaders handle refused and slow
 * responses, and PatchInputStream's skip. Fixed returns a set result with 100 zero bytes and
 * counts its calls, so result codes, output size and call counts show which path ran. The network
 * tests start a local server or open their own socket and close it in a finally block.
 */
package com.cyvotia.app724738;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.event.IMessageCallback;
import com.cyvotia.app724738.io.PatchInputStream;
import com.cyvotia.app724738.net.AbstractDownloader;
import com.cyvotia.app724738.net.FallbackDownloader;
import com.cyvotia.app724738.net.GetResult;
import com.cyvotia.app724738.net.HttpClientDownloader;
import com.cyvotia.app724738.net.IDownloader;
import com.cyvotia.app724738.net.URLDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/**
 * The downloaders' size limit and fallback rules.
 */
public class NetTest extends AppTestBase {

	/**
	 * Answers every url with the same result and, on success, 100 bytes.
	 */
	static class Fixed extends AbstractDownloader {
		/**
		 * Result code every get returns; calls counts gets so a test can tell whether a secondary
		 * was used.
		 */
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
			// The stream is attached whatever the result.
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
		// With a 50-byte cap and a 10-byte buffer the copy stops after five reads: 50 bytes are
		// written and the result is DATA_TOO_LARGE.
		downloader.setMaxDataSizeBytes(50);
		downloader.setBufferSize(10);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, downloader.get("u", out, null));
		assertEquals(50, out.size());

		// A cap of 0 means no limit, so all 100 bytes come through.
		downloader.setMaxDataSizeBytes(0);
		out.reset();
		assertEquals(Result.RESULT_SUCCESS, downloader.get("u", out, null));
		assertEquals(100, out.size());

		// A failing result from the downloader is passed back unchanged.
		assertEquals(Result.RESULT_FAIL_NOT_FOUND, new Fixed(app(), Result.RESULT_FAIL_NOT_FOUND).get("u", out, null));
	}

	/**
	 * Shared output, reset by each fallback call so its size shows only that call's bytes.
	 */
	private final ByteArrayOutputStream fallbackOutput = new ByteArrayOutputStream();

	private int fallback(IDownloader primary, Fixed secondary) {
		fallbackOutput.reset();
		return new FallbackDownloader(primary, secondary).get("u", fallbackOutput, null);
	}

	@Test
	public void fallbackIsTriedUnlessThePrimaryHitALimit() {
		Fixed secondary = new Fixed(app(), Result.RESULT_SUCCESS);
		// An I/O failure from the primary makes the secondary run.
		assertEquals(Result.RESULT_SUCCESS, fallback(new Fixed(app(), Result.RESULT_FAIL_IO_ERROR), secondary));
		assertEquals(1, secondary.calls);

		IDownloader cutOff = new Fixed(app(), Result.RESULT_SUCCESS) {
			public GetResult get(String url, IMessageCallback callback) {
				GetResult got = super.get(url, callback);
				// The stream gives 10 bytes, then throws mid-read; although the primary reported
				// success, the output ends with only the secondary's 100 bytes, not 110, so the
				// partial bytes are dropped.
				got.stream = new SequenceInputStream(new ByteArrayInputStream(new byte[10]), new InputStream() {
					public int read() throws IOException {
						throw new IOException("connection reset");
					}
				});
				return got;
			}
		};
		assertEquals(Result.RESULT_SUCCESS, fallback(cutOff, new Fixed(app(), Result.RESULT_SUCCESS)));
		assertEquals(100, fallbackOutput.size());

		// Hitting the size cap or running out of memory is final: the secondary is not tried, as
		// its unchanged call count shows.
		assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, fallback(new Fixed(app(), Result.RESULT_FAIL_DATA_TOO_LARGE), secondary));
		assertEquals(Result.RESULT_FAIL_OUT_OF_MEMORY, fallback(new Fixed(app(), Result.RESULT_FAIL_OUT_OF_MEMORY), secondary));
		assertEquals(Result.RESULT_SUCCESS, fallback(new Fixed(app(), Result.RESULT_SUCCESS), secondary));
		assertEquals(1, secondary.calls);
		assertEquals(100, fallbackOutput.size());

		// An exception from the primary is treated as a failure, so the secondary runs and its
		// count goes to 2.
		IDownloader throwing = new Fixed(app(), 0) {
			public GetResult get(String url, IMessageCallback callback) {
				throw new IllegalStateException("broken");
			}
		};
		fallback(throwing, secondary);
		assertEquals(2, secondary.calls);
	}

	@Test
	public void refusedRequestsGiveTheirConnectionBack() throws Exception {
		TestServer server = new TestServer().start();
		try {
			SystemManager.getInstance().getConfigSystem().onCreate(app());
			HttpClientDownloader downloader = new HttpClientDownloader(app());
			downloader.init(app());
			// Repeating the refused request checks that a refused response does not keep its
			// connection held.
			for (int i = 0; i < 3; i++) {
				assertEquals("request " + i, Result.RESULT_FAIL_NOT_FOUND, downloader.get("http://127.0.0.1:8765/none", null).result);
			}
			downloader.destroy(app());
		} finally {
			server.stop();
		}
	}

	/**
	 * Answers one request with a header line every three seconds, so the response takes past the downloaders'
	 * 20 s wait but no read waits long enough to time out.
	 */
	private static void answerSlowly(ServerSocket server) {
		try {
			Socket client = server.accept();
			InputStream in = client.getInputStream();
			// Reads the request up to the blank line ending its headers; carriage returns are not
			// stored as the last character, so CRLF CRLF also ends the loop.
			for (int last = 0, c; (c = in.read()) >= 0 && !(c == '\n' && last == '\n'); last = c == '\r' ? last : c) {
			}
			OutputStream out = client.getOutputStream();
			out.write("HTTP/1.1 200 OK\r\n".getBytes());
			// Eight header lines three seconds apart keep each gap short while the whole header
			// takes about 24 seconds.
			for (int i = 0; i < 8; i++) {
				out.flush();
				Thread.sleep(3000);
				out.write(("X-Wait: " + i + "\r\n").getBytes());
			}
			out.write("Content-Length: 2\r\nConnection: close\r\n\r\nok".getBytes());
			out.flush();
			Thread.sleep(1000);
			client.close();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void aGetThatTimesOutKeepsItsTimeoutResult() throws Exception {
		SystemManager.getInstance().getConfigSystem().onCreate(app());
		// Loopback with a backlog of 5 and a port picked by the system; two acceptors run because
		// each downloader makes one request.
		final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		final String url = "http://127.0.0.1:" + server.getLocalPort() + "/slow";
		ExecutorService threads = Executors.newFixedThreadPool(4);
		try {
			Future<?> first = threads.submit(() -> answerSlowly(server));
			Future<?> second = threads.submit(() -> answerSlowly(server));
			HttpClientDownloader httpClient = new HttpClientDownloader(app());
			httpClient.init(app());
			Future<GetResult> viaHttpClient = threads.submit(() -> httpClient.get(url, null));
			Future<GetResult> viaUrl = threads.submit(() -> new URLDownloader(app()).get(url, null));
			// Both results are taken before waiting on the server threads, which finish only after
			// their slow answers.
			GetResult[] results = { viaHttpClient.get(), viaUrl.get() };
			first.get();
			second.get();
			Thread.sleep(500);
			for (GetResult result : results) {
				// Both downloaders must report TIMEOUT with no stream, even though the server does
				// send a complete response in the end.
				assertEquals(Result.RESULT_FAIL_TIMEOUT, result.result);
				assertEquals(null, result.stream);
			}
			httpClient.destroy(app());
		} finally {
			threads.shutdownNow();
			server.close();
		}
	}

	@Test
	public void patchedSkipGoesOnWhereTheStreamSkipsNothing() throws Exception {
		// A stream whose own skip always returns 0, so PatchInputStream must advance by other
		// means.
		ByteArrayInputStream lazy = new ByteArrayInputStream(new byte[] { 1, 2, 3, 4, 5, 6 }) {
			public synchronized long skip(long n) {
				return 0;
			}
		};
		PatchInputStream in = new PatchInputStream(lazy);
		// Skipping 4 of 6 bytes lands on byte 5; asking to skip 10 then skips the 1 byte left, and
		// the stream is at its end.
		assertEquals(4, in.skip(4));
		assertEquals(5, in.read());
		assertEquals(1, in.skip(10));
		assertEquals(-1, in.read());
	}
}
