/*
 * Exercises the cache layer directly. It covers TTLCache expiry, count and byte limits, its object
 * factory and its reaper; RemoteCachePersistable's choice between local store and provider;
 * AsyncTTLCache's retry cap; and AndroidCacheStore save and restore. Item and Remote are fakes
 * that record or script what the cache does with them, so the assertions read their event lists
 * and counters.
 */
package com.cyvotia.app724738;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app724738.cache.ICacheable;
import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.cache.TTLCache;
import com.cyvotia.app724738.cache.async.AsyncTTLCache;
import com.cyvotia.app724738.cache.remote.RemoteCachePersistable;
import com.cyvotia.app724738.cache.store.AndroidCacheStore;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.image.cache.ImageCache;
import com.cyvotia.app724738.image.cache.ImageCacheRef;
import com.cyvotia.app724738.systems.ConnectionSystem;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The time-to-live cache, its asynchronous loads and its store.
 */
public class CacheTest extends AppTestBase {

	/**
	 * A cached object that records what the cache did to it.
	 */
	static class Item implements ICacheable<String> {
		final String key;
		final long size;
		/**
		 * Each hook appends its event name, so a test can compare the whole call order as one
		 * string.
		 */
		final List<String> events = new ArrayList<String>();

		Item(String key, long size) {
			this.key = key;
			this.size = size;
		}

		public boolean onPut(Context context, String key) {
			// List.add returns true, so every hook reports success to the cache.
			return events.add("put");
		}

		public boolean onGet(Context context) {
			return events.add("get");
		}

		public boolean onRemove(Context context, boolean removeFromOnDisk) {
			return events.add(removeFromOnDisk ? "removed with file" : "removed");
		}

		public long getSizeInBytes(Context context) {
			return size;
		}

		public String getKey() {
			return key;
		}
	}

	@Test
	public void entriesExpireAfterTheirTtl() throws Exception {
		TTLCache<String, Item> cache = new TTLCache<String, Item>(app());
		Item shortLived = new Item("a", 1);
		Item kept = new Item("b", 1);
		// With the default TTL set to -1, b, put without a TTL of its own, is still there after
		// the 30 ms wait, while a has its own 10 ms TTL.
		cache.setDefaultTTL(-1);
		cache.put("a", shortLived, 10);
		cache.put("b", kept);
		assertSame(shortLived, cache.get("a"));
		Thread.sleep(30);
		assertNull(cache.get("a"));
		// Expiry is found on get: the first get returns a, and the second finds it past its TTL
		// and removes it with its file, without another onGet.
		assertEquals("[put, get, removed with file]", shortLived.events.toString());
		assertSame(kept, cache.get("b"));
	}

	@Test
	public void leastRecentlyUsedEntriesGoPastTheCountOrByteLimit() {
		TTLCache<String, Item> byCount = new TTLCache<String, Item>(app(), 1, 2);
		Item a = new Item("a", 1);
		Item b = new Item("b", 1);
		byCount.put("a", a);
		byCount.put("b", b);
		// Reading a before adding c leaves b as the least recently used entry, so b is the one
		// dropped, together with its file.
		byCount.get("a");
		byCount.put("c", new Item("c", 1));
		assertEquals("[a, c]", byCount.keySet().toString());
		assertEquals("removed with file", b.events.get(b.events.size() - 1));

		TTLCache<String, Item> byBytes = new TTLCache<String, Item>(app());
		// 60 + 30 = 90 bytes fits under 100; adding 30 more makes 120, so the oldest entry, a,
		// goes and 60 bytes remain.
		byBytes.setMaxCapacityBytes(100);
		byBytes.put("a", new Item("a", 60));
		byBytes.put("b", new Item("b", 30));
		assertEquals("[a, b]", byBytes.keySet().toString());
		byBytes.put("c", new Item("c", 30));
		assertEquals("[b, c]", byBytes.keySet().toString());
	}

