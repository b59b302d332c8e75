/*
 * Registers ad view factories by ad type and, on creation, decides whether ads are enabled. Ad
 * creation and ad updates look up the factory for the app config's current ad type. An unknown or
 * unsupported type gives a plain empty View, or only a warning for updates. The enabled flag is
 * computed once during creation and is not checked again later.
 */
package com.cyvotia.app724738.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.ads.IAdUpdateCallback;
import com.cyvotia.app724738.ads.IAdViewFactory;
import com.cyvotia.app724738.ads.adupon.AdUponAdViewFactory;
import com.cyvotia.app724738.ads.custom.CustomAdViewFactory;
import com.cyvotia.app724738.ads.debug.DebugAdViewFactory;
import com.cyvotia.app724738.ads.millennial.MillennialAdViewFactory;
import com.cyvotia.app724738.util.ConnectionUtils;
import com.cyvotia.app724738.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public class AdSystem extends BaseSystem {
	
	/**
	 * Keyed by ad type string and filled in doOnCreate, so lookups made before creation find
	 * nothing.
	 */
	private final Map<String, IAdViewFactory<?,?>> factories = new TreeMap<String, IAdViewFactory<?,?>>();
	private boolean enabled = true;
	
	public AdSystem() {
		
	}

	@Override
	protected synchronized boolean doOnCreate(Context ctx) throws Exception {
		factories.put("debug", new DebugAdViewFactory());
		factories.put("millennial", new MillennialAdViewFactory());
		factories.put("adupon", new AdUponAdViewFactory());
		factories.put("custom", new CustomAdViewFactory());
		
		boolean sysEnabled = SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("ads.enabled", true);
		boolean adTypeCheck = !StringUtils.isNull(SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
		boolean networkCheck = ConnectionUtils.isNetworkAvailable(ctx);
		
		// All three checks must pass; for example, ads.enabled true and a set ad type but no
		// network gives false.
		enabled = sysEnabled && adTypeCheck && networkCheck;
		
		// The reasons are only logged when debug logging is on, and each failing check gets its
		// own line.
		if (!enabled && LogSystem.getLogger().isDebugEnabled()) {
			
			if (!sysEnabled) {
				LogSystem.getLogger().debug("Ads disabled in system level config");
			}
			
			if (!adTypeCheck) {
				LogSystem.getLogger().debug("Ads disabled due to empty ad type");
			}
			
			if (!networkCheck) {
				LogSystem.getLogger().debug("Ads disabled due to network connection loss");
			}
			
		}
		
		// Returns true even when ads are disabled, so the system is still marked as created and is
		// not built again.
		return true;
	}
	
	@SuppressWarnings("unchecked")
	private final <T,V extends View> IAdViewFactory<T,V> getFactory(final String adType) {
		// Unchecked cast to the caller's type arguments; a key that is not registered gives null.
		return (IAdViewFactory<T,V>)factories.get(adType);
	}
	
	public void triggerAdUpdate(final View adView, final IAdUpdateCallback callback) {
		final String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
		final IAdViewFactory<Object, View> factory = getFactory(adType);
		if(factory != null) {
			if(factory.isSupported()) {
				factory.triggerAdUpdate(adView, callback);
			}
			else {
				LogSystem.getLogger().warn("Ad factory for ad type ["+adType+"] not supported on this platform");
			}
		}
		else {
			LogSystem.getLogger().warn("No ad factory found for ad type ["+adType+"]");
		}
	}
	
	public View createAdView(final Activity parentActivity, final View parentView) {
		View result = null;		
		
		final String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
		final IAdViewFactory<Object, View> factory = getFactory(adType);
		if(factory != null && factory.isSupported()) {
			LogSystem.getLogger().info("Creating ad view for "+adType);
			result = factory.createAdView(parentActivity, parentView);
		}
		else {
			// An empty placeholder, so callers get a view instead of null when no factory applies.
			result = new View(parentActivity);
		}

		return result;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

}
