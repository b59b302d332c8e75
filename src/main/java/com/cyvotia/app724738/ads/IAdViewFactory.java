/*
 * Contract for an ad backend: build the view once with createAdView, then call triggerAdUpdate to
 * load an ad and report the outcome through an IAdUpdateCallback.
 */
package com.cyvotia.app724738.ads;

import android.app.Activity;
import android.view.View;

public interface IAdViewFactory<T, V extends View> {
	public V createAdView(Activity parentActivity, View parentView);
	public void triggerAdUpdate(V adView, IAdUpdateCallback adUpdateCallback);
	
	/**
	 * Indicates if the ad system you want to implement is supported on the current android platform
	 */
	public boolean isSupported();
}
