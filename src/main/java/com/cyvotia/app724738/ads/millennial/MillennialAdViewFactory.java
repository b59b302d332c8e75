/*
 * Builds a Millennial Media MMAdView from configuration and asks it for ads. getExtras collects
 * the app config's ad tag, a configured ad type, and width and height metadata converted with
 * DisplayUtils.getDIP. createAdView passes these to the MMAdView constructor. triggerAdUpdate
 * requests an ad and reports success at once, without waiting for the ad to arrive.
 */
package com.cyvotia.app724738.ads.millennial;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.ads.IAdUpdateCallback;
import com.cyvotia.app724738.ads.IAdViewFactory;
import com.cyvotia.app724738.config.SystemConfig;
import com.cyvotia.app724738.util.DisplayUtils;
import com.cyvotia.app724738.util.UIUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public class MillennialAdViewFactory implements IAdViewFactory<MillennialExtras, MMAdView> {
		
	@Override
	public MMAdView createAdView(Activity parentActivity, View parentView) {
		MillennialExtras extras = getExtras();
		
		MMAdView adview = new MMAdView(parentActivity, 
								extras.getAppId(), 
								extras.getAdType(),
								extras.getRefreshInterval(),
								extras.getMetaData());
		
		// Gives the ad view an id obtained from UIUtils.getNextViewId for the parent view.
		adview.setId(UIUtils.getNextViewId(parentView));
		
		return adview;
	}

	private MillennialExtras getExtras() {
		MillennialExtras extras = new MillennialExtras();
				
		SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		// The defaults are ad type MMBannerAdBottom and raw height 53 when the system config lacks
		// these keys.
		String adType = sysConfig.getStringProperty("ads.millennial.type", "MMBannerAdBottom");
		int rawHeight = sysConfig.getIntProperty("ads.raw.height", 53);
		
		String tag = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdTag();
				
		extras.setAppId(tag);
		extras.setAdType(adType);
		extras.setTestMode(true);
		
		Hashtable<String, String> hashtable = new Hashtable<String, String>();
		// Width is the screen width in pixels and height is the raw config height; both pass
		// through DisplayUtils.getDIP and are stored as strings.
		hashtable.put( "width",
				String.valueOf(DisplayUtils.getDIP(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().widthPixels)));
		hashtable.put( "height",
				String.valueOf(DisplayUtils.getDIP(rawHeight)));
		
		extras.setMetaData(hashtable);
		
		return extras;
	}

	@Override
	public void triggerAdUpdate(MMAdView adView, IAdUpdateCallback adUpdateCallback) {
		adView.callForAd();
		// Success is reported right after callForAd, whether or not an ad is actually delivered.
		if(adUpdateCallback != null) {
			adUpdateCallback.onAdUpdateSucceeded();
		}
	}
	
	@Override
	public boolean isSupported() {
		// Reports support only below API level 16 and returns false on 16 and later.
		return Build.VERSION.SDK_INT < 16;
	}
}
