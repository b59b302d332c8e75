/*
 * Binds a loaded feed to its list view when a load message arrives. It reads the feed url and view
 * ids from the message and shows the section's refresh button in place of its progress. It then
 * fetches the feed from the feed store by url and gives the list a new scroll listener. If the
 * store has the feed, the shared adapter gets its url and entries and is set on the list;
 * otherwise an error is logged.
 */
package com.cyvotia.app724738.feed.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.feed.AbstractFeedAdapter;
import com.cyvotia.app724738.feed.FeedListScrollListener;
import com.cyvotia.app724738.feed.components.Entity;
import com.cyvotia.app724738.feed.components.Feed;
import com.cyvotia.app724738.message.IMessageHandler;
import com.cyvotia.app724738.systems.LogSystem;

import java.util.List;

public class FeedLoadMessageHandler implements IMessageHandler {

    private AbstractFeedAdapter<?> feedAdapter;
    
    private FeedListScrollListener listener;
    
    /**
     * View to switch to after the load; a negative value means no view switch, on success or
     * failure.
     */
    private int viewId;
    
    public FeedLoadMessageHandler(Context context, AbstractFeedAdapter<?> adapter, int viewId) {
        this.feedAdapter = adapter;
        this.viewId = viewId;
    }
    
    @Override
    public void handleMessage(BaseActivity currentActivity, Message message) {

        Bundle bundle = message.getData();
        final String url = bundle.getString("url");
        int listViewId = bundle.getInt("view");
        int sectionViewId = bundle.getInt("section_view");
        LogSystem.getLogger().info("Feed [" + url + "] loaded");
        
        // The id must name a list view in this activity; a null here would throw at
        // setOnScrollListener below.
        AbsListView listView = (AbsListView)currentActivity.findViewById(listViewId);
        
        View sectionView = currentActivity.findViewById(sectionViewId);
        // Looked up inside the section view and null-checked, so sections without these views are
        // left alone; the section view itself must exist.
        View imgRefresh = sectionView.findViewById(R.id.slider_refresh);
        if (imgRefresh != null) {
            imgRefresh.setVisibility(View.VISIBLE);
        }
        View sliderProgress = sectionView.findViewById(R.id.slider_progress);
        if (sliderProgress != null) {
            sliderProgress.setVisibility(View.GONE);
        }
        
        Feed feed = SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url);
        
        // Attach a fresh scroll listener for the loaded feed
        this.listener = new FeedListScrollListener(this.feedAdapter);
        listView.setOnScrollListener(this.listener);
        
        if (feed != null) {
            this.feedAdapter.setFeed(feed);
            this.feedAdapter.setUrl(url);
            
            List<Entity> entries = feed.getEntries();
            if (entries == null || entries.size() == 0) {
                LogSystem.getLogger().warn("No entries for feed [" + url + "]");
            }
            // Null or empty entries are only logged and still passed to the adapter, which is
            // reset and notified before it is set on the list.
            this.feedAdapter.setEntries(entries);
            this.feedAdapter.reset();
            this.feedAdapter.notifyDataSetChanged();
            listView.setAdapter(this.feedAdapter);
            if (this.viewId >= 0) {
                SystemManager.getInstance().getViewSystem().showView(this.viewId);
            }
        } else {
            LogSystem.getLogger().error("No reference for feed [" + url + "]");
            if (this.viewId >= 0) {
                SystemManager.getInstance().getViewSystem().showView(R.id.errorview);
            }
        }
    }
}
