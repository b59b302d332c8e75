/*
 * Opens a tapped feed entry in WebViewActivity, passing along the adapter's feed URL and the
 * entry's own URL and title as intent extras.
 */
package com.cyvotia.app724738.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app724738.activity.WebViewActivity;
import com.cyvotia.app724738.feed.FeedAdapter;
import com.cyvotia.app724738.feed.components.Entity;

public class FeedEntryOnClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public FeedEntryOnClickListener(Context context) {
        this.context = context;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The list must be backed by a FeedAdapter; any other adapter makes this cast throw a
        // ClassCastException.
        FeedAdapter feedAdapter = (FeedAdapter)parent.getAdapter();
        Intent viewIntent = new Intent(context, WebViewActivity.class);
        viewIntent.putExtra("url", feedAdapter.getUrl());
        Entity entry = feedAdapter.getFeed().get(position);
        // A null entry still launches the activity, but with only the feed URL extra.
        if (entry != null) {
            viewIntent.putExtra("entry_url", entry.getUrl());
            viewIntent.putExtra("caption", entry.getTitle());
        }
        context.startActivity(viewIntent);
    }

}
