/*
 * Drives the adapter's reload gate from the list's scroll state. A fling closes the gate. Coming
 * to rest opens it and applies one deferred reload by clearing the pending flag and notifying the
 * list. Touch scrolling changes neither, so a fling that turns into a drag keeps reloads held
 * until the list is idle.
 */
package com.cyvotia.app724738.feed;

import android.widget.AbsListView;

/**
 * Holds the adapter's reloads while the list flings, and applies a reload that came in meanwhile
 * once the list is at rest.
 */
public class FeedListScrollListener implements AbsListView.OnScrollListener {

    private AbstractFeedAdapter<?> adapter;

    public FeedListScrollListener(AbstractFeedAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            adapter.setCanReload(false);
        } else if (scrollState == SCROLL_STATE_IDLE) {
            adapter.setCanReload(true);
            if (adapter.isPendingReload()) {
                // The flag is cleared before notifying, so one pending reload leads to exactly one
                // refresh.
                adapter.clearReloadPending();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
