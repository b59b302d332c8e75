/*
 * Shows AdUpon ads in a JavaScript-enabled WebView. createAdView builds the view. triggerAdUpdate
 * gets a URL from AdUponUrlBuilder and attaches a CustomAdViewClient when a callback is given. It
 * then loads the ad either as a script tag inside a generated page or as a direct page load. The
 * app config's display type picks the mode, and the builder reads the same setting to choose its
 * path segment, so the two stay in step.
 */
package com.cyvotia.app724738.ads.adupon;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.ads.IAdUpdateCallback;
import com.cyvotia.app724738.ads.IAdViewFactory;
import com.cyvotia.app724738.ads.custom.CustomAdViewClient;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.util.WebViewFixer;
import com.socialize.util.StringUtils;

import java.security.InvalidParameterException;

public class AdUponAdViewFactory implements IAdViewFactory<Void, WebView>{
	
	private final AdUponUrlBuilder builder = new AdUponUrlBuilder();

	/**
	 * Holds the URL from the most recent triggerAdUpdate call and is overwritten on every update.
	 */
	String url = null;
	@Override
	public WebView createAdView(Activity parentActivity, View parentView) {
		// An Activity is required because the WebView is built from it; a null one throws
		// InvalidParameterException.
		if (parentActivity == null)
			throw new InvalidParameterException();
		
		WebView adView = new WebView(parentActivity);
		WebViewFixer.fix(adView);
		adView.getSettings().setJavaScriptEnabled(true);
		return adView;
	}

	@Override
	public void triggerAdUpdate(WebView adView, IAdUpdateCallback adUpdateCallback) {
		url = builder.buildUrl(adView.getContext());
		
		// A null URL ends the update without loading anything and without calling the callback.
		if (adView == null || url == null) {
			return;
		}
		
		if (LogSystem.getLogger().isDebugEnabled()) {
			LogSystem.getLogger().debug("Loading adupon url [" + url + "]");
		}
		
		// Without a callback, the view keeps whatever WebViewClient it already had.
		if (adUpdateCallback != null) {
			WebViewClient client = new CustomAdViewClient(adUpdateCallback, adView.getContext());
			adView.setWebViewClient(client);
		}
		
		String adUponDisplayType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdUponDisplayType();
		
		// When the display type is empty or JS, the ad URL becomes the script src of a centered,
		// margin-free page, matching the builder's j/ segment. Any other value loads the URL
		// itself, matching f/.
		if (StringUtils.isEmpty(adUponDisplayType) || adUponDisplayType.equalsIgnoreCase("JS")) {
			adView.loadDataWithBaseURL(
					"", 
					"<html><body style=\"margin:0px;padding:0px\"><div align=\"center\" style=\"margin:0px;padding:0px\"><script src=\"" +
					url + 
					"\"></script></div></body></html>",
					"text/html",
					"utf-8",
					null
			);
		}
		else {
			adView.loadUrl(url);
		}
	}

	@Override
	public boolean isSupported() {
		return true;
	}

}
