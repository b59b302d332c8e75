/*
 * Base list adapter that turns feed entries into row views and leaves layout inflation and field
 * binding to subclasses through four abstract hooks. getView reuses a row through its ViewHolder
 * tag and binds it. It then uses a cached thumbnail first, else the cached full image, else starts
 * asynchronous loads through the image cache with the adapter's callback. The requests set
 * remembers URLs already asked for, so repeated getView calls for the same row do not issue
 * duplicate loads, and reset clears it. The reload flags are synchronized but are only stored
 * here.
 */
package com.cyvotia.app724738.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.feed.components.Entity;
import com.cyvotia.app724738.feed.components.Feed;
import com.cyvotia.app724738.image.cache.ImageCacheRef;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.ui.ViewHolder;
import com.cyvotia.app724738.util.StringUtils;
import com.cyvotia.app724738.util.Vector2D;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Base adapter for feed entities
 */
public abstract class AbstractFeedAdapter<C extends ICallback<ImageCacheRef>> extends BaseAdapter {

    protected Context context;

    /**
     * Null until setEntries is called. While it is null, getCount reports zero, so the list never
     * asks getView for rows.
     */
    private List<Entity> entries;

    private LayoutInflater inflater;

    private boolean canReload = true;
    private boolean pendingReload = false;

    /**
     * URLs with a load already started. The TreeSet keeps them de-duplicated. A URL leaves the set
     * only through reset, or when getImageForList finds its bitmap recycled.
     */
    private Set<String> requests = null;

    private Feed feed;
    private String url;

    /**
     * Handed to every asynchronous image cache request that getView starts.
     */
    private C callback;

    public AbstractFeedAdapter(Context context, C callback) {
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        this.requests = new TreeSet<String>();
        this.context = context;
    }

    public final List<Entity> getEntries() {
        return entries;
    }

    public final void setEntries(List<Entity> entries) {
        this.entries = entries;
    }

    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    public Object getItem(final int i) {
        return (entries == null ? null : entries.get(i));
    }

    public long getItemId(final int position) {
        // Row ids are plain positions, so they do not stay with an entry when the entries list
        // changes.
        return position;
    }

    public void reset() {
        LogSystem.getLogger().info("Adapter reset");

        if (this.requests != null) this.requests.clear();
    }

    public View getView(final int position, View view, final ViewGroup viewGroup) {

        final Entity entry = entries.get(position);

        ViewHolder viewHolder;

        if (view == null) {
            // A new row is built once and its child views are cached in a ViewHolder stored as the
            // view's tag, so recycled rows skip the lookups.
            view = createView(inflater);

            viewHolder = new ViewHolder();

            // setup given viewholder according to given view. it now has
            // references to
            // it's components
            initViewHolder(view, viewHolder);

            viewHolder.imageView = getImageView(view);
            viewHolder.imageView.setVisibility(View.GONE);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // the item we're at is referred to in the holder so that we can
        // go back later and access it
        viewHolder.entry = entry;

        // Binding errors are reported and swallowed, so one bad entry still yields a row and the
        // image step below still runs.
        try {
            // now the data can be set properly
            updateViewHolder(view, viewHolder, entry);
        } catch (final Exception e) {
            ErrorHandler.handleException(e);
        }

        String thumbUrl = entry.getThumbnailUrl();
        String imageUrl = entry.getImageUrl();

        ImageCacheRef thumb = null;

        if (!StringUtils.isNull(thumbUrl)) {
            LogSystem.getLogger().debug("Feed entry has thumbnail [" + thumbUrl + "]");
            thumb = getImageForList(thumbUrl);
        }
        if ((thumb == null) && (!StringUtils.isNull(imageUrl))) {
            LogSystem.getLogger().debug("Feed entry has image [" + imageUrl + "]");
            thumb = getImageForList(imageUrl);
        }

        // A recycled row may still show the previous entry's bitmap, so the image is cleared and
        // hidden before the choice is made.
        viewHolder.imageView.setImageBitmap(null);
        viewHolder.imageView.setVisibility(View.GONE);

        if (thumb != null) {
            viewHolder.imageView.setImageDrawable(thumb.getThumbnail());
            viewHolder.imageView.setVisibility(View.VISIBLE);
        } else {

            // no local cache for either thumbnail or image, so load and
            // get the result
            if (!(StringUtils.isEmpty(thumbUrl) || requests.contains(thumbUrl))) {
                LogSystem.getLogger().debug("No image for [" + thumbUrl + "]. Requesting...");
                requests.add(thumbUrl);
                SystemManager.getInstance().getCacheSystem().getImageCache().get(thumbUrl, callback);
            }

            if (!(StringUtils.isEmpty(imageUrl) || requests.contains(imageUrl))) {
                LogSystem.getLogger().debug("No image for [" + imageUrl + "]. Requesting...");
                requests.add(imageUrl);
                SystemManager.getInstance().getCacheSystem().getImageCache().get(imageUrl, callback);
            }
        }

        return view;
    }

    /**
     * Returns the cached image for url only if its bitmap is still usable and large enough, else
     * null. A recycled thumbnail removes the url from requests so that getView can request it
     * again.
     */
    protected ImageCacheRef getImageForList(String url) {

        ImageCacheRef thumb = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);

        boolean okToDisplay = true;

        // there's an invalid image, so remove from requests, and request again
        if ((thumb != null) && (thumb.getThumbnail() != null)
                && (thumb.getThumbnail().isRecycled())) {
            requests.remove(url);
            okToDisplay = false;
            thumb = null;
        }

        // only display images that are large enough
        if (okToDisplay && thumb != null) {
            Vector2D vector = thumb.getOriginalDimensions();

            // The sum of the two original dimensions must reach 100. For example, 40 by 50 gives
            // 90 and is rejected, while 60 by 50 gives 110 and is shown.
            int area = vector.x + vector.y;
            okToDisplay = area >= 100;

            if (!okToDisplay) {
                LogSystem.getLogger().debug("image is too small [" + area + "], ");

                thumb = null; // not ok to display
            }
        }

        return thumb;
    }

    public abstract void initViewHolder(View view, ViewHolder viewHolder);

    public abstract void updateViewHolder(View view, ViewHolder viewHolder, Entity entry);

    public abstract View createView(final LayoutInflater inflater);

    public abstract ImageView getImageView(View view);

    /**
     * The reload flags are only stored and read here, and synchronized access makes each read see
     * the latest write from any thread.
     */
    public final synchronized boolean isCanReload() {
        return this.canReload;
    }

    protected final synchronized void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    public synchronized void markReloadPending() {
        pendingReload = true;
    }

    public synchronized void clearReloadPending() {
        pendingReload = false;
    }

    public synchronized boolean isPendingReload() {
        return pendingReload;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }


    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

}
