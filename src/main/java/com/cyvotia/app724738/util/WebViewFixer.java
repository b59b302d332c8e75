/*
 * Picks a web view fix once, at class load, by API level: software rendering from Honeycomb on,
 * and nothing before it. The chosen fix is applied to each view passed in.
 */
package com.cyvotia.app724738.util;

import android.os.Build;
import android.webkit.WebView;

public class WebViewFixer {

    static IWebViewFix fixer;
    static{
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fixer = new Api11WebViewFix();
        } else {
            fixer = new Api7WebViewFix();
        }
    }
    public static void fix(WebView body) {
        fixer.fix(body);
    }


}
