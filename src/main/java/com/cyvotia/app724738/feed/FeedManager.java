/*
 * Connects the UI, the feed provider and the ORM database for feeds. load shows the loading view
 * and asks the feed store for the feed, with a FeedLoadCallBack that fills the chosen view.
 * updateFeed downloads through the provider and, on success, saves the Feed row, merges its
 * entities and rebuilds the feed-to-entity link rows. loadByFeed reads back through those links. A
 * DAO is requested from DaoManager on every call. Entities can be linked from several feeds, so
 * deleteEntities always removes the links to an entity before the entity itself.
 */
package com.cyvotia.app724738.feed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.feed.callback.FeedLoadCallBack;
import com.cyvotia.app724738.feed.components.Entity;
import com.cyvotia.app724738.feed.components.Feed;
import com.cyvotia.app724738.feed.components.FeedEntity;
import com.cyvotia.app724738.feed.provider.FeedProviderResult;
import com.cyvotia.app724738.orm.EntityMerger;
import com.cyvotia.app724738.provider.SimpleUrlProvidable;
import com.cyvotia.app724738.systems.ViewSystem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Loads feeds into the views, downloads and stores them, and reads them back from the database.
 */
public final class FeedManager {

	private static final FeedManager instance = new FeedManager();

	private FeedManager() {
	}

	public static FeedManager getInstance() {
		return instance;
	}

	public void loadFeed(BaseActivity source, String url, String section, boolean record) {
		load(source, url, section, record, R.id.feedview, 10001);
	}

	public void loadAlbum(BaseActivity source, String url, String section, boolean record) {
		load(source, url, section, record, R.id.albumview, 10003);
	}

