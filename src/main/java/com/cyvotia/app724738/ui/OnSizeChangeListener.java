/*
 * Abstract callback that receives a view with its new and old width and height.
 */
package com.cyvotia.app724738.ui;

import android.view.View;

/**
 * Listener for resize events.
 */
public abstract class OnSizeChangeListener {
    public abstract void onSizeChanged (View view, int w, int h, int oldW, int oldH);

}
