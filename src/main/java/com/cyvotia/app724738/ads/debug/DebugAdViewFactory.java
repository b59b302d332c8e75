/*
 * Ad backend that shows a bundled banner image without any network request. Each update reports
 * success immediately and synchronously.
 */
package com.cyvotia.app724738.ads.debug;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.ads.IAdUpdateCallback;
import com.cyvotia.app724738.ads.IAdViewFactory;

public class DebugAdViewFactory implements IAdViewFactory<Object, ImageView> {
	@Override
	public ImageView createAdView(Activity parentActivity, View parentView) {
	    ImageView im= new ImageView(parentActivity);
	    im.setImageResource(R.drawable.banner);

	    return(im);
	  }

	@Override
	public void triggerAdUpdate(ImageView adView, IAdUpdateCallback adUpdateCallback) {
		// Success is reported at once because the image was already set in createAdView.
		if (adUpdateCallback != null) {
			adUpdateCallback.onAdUpdateSucceeded();	
		}
	}

	@Override
	public boolean isSupported() {
		return true;
	}
}
