/*
 * Turns a URL string into an ACTION_VIEW intent and launches it, either plainly or for a result,
 * but only when some installed activity can handle it. Both launch methods share getIntentForLink
 * and return false, starting nothing, when it yields null.
 */
package com.cyvotia.app724738.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebUtils {
    public boolean goToLink( Context source, String url ) {
        Intent intent = getIntentForLink( source, url );
        if( intent != null ) {
            source.startActivity( intent );
            return true;
        } else {
            return false;
        }
    }
    
    public boolean goToLinkForResult( Activity source, String url, int requestCode ) {
        Intent intent = getIntentForLink( source, url );
        if( intent != null ) {
            source.startActivityForResult( intent, requestCode );
            return true;
        } else {
            return false;
        }
    }
    
    public Intent getIntentForLink( Context source, String url ) {
        Uri intentUri = Uri.parse(url);
        Intent intent=new Intent();
        intent.setAction( Intent.ACTION_VIEW );
        intent.setData( intentUri );
        // Checking with the package manager first keeps startActivity from being called for a link
        // nothing can open, which would throw ActivityNotFoundException.
        if( intent.resolveActivity( source.getPackageManager() ) == null ) {
        	// We don't know how to resolve that link. toss it
        	intent = null;
        } 
        return intent;
    }
}
