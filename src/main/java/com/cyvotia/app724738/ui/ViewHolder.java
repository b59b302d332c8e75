/*
 * Plain holder for one list row's child views, together with the entity and URL shown in that row;
 * all fields are public and set by callers.
 */
package com.cyvotia.app724738.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app724738.feed.components.Entity;

/**
 * Simple view holder for list rows.
 */
public final class ViewHolder {
    public TextView title;
    public TextView summary;
    public TextView pubDate;
    public ViewGroup row;
    public ImageView imageView;
    public TextView authorName;
    public ImageView movieIcon;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public Entity entry;
    /**
     * Starts empty rather than null, so it can be read before a URL is assigned.
     */
    public String url = "";
}
