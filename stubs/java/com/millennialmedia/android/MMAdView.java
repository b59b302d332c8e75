// Stand-in for Millennial Media's MMAdView: a plain empty view that keeps its settings; it
// fetches and shows no ads.
package com.millennialmedia.android;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {

	private final String appId;
	private final String adType;
	private final int refreshInterval;
	private final Hashtable<String, String> metaData;

	public MMAdView(Activity context, String appId, String adType, int refreshInterval, Hashtable<String, String> metaData) {
		super(context);
		this.appId = appId;
		this.adType = adType;
		this.refreshInterval = refreshInterval;
		this.metaData = metaData;
	}

	/** Requests no ad; only logs. */
	public void callForAd() {
		Log.i("Stub", "MMAdView.callForAd " + adType);
	}
}
