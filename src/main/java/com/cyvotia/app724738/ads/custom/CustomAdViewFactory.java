/*
 * Shows an HTML ad tag packaged in the app's assets inside a JavaScript-enabled WebView.
 * triggerAdUpdate attaches a CustomAdViewClient when a callback is supplied and reloads the same
 * asset page each time.
 */
package com.cyvotia.app724738.ads.custom;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app724738.ads.IAdUpdateCallback;
import com.cyvotia.app724738.ads.IAdViewFactory;
import com.cyvotia.app724738.util.WebViewFixer;

import java.security.InvalidParameterException;

public class CustomAdViewFactory implements IAdViewFactory<Object, WebView>{
	/**
	 * The asset page loaded on every update; the ad content comes from that file.
	 */
	public static final String CUSTOM_AD_URL = "file:///android_asset/custom_ad_tag.html";
	
	@Override
	public WebView createAdView(Activity parentActivity, View parentView) {
		if (parentActivity == null)
			throw new InvalidParameterException();
		
		WebView adView = new WebView(parentActivity);
		WebViewFixer.fix(adView);
		adView.getSettings().setJavaScriptEnabled(true);
		return adView;
	}

	@Override
	public void triggerAdUpdate(WebView adView, IAdUpdateCallback adUpdateCallback) {
		// Unlike the AdUpon factory, a null view throws InvalidParameterException instead of
		// returning quietly.
		if (adView == null)
			throw new InvalidParameterException();
		
		// The client must be set before loadUrl so that the finish or error of this load reaches
		// the callback.
		if (adUpdateCallback != null) {
			WebViewClient client = new CustomAdViewClient(adUpdateCallback, adView.getContext());
			adView.setWebViewClient(client);
		}
		
		adView.loadUrl(CUSTOM_AD_URL);
	}

	@Override
	public boolean isSupported() {
		return true;
	}

}
