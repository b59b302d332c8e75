/*
 * Bitmap helpers for thumbnailing, for density-scaled and plain resizing, and for decoding from
 * files or streams. Thumbnailing and DIP resizing convert their requested sizes to pixels with the
 * display density. Both then hand off to resize, which creates a filtered, scaled copy.
 */
package com.cyvotia.app724738.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app724738.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {

    /**
     * Convert to thumbnail.
     *
     * Maintain aspect ratio of image, scaling down larger edge to max aspect
     * and then resizing down smaller edge to maintain ratio.
     */
    public static final Bitmap getAsThumbnail(Bitmap bmp, int maxWidth, int maxHeight) {

        float density = 1;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Without display metrics the density stays 1 and the bitmap's own pixel size is used.
        if (SystemManager.getInstance().getDeviceSystem().getDisplayMetrics() != null) {
            density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
            width = bmp.getScaledWidth(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
            height = bmp.getScaledHeight(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
        }
        // Bounds are converted to pixels, rounding up, so 50 at density 1.5 gives 75.
        int newW = (int) Math.ceil(maxWidth * density);
        int newH = (int) Math.ceil(maxHeight * density);
        float aspectRatio = ((float)width)/((float)height);

        // scale down by largest edge.
        if (width > height) {
            // Landscape keeps the full width and divides the height by the ratio, so 200x100 into
            // a 75x75 box gives 75x37; portrait shrinks the width the same way, and a square fills
            // the box.
            newH = (int) (newH/aspectRatio);
        } else if (height > width) {
            newW = (int) (newW * aspectRatio);
        }

        return resize(bmp, newW, newH);
    }

    /**
     * Treats newW and newH as density-independent sizes, so 40x20 at density 2 gives an 80x40
     * bitmap.
     */
    public static final Bitmap resizeDIP(Bitmap bmp, int newW, int newH) {
        float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
        newW = (int) Math.ceil(newW * density);
        newH = (int) Math.ceil(newH * density);
        return resize(bmp, newW, newH);
    }

    /**
     * Resize to the given dimensions.
     */
    public static final Bitmap resize(Bitmap bmp, int newW, int newH) {
        return Bitmap.createScaledBitmap(bmp, newW, newH, true);
    }

    public static final Bitmap load(File file) throws IOException {
        Bitmap bmp = null;
        InputStream in = null;
        try {
            // A missing file returns null without throwing; the stream is closed in finally even
            // if decoding fails.
            if (file.exists()) {
                in = new FileInputStream(file);
                bmp = load(in);
            }
        } finally {
            if (in != null) { in.close(); }
        }
        return bmp;
    }

    public static final Bitmap load(InputStream in) {
        // Returns null when the stream cannot be decoded, and leaves closing the stream to the
        // caller.
        return BitmapFactory.decodeStream(in);
    }
}
