/*
 * Caches objects by key with a per-entry expiry, a count limit and a byte limit, and calls back
 * into each object as it is put, read and removed. Every access to the map holds the cache's lock,
 * including the reaper's timer thread, which calls the synchronized reap. Because the
 * LinkedHashMap is in access order, even get reorders it, and trim can evict from the front. init
 * must run before setReapCycle or resume will start a reaper, and destroy stops the reaper and
 * empties the cache.
 */
package com.cyvotia.app724738.cache;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * Time-to-live cache. Entries expire after their TTL (-1: never); past the maximum count or the
 * maximum bytes the least recently used entries go. A background reaper removes expired entries
 * every reap cycle (-1: no reaping). All methods are safe to call from any thread.
 *
 * @param <K> the key
 * @param <E> the cached object
 */
public class TTLCache<K extends Comparable<K>, E extends ICacheable<K>> {

	/**
	 * Passed to every onPut, onGet and onRemove callback.
	 */
	protected Context context;

	/**
	 * Kept in access order, so the first entry is the least recently used.
	 */
	private final LinkedHashMap<K, Entry<E>> entries;
	private final int maxCapacity;
	private long maxCapacityBytes = -1;
	private long defaultTTL = -1;
	private long reapCycle = -1;
	private ICacheableFactory<K, E> objectFactory;
	/**
	 * Lets setReapCycle and resume restart the reaper only between init and destroy.
	 */
	private boolean initialized = false;
	private Timer reaper;

	public TTLCache(Context context, int initialCapacity, int maxCapacity) {
		this.context = context;
		this.maxCapacity = maxCapacity;
		// Math.max keeps the initial capacity at least 1. The final true selects access order, so
		// get also changes the map, which is why get is synchronized.
		this.entries = new LinkedHashMap<K, Entry<E>>(Math.max(initialCapacity, 1), 0.75f, true);
	}

	public TTLCache(Context context, int initialCapacity) {
		this(context, initialCapacity, -1);
	}

	public TTLCache(Context context) {
		this(context, 16);
	}

	/**
	 * Starts the reaper.
	 */
	public synchronized void init(Context context) {
		initialized = true;
		startReaper();
	}

	/**
	 * Stops the reaper and removes every entry; their files stay.
	 */
	public synchronized void destroy(Context context) {
		initialized = false;
		stopReaper();
		clear();
	}

	/**
	 * Gives the live entry, or one the object factory creates for a missing key, or null.
	 */
	public synchronized E get(K key) {
		Entry<E> entry = entries.get(key);
		// Expiry is also checked here, so an expired entry is never returned even when no reaper
		// runs. onRemove gets true, as in reap.
		if (entry != null && entry.isExpired(System.currentTimeMillis())) {
			entries.remove(key);
			entry.object.onRemove(context, true);
			entry = null;
		}
		if (entry == null) {
			if (objectFactory == null) {
				return null;
			}
			// The created object is stored with the default TTL, which may trim other entries. It
			// is returned without an onGet call.
			E created = objectFactory.create(key);
			put(key, created);
			return created;
		}
		entry.object.onGet(context);
		return entry.object;
	}

	public boolean put(K key, E object) {
		return put(key, object, defaultTTL);
	}

	/**
	 * Keeps the object for ttlOverride ms (-1: no expiry), then trims the cache to its limits.
	 */
	public synchronized boolean put(K key, E object, long ttlOverride) {
		// Example: a TTL of 60000 at time T gives expiry T+60000, and isExpired turns true once
		// now passes it. A TTL of 0 expires one millisecond later. A negative TTL stores -1, which
		// never expires.
		long expiry = ttlOverride < 0 ? -1 : System.currentTimeMillis() + ttlOverride;
		Entry<E> old = entries.put(key, new Entry<E>(object, expiry));
		// A different object replacing a key is removed with false, which keeps its files. Putting
		// the same object again triggers no onRemove.
		if (old != null && old.object != object) {
			old.object.onRemove(context, false);
		}
		object.onPut(context, key);
		// The new entry is last in access order, and trim never removes the final entry, so a put
		// always keeps its own object.
		trim();
		return true;
	}

