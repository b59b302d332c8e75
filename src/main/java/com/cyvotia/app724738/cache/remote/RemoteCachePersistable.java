/*
 * Cache entry keyed by its URL that loads data from local storage first and falls back to a remote
 * provider when the local load fails or reports expiry. It tracks the last result code, a retry
 * count and the time of the last successful provider load. The result code, load time and URL
 * round-trip through serialize and deserialize as string properties. The backing file is named by
 * the MD5 hash of the URL.
 */
package com.cyvotia.app724738.cache.remote;

import android.content.Context;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.cache.async.IAsyncCacheable;
import com.cyvotia.app724738.cache.store.AndroidCachePersistable;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.provider.IProvidable;
import com.cyvotia.app724738.systems.ConnectionSystem;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable<String> implements IAsyncCacheable<String>, IProvidable {

	protected String url;
	/**
	 * Stays RESULT_NEW until setLastResult or deserialize replaces it.
	 */
	protected int lastResult = Result.RESULT_NEW;
	protected int attempts = 0;
	
	/**
	 * -1 means never loaded from the provider; set to the current time in milliseconds only after
	 * a provider load whose masked result is SUCCESS.
	 */
	protected long lastTimeLoadedFromProvider = -1;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public int getLastResult () {
		return lastResult;
	}
	
	public void setLastResult (int result) {
		lastResult = result;
	}
	
	/**
	 * The name depends on url, so url must be set before the first getFile call, which builds and
	 * caches the file from this name.
	 */
	public String getFileName() {
		return HashUtils.getMd5Hash(url);
	}
	
	/**
	 * A missing "result" or "lastTimeLoadedFromProvider" key makes parseInt or parseLong throw
	 * NumberFormatException.
	 */
	public void deserialize(Context context, Map<String, String> properties) {
		lastResult = Integer.parseInt(properties.get("result"));
		lastTimeLoadedFromProvider = Long.parseLong(properties.get("lastTimeLoadedFromProvider"));
		url = properties.get("url");
	}
	
	public Map<String, String> serialize(Context context) {
		Map<String, String> props = new HashMap<String, String>();
		
		props.put("result", String.valueOf(lastResult));
		props.put("url", url);
		props.put("lastTimeLoadedFromProvider", String.valueOf(lastTimeLoadedFromProvider));
		
		return props;
	}
	
	/**
	 * On a local failure, the provider result replaces the local one whatever it is.
	 */
	public <T>int loadData (Context context, ICallback<T> callback) {
		int result = loadFromLocalStore(context, callback);
		// MASK masks the result kind: RESULT_FAIL failure, SUCCESS success
		if ((result & Result.MASK) == Result.RESULT_FAIL) {
			result = doProviderLoad(context, callback);
			
			if ((result & Result.MASK) == Result.SUCCESS) {
				lastTimeLoadedFromProvider = System.currentTimeMillis();
			}
		} else if (result == Result.RESULT_SUCCESS_EXPIRED) {
			LogSystem.getLogger().info(url + " has expired, force load from provider...");
			int providerResult = doProviderLoad(context, callback);
			
			if ((providerResult & Result.MASK) == Result.SUCCESS) {
				lastTimeLoadedFromProvider = System.currentTimeMillis();
				result = providerResult;
			}
		}
		
		return result;
	}
	
	/**
	 * loadFromProvider runs only when the connection state equals CONNECTED; any other state skips
	 * it.
	 */
	private final <T>int doProviderLoad(Context context, ICallback<T> callback){
		
		// RESULT_FAIL_NO_CONNECTION is returned when there is no connection
		return SystemManager.getInstance().getConnectionSystem().getConnectionState().equals(ConnectionSystem.State.CONNECTED) ? 
				loadFromProvider(context, callback) : Result.RESULT_FAIL_NO_CONNECTION;
	}
	
	protected abstract <T>int loadFromLocalStore (Context context, ICallback<T> callback);
	protected abstract <T>int loadFromProvider (Context context, ICallback<T> callback);

	/**
	 * Reads nothing and returns true, so the inherited onGet succeeds without touching the file;
	 * data reaches the object only through loadData.
	 */
	@Override
	public boolean restore(Context context) throws Exception {
		return true;
	}
	
	/**
	 * The key is the url, so entries with the same url share a cache key and a file name.
	 */
	public String getKey() {
		return url;
	}
	
	public final int getAttempts() {
		return attempts;
	}
	
	/**
	 * attempts is not serialized, so a deserialized object starts again at 0.
	 */
	public final void incrementAttempts() {
		attempts += 1;
	}
	
	public final long getLastTimeLoadedFromProvider() {
		return lastTimeLoadedFromProvider;
	}
	
}
