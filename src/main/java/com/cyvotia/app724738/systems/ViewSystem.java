package com.cyvotia.app724738.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app724738.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Tool for abstracting view manipulation to the main activity
 */
public class ViewSystem extends BaseSystem {
    /** View Flipper in which all main views live */
    private ViewFlipper flipper;

    private Activity context;

    /**
     * Special views with hardcodes
     */
    public static final int LOADING = R.id.loaderview, FEED_ERROR = R.id.errorview, PHONEGAP = -100, MESSAGE_POSTAGE = -101;

    /**
     * Views that correspond to section types specified in the properties file
     */
    public static final int FEED = R.id.feedview, ALBUM = R.id.albumview;

    /**
     * Keys must match the section type attribute. Types not listed here fall back to FEED in
     * getViewForType.
     */
    private static final Map<String, Integer> sectionMap = new TreeMap<String, Integer>();

    // the section names need to match up with the type attribute of
    // the section objects in the properties file
    static {
        sectionMap.put("album", ALBUM);
        sectionMap.put("rss", FEED);
        // PHONEGAP and MESSAGE_POSTAGE are negative hardcodes, not layout ids.
        sectionMap.put("message", MESSAGE_POSTAGE);
        sectionMap.put("html", PHONEGAP);
    }
    
    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        boolean ok = false;
        
        // Only an Activity can supply the flipper. Any other context makes create fail.
        if (context instanceof Activity) {
            this.context = (Activity) context;

            // initialize the flipper
            flipper = (ViewFlipper) this.context.findViewById(R.id.main_content_flipper);
            if (flipper != null) {
                flipper.setInAnimation(context, android.R.anim.fade_in);
                flipper.setOutAnimation(context, android.R.anim.fade_out);
            }
        
            ok = (flipper != null);
        } else {
            ok = false;
        }
        
        return ok;
    }

    /**
     * Shows a specific view
     * 
     * @param view
     *            The R.id.[name] id of the view to show
     */
    public final View showView(int view) {
        // The cast passes null as the varargs array itself rather than as one null element, so
        // params stays null and the tag is left alone.
        return showView(view, (Object[]) null);
    }

    /**
     * Shows a specific view with a specific param
     * 
     * @param view
     *            The R.id.[name] id of the view to show
     * @param params
     *            An object to map to the view
     */
    public final View showView(int view, Object... params) {
        assertFlipper();
        View v = getView(view);
        if (params != null) {
            // The tag holds the whole params array, not its first element.
            v.setTag(params);
        }

        // The view must be a direct child of the flipper. A nested view gives index -1.
        int index = flipper.indexOfChild(v);
        LogSystem.getLogger().info("Showing view " + view + " at index " + index);

        flipper.setDisplayedChild(index);
        return v;
    }

    /**
     * Gets an integer representing the R.id.[name] id of a view to display for
     * the given section
     * 
     * @param type
     *            The section identifier found in the properties XML file
     * @return An integer or hardcode that corresponds to a view id
     */
    public final int getViewForType(String type) {
        // A null or unknown type maps to FEED.
        return (type != null && sectionMap.containsKey(type)) ? sectionMap.get(type) : FEED;
    }

    /**
     * Gets the view associated with this id.
     * 
     * @param id
     *            The R.id.[name] id of the view
     * @return The view object
     */
    public final View getView(int id) {
        // make sure we have a view for the flipper
        assertFlipper();
        return flipper.findViewById(id);
    }

    /**
     * @return the flipper
     */
    public final ViewFlipper getFlipper() {
        return flipper;
    }

    /**
     * Asserts that flipper is not null and attempts to regain it through the
     * context of the main activity if it is.
     */
    private final void assertFlipper() {
        // Retries the lookup lazily, for example when doOnCreate ran before the layout held the
        // flipper.
        if (flipper == null && context != null) {
            flipper = (ViewFlipper) context.findViewById(R.id.main_content_flipper);
        }
    }

}
