package com.cyvotia.app724738.orm;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.feed.FeedManager;
import com.cyvotia.app724738.feed.IFeedStore;
import com.cyvotia.app724738.feed.components.Entity;
import com.cyvotia.app724738.feed.components.Feed;
import com.cyvotia.app724738.feed.provider.FeedProviderResult;
import com.cyvotia.app724738.util.ConnectionUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Implementation of feed store that checks the DB, and if not available, will
 * download from network.
 */
public class DBFeedStore implements IFeedStore {

	private Context context;
	private LoadDBFeedTask task;

	public DBFeedStore(Context context) {
		this.context = context;
	}

	@Override
	public Feed getFeed(String feedUrl) {
		Feed f = null;
		try {
			// Any failure is passed to ErrorHandler and the caller gets null, the same as for a
			// feed that is not stored.
			f = loadFeedFromDB(feedUrl, false);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return f;
	}

	@Override
	public Feed getFeedShallow(String feedUrl) {
		Feed f = null;
		try {
			// Loads only the feed row. Its entries are not loaded or set.
			f = loadFeedFromDB(feedUrl, true);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return f;
	}

	@Override
	public Entity getFeedEntry(String feedUrl, String link) {
		Entity e = null;

		try {
			e = FeedManager.getInstance().loadEntryByUrl(link);
		} catch (SQLException ex) {
			ErrorHandler.handleException(ex);
		}

		return e;
	}

	@Override
	public void getFeed(String feedUrl, ICallback<Feed> callback) {

		// Only one load is tracked, so a new request cancels the previous one before replacing it.
		if (task != null) {
			cancelLast();
		}

		task = new LoadDBFeedTask(context, callback);
		task.execute(feedUrl);
	}
	
	private final Feed loadFeedFromDB(String feedUrl, boolean shallow) throws Exception {
		Feed feed = FeedManager.getInstance().loadFeedByUrl(feedUrl);
		if (null != feed && !shallow) {
			List<Entity> t = FeedManager.getInstance().loadByFeed(feed);
			feed.setEntries(t);
		}
		return feed;
	}

	@Override
	public void cancelLast() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}
	
	/**
	 * Blocks until the running task, if any, has finished.
	 */
	public final void waitForGet() {
		// if the task is running, wait for it to finish, but don't do anything
		// with the result.
		if (task != null && task.getStatus().equals(AsyncTask.Status.RUNNING)) {
			try {
				// The result is dropped, since the callbacks already delivered it. A task that is
				// still PENDING is not waited for.
				task.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * AsyncTask that loads the feed from the DB, and if needed loads it from
	 * the network
	 */
	private final class LoadDBFeedTask extends AsyncTask<String, Void, Integer> {
		/**
		 * onCompleteImmediate is called on the background thread, and onCompleteUI on the UI
		 * thread from onPostExecute.
		 */
		private ICallback<Feed> callback;
		private Context context;
		private Feed feed;
		private Exception error;

		public LoadDBFeedTask(Context context, ICallback<Feed> callback) {
			this.callback = callback;
			this.context = context;
		}

		@Override
		protected Integer doInBackground(String... params) {
			int result = Result.RESULT_FAIL_NOT_FOUND;
			try {
				this.feed = loadFeedFromDB(params[0], false);
				FeedProviderResult r = null;
				if (null == this.feed) {
					if (ConnectionUtils.isNetworkAvailable(context)) {
						// The wrapper forwards only progress messages. Completion from the network
						// load is reported below, and its errors are stored in error for
						// onPostExecute.
						ICallback<Feed> loadCallback = null;
						if (null != callback) {
							// so we can re-wrap error messages
							loadCallback = new ICallback<Feed>() {

								@Override
								public void onMessage(String msg) {
									callback.onMessage(msg);
								}

								@Override
								public void onCompleteUI(Feed object, Integer result) {
								}

								@Override
								public void onCompleteImmediate(Feed object,
										Integer result) {
								}

								@Override
								public void onError(Exception e, Integer result) {
									// don't wrap the error message here, since
									// it's wrapped in the primary callback
									error = e;
								}
							};
						}

						r = FeedManager.getInstance().updateFeed(context, params[0],
								loadCallback);
						if (null != r) {
							result = r.getResult();
						}
					} else {
						result = Result.RESULT_FAIL_NO_CONNECTION;
					}
				} else {
					result = Result.SUCCESS;
				}

				if (null != callback) {
					if (null != this.feed) {
						callback.onCompleteImmediate(this.feed, Result.SUCCESS);
					} else if (null != r) {
						// The feed was not stored, so the downloaded data is used.
						this.feed = r.getData();
						if (null != feed) {
							callback.onCompleteImmediate(this.feed, Result.SUCCESS);
						} else if (null == error) {
							callback.onCompleteImmediate(null, r.getResult());
						}
					} else {
						callback.onCompleteImmediate(null, result);
					}
				}

			} catch (Exception e) {
				this.error = e;
			}

			return result;

		}

		@Override
		protected void onPostExecute(Integer result) {
			// A masked result equal to SUCCESS counts as success even when no feed was found.
			// Otherwise a captured error goes to onError, and a failure without one to
			// onCompleteUI with no feed.
			if ((result & Result.MASK) == Result.SUCCESS) {
				if (null != callback) {
					if (null != feed) {
						callback.onCompleteUI(feed, Result.SUCCESS);
					} else {
						callback.onCompleteUI(null, Result.RESULT_FAIL_NOT_FOUND);
					}
				}
			} else if (null != error && null != callback) {
				callback.onError(error, result);
			} else if (null != callback) {
				callback.onCompleteUI(null, result);
			}
		}
	}
}
