/*
 * ImageView that reports its bounds to one optional listener after every layout pass.
 */
package com.cyvotia.app724738.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that tells a listener its bounds after each layout.
 */
public class CustomImageView extends ImageView {

    public interface OnLayoutListener {
        void onLayout(Rect bounds);
    }

    private OnLayoutListener onLayoutListener;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        this.onLayoutListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The image view finishes its own layout before the listener is told.
        super.onLayout(changed, left, top, right, bottom);
        if (onLayoutListener != null) {
            // Called even when changed is false; the bounds are in the parent's coordinates, in a
            // new Rect on each call.
            onLayoutListener.onLayout(new Rect(left, top, right, bottom));
        }
    }
}
