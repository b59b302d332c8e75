/*
 * Routes every link a WebView tries to load to one of four caller-supplied handlers, chosen by URL
 * scheme: playaudio, playvideo and showmap each get their own, and anything else goes to the link
 * handler.
 */
package com.cyvotia.app724738.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewMediaLinkInterceptor extends WebViewClient {

    public interface MediaLinkInterceptorHandler {
        public void handleUrl(String url);
    }
    
    private MediaLinkInterceptorHandler audioHandler;
    private MediaLinkInterceptorHandler videoHandler;
    private MediaLinkInterceptorHandler mapHandler;
    private MediaLinkInterceptorHandler linkHandler;
    
    public WebViewMediaLinkInterceptor(MediaLinkInterceptorHandler audioHandler,
            MediaLinkInterceptorHandler videoHandler,
            MediaLinkInterceptorHandler mapHandler,
            MediaLinkInterceptorHandler linkHandler){
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.mapHandler = mapHandler;
        this.linkHandler = linkHandler;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String testUrl = url.toLowerCase().trim();
        if (testUrl.startsWith("playaudio://")){
            audioHandler.handleUrl(url);
        }
        else if(testUrl.startsWith("playvideo://")){
            videoHandler.handleUrl(url);
        }
        else if(testUrl.startsWith("showmap://")){
            mapHandler.handleUrl(url);
        }
        else {
            linkHandler.handleUrl(url);
        }
        // Returning true stops the WebView from loading the URL itself, so even plain http links
        // are left to the link handler.
        return true;
    }

}
