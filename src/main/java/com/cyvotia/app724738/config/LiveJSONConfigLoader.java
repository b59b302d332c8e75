/*
 * Fetches the config over the network when no kept copy exists or the copy is too old, and stores
 * the raw bytes after they parse. On any failure it falls back to the kept file and then to the
 * bundled asset of the same name. init must run before loadConfig, because keptCopy is null until
 * then. A downloader must be set before the first fetch. Fetch and parse failures are logged or
 * passed to ErrorHandler, and the next source is tried.
 */
package com.cyvotia.app724738.config;

import android.content.Context;

import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.net.IDownloader;
import com.cyvotia.app724738.systems.LogSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Loads the app config from <host>/<buildId>/<fileName> and keeps a copy in the app's files. The
 * copy is used while it is younger than the max life (0 or less: no limit); when a fetch or parse
 * fails, the kept copy and then the bundled config are used.
 */
public class LiveJSONConfigLoader {

	private final String fileName;
	private final String host;
	private final String buildId;
	private IDownloader downloader;
	/**
	 * The default of -1 never expires a kept copy.
	 */
	private long maxLifeMinutes = -1;
	private File keptCopy;

	public LiveJSONConfigLoader(String fileName, String host, String buildId) {
		this.fileName = fileName;
		this.host = host;
		this.buildId = buildId;
	}

	public void init(Context context) {
		keptCopy = context.getFileStreamPath(fileName);
	}

	public void setDownloader(IDownloader downloader) {
		this.downloader = downloader;
	}

	public void setMaxLifeMinutes(long maxLifeMinutes) {
		this.maxLifeMinutes = maxLifeMinutes;
	}

	public AppConfig loadConfig(Context context) throws Exception {
		if (!keptCopy.exists() || isExpired()) {
			String url = host + "/" + buildId + "/" + fileName;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int result = downloader.get(url, out, null);
			// Result.MASK keeps only the outcome bits for comparison with SUCCESS.
			if ((result & Result.MASK) == Result.SUCCESS) {
				try {
					// Parsing comes before writing, so bytes that do not parse never replace the
					// kept copy.
					AppConfig config = AssetJSONConfigLoader.read(context, new ByteArrayInputStream(out.toByteArray()));
					FileOutputStream copy = new FileOutputStream(keptCopy);
					try {
						out.writeTo(copy);
					} finally {
						copy.close();
					}
					LogSystem.getLogger().info("Live config loaded from [" + url + "]");
					return config;
				} catch (Exception e) {
					// The exception is reported and control falls through to the kept copy.
					ErrorHandler.handleException(e);
				}
			} else {
				LogSystem.getLogger().warn("Live config [" + url + "] failed with [" + Result.decode(result) + "]");
			}
		}

		// Reached when the kept copy is still fresh, or when the fetch or its parse failed.
		if (keptCopy.exists()) {
			InputStream in = new FileInputStream(keptCopy);
			try {
				return AssetJSONConfigLoader.read(context, in);
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			} finally {
				in.close();
			}
		}
		return new AssetJSONConfigLoader(fileName).loadConfig(context);
	}

	private boolean isExpired() {
		// Example: with a max life of 30 minutes, a copy last modified more than 1,800,000 ms ago
		// is fetched again. The 60000L keeps the multiplication in long arithmetic.
		return maxLifeMinutes > 0 && System.currentTimeMillis() - keptCopy.lastModified() > maxLifeMinutes * 60000L;
	}
}
