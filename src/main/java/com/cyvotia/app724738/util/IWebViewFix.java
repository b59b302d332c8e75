/*
 * Interface for an adjustment applied to a web view, chosen per API level.
 */
package com.cyvotia.app724738.util;

import android.webkit.WebView;

public interface IWebViewFix {

    void fix(WebView webView);
}
