// Stand-in for PhoneGap's DroidGap: a plain stand-in, an Activity whose content view is a
// WebView that loadUrl points at the given page; no PhoneGap bridge or plugins.
package com.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class DroidGap extends Activity {

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ensureWebView();
	}

	/** Shows the page at url in this activity's WebView. */
	public void loadUrl(String url) {
		ensureWebView();
		webView.loadUrl(url);
	}

	private void ensureWebView() {
		if (webView == null) {
			webView = new WebView(this);
			setContentView(webView);
		}
	}
}
