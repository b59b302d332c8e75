/*
 * Fetches a URL with the Apache HTTP client on a worker thread and returns a GetResult whose open
 * stream the inherited copy method reads. init must run before get, because it builds the shared
 * parameters and the static pooled connection manager that each request's client is created with;
 * destroy shuts that manager down. Each get starts its own thread, which maps the HTTP status or
 * exception to a Result code. The caller waits on a latch, and a shared flag decides whether it
 * returns the worker's result or a timeout result.
 */
package com.cyvotia.app724738.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.IMessageCallback;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientDownloader extends AbstractDownloader {

	private HttpParams httpParameters;

	/**
	 * Static, so all instances share it: each init replaces it, and destroy shuts down whichever
	 * manager was assigned last.
	 */
	private static ThreadSafeClientConnManager manager;

	public HttpClientDownloader(Context context) {
		super(context);
	}

	@Override
	public void init(Context context) {
		httpParameters = new BasicHttpParams();
		httpParameters.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);

		// Both values are milliseconds, and 10000 is passed to the config lookup as the fallback.
		int connectionTimeout = SystemManager.getInstance()
				.getConfigSystem().getSysConfig().getIntProperty(
						"net.connection.timeout", 10000);
		int soTimeout = SystemManager.getInstance()
				.getConfigSystem().getSysConfig().getIntProperty(
						"net.data.timeout", 10000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		// URLs with the "feed" scheme are connected like plain http on port 80.
		schemeRegistry.register(new Scheme("feed", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		manager = new ThreadSafeClientConnManager(httpParameters,
				schemeRegistry);
		// The timeouts go into the shared params object, which each client in get is built with.
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, soTimeout);

	}

	@Override
	public void destroy(Context context) {
		if (manager != null) {
			manager.shutdown();
		}
	}

	/**
	 * Runs the request on a new thread and waits at most 20 s. That bounds the caller even if the
	 * configured socket timeouts are longer; a worker still running then closes what it opens.
	 */
	public GetResult get(final String url, final IMessageCallback callback) {

		final GetResult result = new GetResult();
		// Set by the worker when it is done or by the caller when it stops waiting, whichever
		// comes first.
		final AtomicBoolean settled = new AtomicBoolean();

		final CountDownLatch latch = new CountDownLatch(1);
		Thread t = new Thread() {
			public void run() {

				try {
					HttpClient client = new DefaultHttpClient(manager,
							httpParameters);
					// This is the platform's configured proxy; an empty host means the request
					// connects directly.
					String proxyHost = Proxy.getDefaultHost();

					if (!StringUtils.isEmpty(proxyHost)) {
						HttpHost proxy = new HttpHost(Proxy.getDefaultHost(),
								Proxy.getDefaultPort());
						LogSystem.getLogger().info(
								"Using http proxy [" + proxy.getHostName()
										+ ":" + proxy.getPort() + "]");
						client.getParams().setParameter(
								ConnRoutePNames.DEFAULT_PROXY, proxy);
					}

					HttpGet getRequest = new HttpGet(url);

					if (callback != null)
						callback.onMessage(context
								.getString(R.string.net_connecting));

					if (LogSystem.getLogger().isDebugEnabled())
						LogSystem.getLogger().debug(
								this.getClass().getSimpleName()
										+ " Executing http get [" + url + "]");

					// The request advertises only feed formats as acceptable.
					getRequest
							.addHeader("Accept",
									"application/rss+xml,application/rdf+xml,application/atom+xml");

					HttpResponse response = client.execute(getRequest);
					int statusCode = response.getStatusLine().getStatusCode();

					LogSystem.getLogger().debug(
							"Got http response [" + statusCode + "]");

					if (statusCode == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();

						// An unknown length comes back as -1, which never exceeds the limit, so
						// the body is admitted and the copy loop enforces the cap instead. The -1
						// then reaches totalBytes, so progress is shown in kilobytes rather than
						// as a percentage.
						long totalBytes = entity.getContentLength();

						if (totalBytes > getMaxDataSizeBytes()) {
							result.result = Result.RESULT_FAIL_DATA_TOO_LARGE;
						} else {
							result.result = Result.RESULT_SUCCESS;
							result.totalBytes = totalBytes;
							result.stream = response.getEntity().getContent();
						}
					} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
						result.result = Result.RESULT_FAIL_NOT_FOUND;
					} else {
						result.result = Result.RESULT_FAIL_UNKNOWN;
					}
					// Without a stream for the caller to close, the connection goes back to the
					// pool here.
					if (result.stream == null) {
						getRequest.abort();
					}
				} catch (OutOfMemoryError e) {
					result.result = Result.RESULT_FAIL_OUT_OF_MEMORY;
					ErrorHandler.handleSimpleWarning(
							"Out of memory loading image from " + url, e);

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
				} catch (Exception e) {
					ErrorHandler.handleSimpleWarning("Unknown failure " + url,
							e);
					result.result = Result.RESULT_FAIL_UNKNOWN;
				} finally {
					// settle claims the shared flag first, and it closes the stream if the caller
					// has already given up. Counting down afterwards releases the waiting caller.
					settle(settled, result);
					latch.countDown();
				}
			}
		};
		t.start();
		try {
			// If neither the wait nor the worker finished first, timedOut returns a fresh timeout
			// result, so later writes to result are never seen. For example, a worker that settles
			// at 19 s wins the flag, and its own result is returned even if the wait then ends on
			// an interrupt.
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
}