	/**
	 * Removes every entry; their files stay.
	 */
	public synchronized void clear() {
		for (Entry<E> entry : entries.values()) {
			entry.object.onRemove(context, false);
		}
		entries.clear();
	}

	/**
	 * A copy of the keys.
	 */
	public synchronized Set<K> keySet() {
		// A TreeSet sorts the keys by their Comparable order and can be iterated after the lock is
		// released.
		return new TreeSet<K>(entries.keySet());
	}

	public synchronized void setObjectFactory(ICacheableFactory<K, E> objectFactory) {
		this.objectFactory = objectFactory;
	}

	public synchronized void setDefaultTTL(long defaultTTL) {
		this.defaultTTL = defaultTTL;
	}

	public synchronized void setMaxCapacityBytes(long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
		// Lowering the byte limit evicts entries right away.
		trim();
	}

	public synchronized void setReapCycle(long reapCycle) {
		this.reapCycle = reapCycle;
		if (initialized) {
			// Restarting cancels the old timer, so the new cycle takes effect at once.
			startReaper();
		}
	}

	/**
	 * Holds the reaper until resume.
	 */
	public synchronized void pause() {
		// initialized stays true, so resume can start the reaper again.
		stopReaper();
	}

	public synchronized void resume() {
		if (initialized) {
			startReaper();
		}
	}

	/**
	 * Removes the expired entries, deleting their files.
	 *
	 * @return the number removed
	 */
	protected synchronized int reap() {
		int removed = 0;
		long now = System.currentTimeMillis();
		Iterator<Entry<E>> it = entries.values().iterator();
		while (it.hasNext()) {
			Entry<E> entry = it.next();
			if (entry.isExpired(now)) {
				// Removing through the iterator keeps the loop valid. Calling entries.remove here
				// would throw ConcurrentModificationException.
				it.remove();
				entry.object.onRemove(context, true);
				removed++;
			}
		}
		return removed;
	}

	/**
	 * Removes least recently used entries while the cache is past a limit; the newest entry stays.
	 */
	private void trim() {
		Iterator<Entry<E>> it = entries.values().iterator();
		// sizeInBytes is summed again on every pass. Example: with maxCapacity 3, a fourth put
		// makes size 4, one eldest entry goes, and the loop stops at 3. The size > 1 test keeps a
		// single oversized entry.
		while (entries.size() > 1 && ((maxCapacity > 0 && entries.size() > maxCapacity)
				|| (maxCapacityBytes > 0 && sizeInBytes() > maxCapacityBytes))) {
			Entry<E> eldest = it.next();
			it.remove();
			eldest.object.onRemove(context, true);
		}
	}

	private long sizeInBytes() {
		long total = 0;
		for (Entry<E> entry : entries.values()) {
			total += entry.object.getSizeInBytes(context);
		}
		return total;
	}

	private void startReaper() {
		// Cancelling first means a restart never leaves two timers running.
		stopReaper();
		if (reapCycle > 0) {
			// The timer thread is a daemon, and the first reap comes one full cycle after start.
			reaper = new Timer("TTLCache reaper", true);
			reaper.schedule(new TimerTask() {
				@Override
				public void run() {
					reap();
				}
			}, reapCycle, reapCycle);
		}
	}

	private void stopReaper() {
		if (reaper != null) {
			reaper.cancel();
			reaper = null;
		}
	}

	private static final class Entry<E> {
		final E object;
		final long expiry;

		Entry(E object, long expiry) {
			this.object = object;
			this.expiry = expiry;
		}

		boolean isExpired(long now) {
			// An expiry of -1 never expires, because the check needs expiry >= 0.
			return expiry >= 0 && now > expiry;
		}
	}
}
