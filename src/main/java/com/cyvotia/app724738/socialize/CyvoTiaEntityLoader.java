/*
 * Lets Socialize open entities that point at stored feed entries, where the metadata holds the
 * feed URL and the key holds the entry URL. canLoad checks the feed store for both values, and
 * loadEntity opens them in WebViewActivity under the "url", "entry_url" and "caption" extras.
 */
package com.cyvotia.app724738.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.activity.WebViewActivity;
import com.cyvotia.app724738.feed.IFeedStore;
import com.cyvotia.app724738.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class CyvoTiaEntityLoader implements SocializeEntityLoader {

	@Override
	public boolean canLoad(Context context, Entity entity) {
		boolean loadable = false;
		if(!StringUtils.isEmpty(entity.getMetaData())){
			IFeedStore store = SystemManager.getInstance().getFeedSystem().getFeedStore();
			Feed feed = store.getFeedShallow(entity.getMetaData());
			if(feed != null){
				// The entity is loadable only when a feed is found for the metadata and an entry
				// matching the entity key exists under that feed's URL.
				loadable = store.getFeedEntry(feed.getUrl(), entity.getKey()) != null;
			}
		}
		return loadable;
	}

	@Override
	public void loadEntity(Activity context, Entity entity) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", entity.getMetaData());
		intent.putExtra("entry_url", entity.getKey());
		intent.putExtra("caption", entity.getDisplayName());
		context.startActivity(intent);
	}
	

}
