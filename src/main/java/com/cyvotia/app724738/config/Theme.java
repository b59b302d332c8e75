/*
 * Holds the app's colour settings and header mode, with white backgrounds, black text and no
 * header as defaults, and lays out an activity's header through apply. Callers set values through
 * the setters and then call apply once the activity's layout holds the titletext and titleimage
 * views. Other classes read the colours directly, as feed rows do for the description colours.
 * Only apply touches views; the other methods just hold state.
 */
package com.cyvotia.app724738.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app724738.R;

public class Theme {

    /**
     * Stored and returned but not read by apply, which draws the image header from the bundled
     * header drawable instead.
     */
    private String headerImageUrl;

    private int headerBGColor = Color.WHITE;
    private int sectionHeaderBGColor = Color.WHITE;
    private int headerTitleColor = Color.BLACK;
    private int descriptionColor = Color.BLACK;
    private int descriptionTitleColor = Color.BLACK;
    /**
     * The same role as descriptionTitleColor but as a hex text string, for places that need the
     * colour as text rather than an int. The two are set separately, and this class does not keep
     * them in step.
     */
    private String descriptionTitleColorHTMLRGB = "#000000";

    /**
     * Chooses between the image header and the app-name title in portrait. Landscape ignores it.
     */
    private boolean hasHeader = false;

    public final int getHeaderBGColor() {
        return headerBGColor;
    }

    public final void setHeaderBGColor(int headerBGColor) {
        this.headerBGColor = headerBGColor;
    }

    public final int getSectionHeaderBGColor() {
        return sectionHeaderBGColor;
    }

    public final void setSectionHeaderBGColor(int sectionHeaderBGColor) {
        this.sectionHeaderBGColor = sectionHeaderBGColor;
    }

    public final int getHeaderTitleColor() {
        return headerTitleColor;
    }

    public final void setHeaderTitleColor(int headerTitleColor) {
        this.headerTitleColor = headerTitleColor;
    }

    public final int getDescriptionColor() {
        return descriptionColor;
    }

    public final void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public final int getDescriptionTitleColor() {
        return descriptionTitleColor;
    }

    public final void setDescriptionTitleColor(int descriptionTitleColor) {
        this.descriptionTitleColor = descriptionTitleColor;
    }

    public final String getDescriptionTitleColorHTMLRGB() {
        return descriptionTitleColorHTMLRGB;
    }

    public final void setDescriptionTitleColorHTMLRGB(String descriptionTitleColorHTMLRGB) {
        this.descriptionTitleColorHTMLRGB = descriptionTitleColorHTMLRGB;
    }

    public final boolean isHasHeader() {
        return hasHeader;
    }

    public final void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public final String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public final void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    /**
     * Apply theme to activity.  Apply based on header image or header bg color
     *
     * @param activity
     * @param appName
     */
    public final void apply(Activity activity, String appName) {
        // Both views are looked up on each call and used without null checks, so the activity's
        // current layout must contain both ids before apply runs.
        TextView title = (TextView) activity.findViewById(R.id.titletext);
        ImageView headerImage = (ImageView) activity.findViewById(R.id.titleimage);

        // if in landscape mode, hide header (whether header image or appname)
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerImage.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            // Passing FLAG_FULLSCREEN as both value and mask turns fullscreen on, which hides the
            // status bar as well as the header views.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (hasHeader) {
            title.setVisibility(View.GONE);
            headerImage.setImageResource(R.drawable.header);
            headerImage.setVisibility(View.VISIBLE);
        } else {
            // In portrait without a header, the app name is shown as text on headerBGColor. This
            // is the only place apply uses that colour.
            headerImage.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            title.setText(appName);
            title.setBackgroundColor(headerBGColor);
        }
    }
}