	@Test
	public void factoryCreatesMissingEntries() {
		TTLCache<String, Item> cache = new TTLCache<String, Item>(app());
		// Without a factory a miss returns null; with one, the miss builds the entry and puts it,
		// and later gets return that same object.
		assertNull(cache.get("x"));
		cache.setObjectFactory(key -> new Item(key, 1));
		Item created = cache.get("x");
		assertEquals("x", created.getKey());
		// The entry built on a miss only sees onPut, not onGet.
		assertEquals("[put]", created.events.toString());
		assertSame(created, cache.get("x"));
	}

	@Test
	public void reaperRemovesExpiredEntriesUnlessPaused() throws Exception {
		TTLCache<String, Item> cache = new TTLCache<String, Item>(app());
		// init lets the reaper run, so with a reap cycle of 20 the entry with a 5 ms TTL is
		// removed without any get.
		cache.init(app());
		cache.setReapCycle(20);
		Item a = new Item("a", 1);
		cache.put("a", a, 5);
		waitFor("reaping", () -> cache.keySet().isEmpty());
		assertEquals("removed with file", a.events.get(a.events.size() - 1));

		// While paused, the expired entry b outlives a 100 ms wait; after resume the reaper clears
		// it.
		cache.pause();
		cache.put("b", new Item("b", 1), 5);
		Thread.sleep(100);
		assertEquals("[b]", cache.keySet().toString());
		cache.resume();
		waitFor("reaping after resume", () -> cache.keySet().isEmpty());
		cache.destroy(app());
	}

	/**
	 * A remote object whose local store and provider answer with set results.
	 */
	public static class Remote extends RemoteCachePersistable {
		/**
		 * local and provider are the result codes the two load steps return; providerCalls counts
		 * how often the provider was asked.
		 */
		int local;
		int provider;
		int providerCalls;

		public boolean isDataLoaded(Context context) {
			return false;
		}

		protected <T> int loadFromLocalStore(Context context, ICallback<T> callback) {
			return local;
		}

		protected <T> int loadFromProvider(Context context, ICallback<T> callback) {
			providerCalls++;
			return provider;
		}
	}

	/**
	 * A remote entry with a property that has no value yet.
	 */
	public static class Untagged extends Remote {
		public Map<String, String> serialize(Context context) {
			Map<String, String> properties = super.serialize(context);
			// A null etag checks that the store can save and restore a property that has no value.
			properties.put("etag", null);
			return properties;
		}
	}

	private static Remote remote(int local, int provider) {
		Remote remote = new Remote();
		remote.setUrl("http://127.0.0.1:8765/x");
		remote.local = local;
		remote.provider = provider;
		return remote;
	}

	@Test
	public void remoteLoadsFallToTheProviderWhenLocalFailsOrExpired() {
		// A local success returns the file result and skips the provider entirely.
		Remote local = remote(Result.RESULT_SUCCESS_FILE, Result.RESULT_SUCCESS);
		assertEquals(Result.RESULT_SUCCESS_FILE, local.loadData(app(), null));
		assertEquals(0, local.providerCalls);

		Remote missing = remote(Result.RESULT_FAIL_NOT_FOUND, Result.RESULT_SUCCESS);
		// A local miss falls through to the provider, whose success also records a load time.
		assertEquals(Result.RESULT_SUCCESS, missing.loadData(app(), null));
		assertTrue(missing.getLastTimeLoadedFromProvider() > 0);

		Remote expired = remote(Result.RESULT_SUCCESS_EXPIRED, Result.RESULT_SUCCESS);
		assertEquals(Result.RESULT_SUCCESS, expired.loadData(app(), null));
		// An expired local copy is refreshed from the provider. When the provider fails, the
		// expired result stands and the provider load time stays at -1.
		Remote expiredOffline = remote(Result.RESULT_SUCCESS_EXPIRED, Result.RESULT_FAIL_IO_ERROR);
		assertEquals(Result.RESULT_SUCCESS_EXPIRED, expiredOffline.loadData(app(), null));
		assertEquals(-1, expiredOffline.getLastTimeLoadedFromProvider());

		// In airplane mode a local miss returns the no-connection result without asking the
		// provider.
		SystemManager.getInstance().getConnectionSystem().setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
		Remote offline = remote(Result.RESULT_FAIL_NOT_FOUND, Result.RESULT_SUCCESS);
		assertEquals(Result.RESULT_FAIL_NO_CONNECTION, offline.loadData(app(), null));
		assertEquals(0, offline.providerCalls);
	}