	/**
	 * Shows LOADING at once and swaps the slider's refresh control for the progress view. It then
	 * hands the target view id, the slider id and both codes to the callback, which the feed store
	 * invokes.
	 */
	private void load(BaseActivity source, String url, String section, boolean record, int viewId, int message) {
		SystemManager.getInstance().getViewSystem().showView(ViewSystem.LOADING);
		View progress = source.findViewById(R.id.slider_progress);
		View refresh = source.findViewById(R.id.slider_refresh);
		// Both views must exist, since some layouts have no slider.
		if (progress != null && refresh != null) {
			progress.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.GONE);
		}
		FeedLoadCallBack callback = new FeedLoadCallBack(source, url, section, viewId, R.id.slider, message, 10006, record);
		SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url, callback);
	}

	/**
	 * Runs updateFeed in the background: onCompleteImmediate on the worker, onCompleteUI after it,
	 * onError when it throws.
	 */
	public void updateFeedAsync(final BaseActivity source, final String url, final FeedLoadCallBack callback) {
		// doInBackground runs on a worker thread and onPostExecute runs on the UI thread.
		new AsyncTask<Void, Void, FeedProviderResult>() {
			private Exception error;

			@Override
			protected FeedProviderResult doInBackground(Void... params) {
				try {
					FeedProviderResult result = updateFeed(source, url, callback);
					// onCompleteImmediate runs on the worker thread, before any UI callback.
					callback.onCompleteImmediate(result.getData(), result.getResult());
					return result;
				} catch (Exception e) {
					error = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(FeedProviderResult result) {
				if (error != null) {
					callback.onError(error, Result.RESULT_FAIL_UNKNOWN);
				} else {
					// result is non-null here, because only a thrown exception returns null.
					callback.onCompleteUI(result.getData(), result.getResult());
				}
			}
		}.execute();
	}

	/**
	 * Downloads and parses the feed; on success stores it, its entities and their links. A failed
	 * download leaves the stored feed as it was.
	 */
	public FeedProviderResult updateFeed(Context context, String url, ICallback<Feed> callback) throws SQLException {
		FeedProviderResult result = SystemManager.getInstance().getFeedSystem().getProvider()
				.getData(context, new SimpleUrlProvidable(url), callback);
		Feed feed = result.getData();
		// A successful result with a null feed stores nothing.
		if ((result.getResult() & Result.MASK) == Result.SUCCESS && feed != null) {
			Feed stored = loadFeedByUrl(url);
			feed.setLastUpdated(new Date());
			if (stored == null) {
				dao(Feed.class).create(feed);
			} else {
				// Taking the stored row's id makes update overwrite that row instead of adding a
				// second feed with the same url.
				feed.setId(stored.getId());
				dao(Feed.class).update(feed);
			}
			List<Entity> entries = feed.getEntries() != null ? feed.getEntries() : new ArrayList<Entity>();
			// Merging runs while this feed's old link rows still exist, because getAllIdentifiers
			// reads them.
			new FeedEntityMerger(feed).merge(entries, callback);

			Dao<FeedEntity, Integer> links = dao(FeedEntity.class);
			DeleteBuilder<FeedEntity, Integer> unlink = links.deleteBuilder();
			// All of this feed's links are deleted and then recreated from the downloaded list.
			// Afterwards the feed is linked to exactly the entities just downloaded.
			unlink.where().eq("feed_id", new SelectArg(feed.getId()));
			links.delete(unlink.prepare());
			for (Entity entity : entries) {
				links.create(new FeedEntity(feed, entity));
			}
		}
		return result;
	}

	public Feed loadFeedByUrl(String url) throws SQLException {
		Dao<Feed, Integer> feeds = dao(Feed.class);
		QueryBuilder<Feed, Integer> query = feeds.queryBuilder();
		query.where().eq("url", new SelectArg(url));
		// Returns null when no feed has this url.
		return feeds.queryForFirst(query.prepare());
	}

	/**
	 * The feed's stored entities, newest first.
	 */
	public List<Entity> loadByFeed(Feed feed) throws SQLException {
		Dao<Entity, String> entities = dao(Entity.class);
		QueryBuilder<Entity, String> query = entities.queryBuilder();
		// The result is url IN (the entity_id values of this feed's links), ordered newest pubdate
		// first.
		query.orderBy("pubdate", false).where().in("url", linkedEntities(feed));
		return entities.query(query.prepare());
	}

	public Entity loadEntryByUrl(String url) throws SQLException {
		// An entity's url is its id.
		return dao(Entity.class).queryForId(url);
	}

	/**
	 * Deletes the entities and every link to them.
	 */
	void deleteEntities(Collection<String> ids) throws SQLException {
		Dao<FeedEntity, Integer> links = dao(FeedEntity.class);
		for (String id : ids) {
			DeleteBuilder<FeedEntity, Integer> unlink = links.deleteBuilder();
			unlink.where().eq("entity_id", new SelectArg(id));
			links.delete(unlink.prepare());
		}
		Dao<Entity, String> entities = dao(Entity.class);
		entities.deleteIds(ids);
	}

	/**
	 * Returns the query without running it. loadByFeed uses it as a subquery, and the merger runs
	 * it directly.
	 */
	private QueryBuilder<FeedEntity, Integer> linkedEntities(Feed feed) throws SQLException {
		Dao<FeedEntity, Integer> links = dao(FeedEntity.class);
		QueryBuilder<FeedEntity, Integer> query = links.queryBuilder();
		query.selectColumns("entity_id").where().eq("feed_id", new SelectArg(feed.getId()));
		return query;
	}

	/**
	 * The caller must match ID to the class's id type, String for Entity and Integer for Feed and
	 * FeedEntity, because nothing checks it here.
	 */
	static <T, ID> Dao<T, ID> dao(Class<T> type) throws SQLException {
		return DaoManager.createDao(SystemManager.getInstance().getORMSystem().getHelper().getConnectionSource(), type);
	}

	/**
	 * Merges a downloaded feed's entities with the ones stored for that feed.
	 */
	private final class FeedEntityMerger extends EntityMerger<Entity, String> {
		private final Feed feed;

		FeedEntityMerger(Feed feed) {
			this.feed = feed;
		}

		/**
		 * Matching is against the whole entity table, so an entity stored for another feed counts
		 * as existing. The DAO's checked SQLException is rethrown unchecked.
		 */
		@Override
		public Collection<String> getMatchingIdentifiers(Collection<Entity> externalEntities) {
			List<String> matches = new ArrayList<String>();
			try {
				Dao<Entity, String> entities = dao(Entity.class);
				for (Entity entity : externalEntities) {
					if (entities.queryForId(entity.getIdentifier()) != null) {
						matches.add(entity.getIdentifier());
					}
				}
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
			return matches;
		}

		@Override
		public Collection<String> getAllIdentifiers() {
			List<String> ids = new ArrayList<String>();
			try {
				// Without an id the feed can have no link rows, so the list stays empty.
				if (feed.getId() != null) {
					for (FeedEntity link : linkedEntities(feed).query()) {
						ids.add(link.getEntity().getIdentifier());
					}
				}
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
			return ids;
		}

		@Override
		public int create(Collection<Entity> create) {
			return save(create, true);
		}

		@Override
		public int update(Collection<Entity> update) {
			return save(update, false);
		}

		private int save(Collection<Entity> entities, boolean create) {
			int count = 0;
			try {
				Dao<Entity, String> dao = dao(Entity.class);
				for (Entity entity : entities) {
					// create and update each return the number of rows they changed, and these are
					// added up.
					count += create ? dao.create(entity) : dao.update(entity);
				}
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
			return count;
		}

		@Override
		public int delete(Collection<String> delete) {
			try {
				deleteEntities(delete);
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
			// Reports how many ids were requested, not how many rows were deleted.
			return delete.size();
		}

		@Override
		public boolean delete(String identifier) {
			// Returns true whenever deleteEntities does not throw, since the list always has one
			// element.
			return delete(Collections.singletonList(identifier)) == 1;
		}
	}
}
