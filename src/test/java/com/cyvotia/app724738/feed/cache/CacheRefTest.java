/*
 * Drives a FeedCache entry and an ImageCache entry through each load outcome, feeding providers
 * from downloaders that return fixed bytes from stubs/server/content, so no server has to run and
 * the url only keys the entries. Before each test createSystems calls SystemManager's onCreate,
 * and the image test then switches its connection system to airplane mode.
 */
package com.cyvotia.app724738.feed.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app724738.AppTestBase;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.event.IMessageCallback;
import com.cyvotia.app724738.feed.provider.FeedCacheProvider;
import com.cyvotia.app724738.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app724738.image.cache.ImageCache;
import com.cyvotia.app724738.image.cache.ImageCacheRef;
import com.cyvotia.app724738.image.provider.ImageProvider;
import com.cyvotia.app724738.net.GetResult;
import com.cyvotia.app724738.net.IDownloader;
import com.cyvotia.app724738.systems.ConnectionSystem;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

/**
 * The result codes of the feed and image cache entries' local and remote loads.
 */
public class CacheRefTest extends AppTestBase {

	/**
	 * Answers every url with the given bytes.
	 */
	private static IDownloader serving(final byte[] body) {
		// Both get variants ignore url and callback and return the same bytes, so a provider sees
		// identical content whatever it asks for.
		return new IDownloader() {
			public int get(String url, OutputStream output, IMessageCallback callback) {
				try {
					output.write(body);
				} catch (Exception e) {
					return Result.RESULT_FAIL_IO_ERROR;
				}
				return Result.RESULT_SUCCESS;
			}

			public GetResult get(String url, IMessageCallback callback) {
				GetResult result = new GetResult();
				result.result = Result.RESULT_SUCCESS;
				// A new stream per call, so every fetch reads the body from the start.
				result.stream = new ByteArrayInputStream(body);
				return result;
			}

			public void init(Context context) {
			}

			public void destroy(Context context) {
			}
		};
	}

	private static byte[] file(String path) throws Exception {
		return Files.readAllBytes(Paths.get("stubs/server/content/" + path));
	}

	private void store(CacheFeedRef ref, String text) throws Exception {
		// Writes the entry's own file, which loadFromLocalStore reads back in the checks below.
		FileOutputStream out = new FileOutputStream(ref.getFile(app()));
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Before
	public void createSystems() {
		SystemManager.getInstance().onCreate(app());
	}

	@Test
	public void feedRefCodes() throws Exception {
		FeedCache cache = new FeedCache(app());
		cache.setObjectFactory(new FeedCacheRefFactory(cache));
		CacheFeedRef ref = cache.get("http://127.0.0.1:8765/feeds/news.xml");

		assertEquals(Result.RESULT_FAIL_NO_PROVIDER, ref.loadFromProvider(app(), null));
		// The provider serves album.xml although the url names news.xml, so a remote load is told
		// apart from the stored news feed by its title.
		cache.setFeedProvider(new FeedCacheProvider(new CyvoTiaFeedReader(), serving(file("feeds/album.xml"))));
		assertEquals(Result.RESULT_FAIL_NOT_FOUND, ref.loadFromLocalStore(app(), null));
		store(ref, new String(file("feeds/news.xml"), "UTF-8"));
		assertEquals(Result.RESULT_SUCCESS_FILE, ref.loadFromLocalStore(app(), null));
		assertEquals(4, ref.getFeed().getEntries().size());
		store(ref, "<rss><channel><title>Empty</title></channel></rss>");
		// A well-formed feed with no entries counts as not found locally.
		assertEquals(Result.RESULT_FAIL_NOT_FOUND, ref.loadFromLocalStore(app(), null));
		store(ref, "<rss><channel>");
		assertEquals(Result.RESULT_FAIL_BAD_FEED, ref.loadFromLocalStore(app(), null));

		assertEquals(Result.RESULT_SUCCESS, ref.loadFromProvider(app(), null));
		assertEquals("CyvoTia Photos", ref.getFeed().getTitle());
		cache.setFeedProvider(new FeedCacheProvider(new CyvoTiaFeedReader(), serving("<rss><channel/></rss>".getBytes())));
		// An empty channel from the provider gives BAD_FEED, unlike the empty stored feed above,
		// which gave NOT_FOUND.
		assertEquals(Result.RESULT_FAIL_BAD_FEED, ref.loadFromProvider(app(), null));
	}

	@Test
	public void imageRefCodes() throws Exception {
		ImageCache cache = new ImageCache(app());
		cache.setObjectFactory(new com.cyvotia.app724738.image.cache.ImageCacheRefFactory(cache));
		String url = "http://127.0.0.1:8765/images/photo1.png";
		assertEquals(Result.RESULT_FAIL_NO_PROVIDER, cache.get(url).loadData(app(), null));

		cache.setImageProvider(new ImageProvider(serving(file("images/photo1.png"))));
		ImageCacheRef ref = cache.get(url);
		assertEquals(Result.RESULT_SUCCESS, ref.loadData(app(), null));
		assertTrue(ref.isDataLoaded(app()));
		// 200 is the width of the sample photo1.png.
		assertEquals(200, ref.getOriginalDimensions().x);
		// Both the full file and the thumbnail are on disk now; the offline load below depends on
		// them.
		assertTrue(ref.getFile(app()).exists() && ref.getThumbnailFile(app()).exists());

		SystemManager.getInstance().getConnectionSystem().setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
		// Made straight from the factory rather than through cache.get, so its success has to come
		// from the files ref wrote.
		ImageCacheRef again = new com.cyvotia.app724738.image.cache.ImageCacheRefFactory(cache).create(url);
		assertEquals(Result.RESULT_SUCCESS_FILE, again.loadData(app(), null));
		assertNotNull(again.getThumbnail());
		ImageCacheRef missing = new com.cyvotia.app724738.image.cache.ImageCacheRefFactory(cache).create(url + "?other");
		// serving would answer any url, so this code shows the connection state is checked before
		// the provider is asked.
		assertEquals(Result.RESULT_FAIL_NO_CONNECTION, missing.loadData(app(), null));
	}
}
