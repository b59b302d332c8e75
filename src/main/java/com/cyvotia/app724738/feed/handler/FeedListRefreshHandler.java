/*
 * Refreshes the wrapped adapter on any message and ignores its content. It notifies the adapter at
 * once when isCanReload allows it; otherwise it asks the adapter to mark the reload as pending.
 */
package com.cyvotia.app724738.feed.handler;

import android.os.Message;

import com.cyvotia.app724738.activity.BaseActivity;
import com.cyvotia.app724738.feed.AbstractFeedAdapter;
import com.cyvotia.app724738.message.IMessageHandler;

public class FeedListRefreshHandler implements IMessageHandler {

    private AbstractFeedAdapter<?> adapter;
    
    public FeedListRefreshHandler(AbstractFeedAdapter<?> adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void handleMessage(BaseActivity currentActivity, Message message) {
        if (this.adapter.isCanReload()) {
            this.adapter.notifyDataSetChanged();
        } else {
            // The adapter cannot reload right now, so remember the refresh.
            this.adapter.markReloadPending();
        }
    }

}
