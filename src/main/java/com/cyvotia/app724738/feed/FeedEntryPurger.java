/*
 * Keeps the newest max entities by publication date and deletes the others through FeedManager, so
 * their feed links are removed too.
 */
package com.cyvotia.app724738.feed;

import android.content.Context;

import com.cyvotia.app724738.feed.components.Entity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the newest stored entities and deletes the older ones with their links.
 */
public class FeedEntryPurger {

	public FeedEntryPurger(Context context) {
	}

	public void purge(int max) throws SQLException {
		List<String> old = new ArrayList<String>();
		// Only the url column is loaded, newest first, so every index from max upward is older.
		// Example: with max 50 and 60 rows, the 10 oldest go. With max 0, all of them go.
		List<Entity> entities = FeedManager.dao(Entity.class).queryBuilder().selectColumns("url").orderBy("pubdate", false).query();
		for (int i = max; i < entities.size(); i++) {
			old.add(entities.get(i).getUrl());
		}
		if (!old.isEmpty()) {
			FeedManager.getInstance().deleteEntities(old);
		}
	}
}
