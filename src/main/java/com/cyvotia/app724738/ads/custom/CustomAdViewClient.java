/*
 * WebViewClient used by the WebView ad factories. It sends every link the ad page navigates to out
 * to an external browsable activity. It reports the first load result, finished or error, to the
 * IAdUpdateCallback exactly once.
 */
package com.cyvotia.app724738.ads.custom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app724738.ads.IAdUpdateCallback;

public class CustomAdViewClient extends WebViewClient {
	private final IAdUpdateCallback callback;
	private final Context activityContext;
	/**
	 * Set by whichever of onPageFinished or onReceivedError runs first, so later events never call
	 * the callback again.
	 */
	boolean isBasicDataLoaded = false;
	
	public CustomAdViewClient(IAdUpdateCallback adUpdateCallback, Context activityContext) {
		this.callback = adUpdateCallback;
		this.activityContext = activityContext;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		Intent intentToPass = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intentToPass.addCategory(Intent.CATEGORY_BROWSABLE);
		
		try {
			activityContext.startActivity(intentToPass);
		} catch (ActivityNotFoundException e) {
			// no browsable activity handles this link
		}
		// Returning true keeps the ad WebView from navigating itself. The link opens in another
		// app, or nowhere if no activity handles it.
		return true;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		
		if (!isBasicDataLoaded) {
			isBasicDataLoaded = true;
			// callback must be non-null here; the factories create this client only when they have
			// a callback.
			callback.onAdUpdateSucceeded(); 
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		if (!isBasicDataLoaded) {
			isBasicDataLoaded = true;
			callback.onAdUpdateFailed(errorCode, description);
		}
	}
}