	@Test
	public void asyncGetStopsRetryingAfterMaxAttempts() throws Exception {
		AsyncTTLCache<String, Remote> cache = new AsyncTTLCache<String, Remote>(app());
		cache.init(app());
		// With max attempts 1, the first two gets each reach the provider. The third answers at
		// once with the last failure and makes no new provider call.
		cache.setMaxAttempts(1);
		Remote failing = remote(Result.RESULT_FAIL_NOT_FOUND, Result.RESULT_FAIL_IO_ERROR);
		cache.put(failing.getKey(), failing);
		final List<Integer> results = new ArrayList<Integer>();
		ICallback<Remote> callback = new ICallback<Remote>() {
			// Only this callback records results, under a lock, because loads report from worker
			// threads.
			public void onCompleteImmediate(Remote object, Integer result) {
				synchronized (results) {
					results.add(result);
				}
			}

			public void onCompleteUI(Remote object, Integer result) {
			}

			public void onError(Exception e, Integer result) {
			}

			public void onMessage(String message) {
			}
		};
		cache.get(failing.getKey(), callback);
		waitFor("first load", () -> results.size() == 1);
		cache.get(failing.getKey(), callback);
		waitFor("second load", () -> results.size() == 2);
		assertEquals(2, failing.providerCalls);
		cache.get(failing.getKey(), callback);
		assertEquals(3, results.size());
		assertEquals(2, failing.providerCalls);
		assertEquals(Result.RESULT_FAIL_IO_ERROR, (int) results.get(2));

		// A key the cache does not hold reports not found at once, with no wait.
		cache.get("unknown", callback);
		assertEquals(Result.RESULT_FAIL_NOT_FOUND, (int) results.get(3));
		cache.destroy(app());
	}

	@Test
	public void imageCacheKeysSurviveARestartAndACorruptStoreIsPurged() throws Exception {
		// The fetched url must still be among the image cache's keys after the systems are
		// destroyed and created again.
		SystemManager.getInstance().onCreate(app());
		String url = "http://127.0.0.1:8765/images/photo2.png";
		SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
		SystemManager.getInstance().onDestroy(app());

		SystemManager.getInstance().onCreate(app());
		ImageCache cache = SystemManager.getInstance().getCacheSystem().getImageCache();
		assertEquals("[" + url + "]", cache.keySet().toString());

		TTLCache<String, Remote> remotes = new TTLCache<String, Remote>(app());
		Remote untagged = new Untagged();
		untagged.setUrl(url);
		remotes.put(url, untagged);
		// A round trip through a store file must keep an entry whose serialized properties include
		// a null value.
		AndroidCacheStore<String, Remote, TTLCache<String, Remote>> remoteStore = new AndroidCacheStore<String, Remote, TTLCache<String, Remote>>("remote.cache");
		remoteStore.save(app(), remotes);
		remoteStore.restore(app(), remotes);
		assertEquals("an entry with a null value is restored", "[" + url + "]", remotes.keySet().toString());

		AndroidCacheStore<String, ImageCacheRef, ImageCache> store = new AndroidCacheStore<String, ImageCacheRef, ImageCache>("image.cache");
		// Text that is not a cache file makes restore throw, and the store must then delete the
		// file.
		FileOutputStream out = new FileOutputStream(store.getCacheFile(app()));
		out.write("not a cache file".getBytes());
		out.close();
		try {
			store.restore(app(), cache);
			// assertTrue(false) throws an AssertionError, which is an Error, so the catch of
			// Exception below does not swallow it.
			assertTrue("restore of a corrupt file should fail", false);
		} catch (Exception expected) {
			assertFalse(store.getCacheFile(app()).exists());
		}
	}
}
