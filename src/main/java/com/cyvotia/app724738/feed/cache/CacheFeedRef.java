/*
 * Holds one cached feed for a URL and fills it either from a local file or from the feed provider
 * of the cache it is bound to. Both load methods report their outcome as a Result code rather than
 * throwing, and they keep the parsed or fetched feed in memory. The owning FeedCache must be set,
 * through FeedCache.put or the factory, before either load runs, because both reach the provider
 * through it. save writes nothing, and onRemove drops the in-memory feed.
 */
package com.cyvotia.app724738.feed.cache;

import android.content.Context;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.cache.remote.RemoteCachePersistable;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.feed.IFeedRef;
import com.cyvotia.app724738.feed.components.Feed;
import com.cyvotia.app724738.feed.provider.FeedProviderResult;
import com.cyvotia.app724738.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable implements IFeedRef {
	/**
	 * Null until a load parses or fetches data; isDataLoaded tests it and onRemove clears it.
	 */
	private Feed feed;
	private FeedCache cache;
	/**
	 * Stores the label returned by getSection and set by setSection.
	 */
	private String title;

	public Feed getFeed(){
		return feed;
	}
	
	@Override
	public boolean isDataLoaded(Context ctx) {
		return feed != null;
	}

	/**
	 * Dropping the feed first makes isDataLoaded report false before the base class handles the
	 * removal.
	 */
	@Override
	public boolean onRemove(Context ctx, boolean isExpired) {
		//clean up
		feed = null;
		return super.onRemove(ctx, isExpired);
	}

	/**
	 * Reports success without writing anything; this class only reads the cache file.
	 */
	@Override
	public boolean save(Context ctx) throws Exception {
		//feed data is not saved here
		return true;
	}
	
	/**
	 * Parses the cache file with the provider's reader. A feed with at least one entry counts as a
	 * file hit, and an empty or unparsed feed counts as not found. Each parse or IO exception maps
	 * to its own failure code.
	 */
	@Override
	protected <T> int loadFromLocalStore(Context ctx, ICallback<T> cb) {
		File f = getFile(ctx);
		LogSystem.getLogger().debug("Loading feed from [" + f.getAbsolutePath() + "]");
		if(f.exists()){
			InputStream in = null;
			int retVal = 0;
			try {
				in = new FileInputStream(f);
				this.feed = cache.getFeedProvider().getReader().read(url, in);
				if(feed != null && feed.getEntries() != null && feed.getEntries().size() > 0){
					retVal = Result.RESULT_SUCCESS_FILE;
					
					// A non-positive feed.max.life, including the default of -1, turns the age
					// check off. Example: with 60000 ms and a file last modified 90000 ms ago, the
					// age of 90000 exceeds 60000, so the feed that was read is still kept but
					// flagged as expired.
					long ms = SystemManager.getInstance().getConfigSystem().getSysConfig().getLongProperty("feed.max.life", -1L);
					if(ms > 0){
						long fileMs = f.lastModified();
						
						long nowMs = System.currentTimeMillis();
						
						long age = nowMs - fileMs;
						
						if(age > ms){
							retVal = Result.RESULT_SUCCESS_EXPIRED;
						}
					}
					
				}
				else{
					retVal = Result.RESULT_FAIL_NOT_FOUND;
				}
			} catch (FileNotFoundException e) {
				ErrorHandler.handleException(e);
				retVal = Result.RESULT_FAIL_NOT_FOUND;
			} catch (SAXException e) {
				ErrorHandler.handleException(e);
				retVal = Result.RESULT_FAIL_BAD_FEED;
			} catch (DOMException e) {
				ErrorHandler.handleException(e);
				retVal = Result.RESULT_FAIL_BAD_FEED;
			} catch (ParserConfigurationException e) {
				ErrorHandler.handleException(e);
				retVal = Result.RESULT_FAIL_INTERNAL_ERROR;
			} catch (IOException e) {
				ErrorHandler.handleException(e);
				retVal = Result.RESULT_FAIL_IO_ERROR;
			} catch (Exception e) {
				retVal = Result.RESULT_FAIL_UNKNOWN;
				ErrorHandler.handleException(e);
			} finally {
				// The stream is closed whatever the outcome; a failure to close is reported but
				// leaves the result code unchanged.
				if(in != null){
					try{in.close();}
					catch(IOException ex){
						ErrorHandler.handleException(ex);
					}
				}
			}
			return retVal;
		}
		
		// A missing file is reported as not found rather than as an error.
		LogSystem.getLogger().debug("File [" + f.getAbsolutePath() + "] does not exist");
		return Result.RESULT_FAIL_NOT_FOUND;
	}

	/**
	 * When the provider returns no feed, its own result code is passed through. Otherwise the code
	 * becomes success or bad feed, depending on whether the feed has entries. Without a provider,
	 * the no-provider code is returned.
	 */
	@Override
	protected <T> int loadFromProvider(Context ctx, ICallback<T> cb) {
		
		if(cache.getFeedProvider() != null){
			FeedProviderResult pr = cache.getFeedProvider().getData(ctx, this, cb);
			int retVal = pr.getResult();
			if(pr.getData() != null){
				// The feed is stored even when it turns out to be empty, so isDataLoaded reports
				// true for an empty feed.
				this.feed = pr.getData();
				
				if(feed != null && feed.getEntries() != null && feed.getEntries().size() > 0){
					retVal = Result.RESULT_SUCCESS;
				}
				else{
					retVal = Result.RESULT_FAIL_BAD_FEED;
				}
			}
			return retVal;
		}
		
		return Result.RESULT_FAIL_NO_PROVIDER;
	}

	public final FeedCache getCache() {
		return cache;
	}

	protected final void setCache(FeedCache cache) {
		this.cache = cache;
	}

	public final String getSection() {
		return title;
	}

	public final void setSection(String title) {
		this.title = title;
	}
}
