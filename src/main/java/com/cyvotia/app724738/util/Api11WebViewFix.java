/*
 * Switches a web view to software rendering, turning off its hardware layer.
 */
package com.cyvotia.app724738.util;

import android.webkit.WebView;

public class Api11WebViewFix implements IWebViewFix {

    @Override
    public void fix(WebView webView) {
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
    }
}
