/*
 * Wraps a bitmap in a drawable that skips drawing once its bitmap is null or recycled. It keeps
 * its own reference to the bitmap so that callers can check whether it is recycled and can recycle
 * it.
 */
package com.cyvotia.app724738.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable implementation that handles null/recycled bitmaps.
 */
public class SafeBitmapDrawable extends BitmapDrawable {

    /**
     * Own reference to the wrapped bitmap; draw, isRecycled and recycle all read it rather than
     * the superclass.
     */
    private Bitmap bmp;

    public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        bmp = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing a recycled bitmap throws on Android, so the frame is left blank instead.
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        super.draw(canvas);
    }

    public boolean isRecycled () {
        return bmp == null || bmp.isRecycled();
    }

    /**
     * Handles being recycled safely.
     */
    public void recycle () {
        if ( bmp != null ) {
            bmp.recycle();
        }
    }
}
