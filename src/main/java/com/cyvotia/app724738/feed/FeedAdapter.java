/*
 * Concrete feed adapter that inflates the feed_entry row layout and binds an entry's title,
 * summary, author, publication date and media indicator icons, with images loaded through a
 * ThumbnailLoadCallBack. initViewHolder runs once per inflated row to find the child views and set
 * their starting colours, and updateViewHolder runs on every bind. Each child view is null-checked
 * before use, so a layout missing one of these ids still binds the rest.
 */
package com.cyvotia.app724738.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.config.AppConfig;
import com.cyvotia.app724738.feed.components.Entity;
import com.cyvotia.app724738.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app724738.ui.ViewHolder;
import com.cyvotia.app724738.util.DateUtils;
import com.cyvotia.app724738.util.StringUtils;

/**
 * Feed Adapter
 */
public class FeedAdapter extends AbstractFeedAdapter<ThumbnailLoadCallBack> {

	
    public FeedAdapter(final Context activity, final ThumbnailLoadCallBack controller) {
        super (activity, controller);
    }
        

	/* (non-Javadoc)
	 * @see com.cyvotia.app724738.feed.AbstractFeedAdapter#createView(android.view.LayoutInflater)
	 */
	public View createView(LayoutInflater inflater) {

        // With a null parent the row is not attached here; the list attaches it after getView
        // returns it.
        return inflater.inflate(R.layout.feed_entry, null);
	}
    
    /* (non-Javadoc)
     * @see com.cyvotia.app724738.feed.AbstractFeedAdapter#initViewHolder(android.view.View, com.cyvotia.app724738.ui.ViewHolder)
     */
    public void initViewHolder(View view, ViewHolder viewHolder) {

        viewHolder.row = (ViewGroup) view.findViewById(R.id.list_row);
        viewHolder.title = (TextView) view.findViewById(R.id.entryTitle);
        viewHolder.summary = (TextView) view.findViewById(R.id.entryDescription);
        viewHolder.authorName = (TextView) view.findViewById(R.id.authorName);
        viewHolder.pubDate = (TextView) view.findViewById(R.id.pubDate);
        viewHolder.audioIcon = (ImageView) view.findViewById(R.id.entryAudioIcon);
        viewHolder.geoIcon = (ImageView) view.findViewById(R.id.entryGeoIcon);
        viewHolder.movieIcon = (ImageView) view.findViewById(R.id.entryMovieIcon);

        if (viewHolder.summary != null) {
            // Colours come from the app theme, read through the system manager when the row is
            // inflated.
            viewHolder.summary.setTextColor(SystemManager.getInstance().getConfigSystem()
                    .getAppConfig().getTheme().getDescriptionColor());
        }

        if (viewHolder.title != null) {
            viewHolder.title.setTextColor(SystemManager.getInstance().getConfigSystem()
                    .getAppConfig().getTheme().getDescriptionTitleColor());
        }

        if (viewHolder.pubDate != null) {
            // The date colour is a fixed resource rather than a theme colour, and updateViewHolder
            // never changes it.
            viewHolder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
        }
    }
    
    /* (non-Javadoc)
     * @see com.cyvotia.app724738.feed.AbstractFeedAdapter#updateViewHolder(android.view.View, com.cyvotia.app724738.ui.ViewHolder, com.cyvotia.app724738.feed.components.Entity)
     */
    public void updateViewHolder(final View view, final ViewHolder viewHolder, final Entity entry) {
        // A present value shows its indicator icon and a missing one hides it. Both states are set
        // on every bind because rows are recycled.
        String audioUrl = entry.getPlayableAudioUrl();
        String movieUrl = entry.getPlayableVideoUrl();
        // Only the latitude is checked to decide whether the entry has a location.
        String geoPoint = entry.getGeoPointLat();

        AppConfig appConfig = SystemManager.getInstance().getConfigSystem()
                .getAppConfig();

        if (viewHolder.movieIcon != null) {
            if (!StringUtils.isNull(movieUrl)) {
                viewHolder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.movieIcon.setVisibility(View.GONE);
            }
        }

        if (viewHolder.audioIcon != null) {
            if (!StringUtils.isNull(audioUrl)) {
                viewHolder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.audioIcon.setVisibility(View.GONE);
            }
        }

        if (viewHolder.geoIcon != null) {
            if (!StringUtils.isNull(geoPoint)) {
                viewHolder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.geoIcon.setVisibility(View.GONE);
            }
        }

        // Text colours are set again on every bind, so theme colours changed after inflation reach
        // recycled rows as well as new ones.
        if (viewHolder.title != null) {
            viewHolder.title.setText(entry.getTitle());

            // title
            viewHolder.title.setTextColor(appConfig.getTheme()
                    .getDescriptionTitleColor());
        }

        if (viewHolder.summary != null) {
            viewHolder.summary.setText(entry.getSummary());
            viewHolder.summary.setTextColor(appConfig.getTheme()
                    .getDescriptionColor());
        }

        if (viewHolder.authorName != null) {
            // Author and date views are set to GONE when their value is missing, so they take no
            // space in the row.
            if (!StringUtils.isNull(entry.getAuthorName())) {
                viewHolder.authorName.setVisibility(View.VISIBLE);
                viewHolder.authorName.setTextColor(appConfig
                        .getTheme().getDescriptionTitleColor());
                viewHolder.authorName.setText(entry.getAuthorName());
            } else {
                viewHolder.authorName.setVisibility(View.GONE);
            }
        }

        if (viewHolder.pubDate != null) {
            if (entry.getPubdate() != null) {
                viewHolder.pubDate.setVisibility(View.VISIBLE);                
                // The shared FEED_ENTRY_FORMATTER decides how the date text is laid out.
                viewHolder.pubDate.setText(DateUtils.FEED_ENTRY_FORMATTER.format(entry.getPubdate()));
            } else {
                viewHolder.pubDate.setVisibility(View.GONE);
            }
        }

    }

    /* (non-Javadoc)
     * @see com.cyvotia.app724738.feed.AbstractFeedAdapter#getImageView(android.view.View)
     */
    public ImageView getImageView(View view) {
        // Must find a view in every row, because the base adapter calls setVisibility on the
        // result without a null check.
        return (ImageView) view.findViewById(R.id.entryIcon);
    }

}
