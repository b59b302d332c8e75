/*
 * Sets up crash reporting and usage analytics. On creation it starts Crittercism from system
 * config keys and attaches app metadata. Each start and stop pair opens and closes a Flurry
 * session. The validSession flag is set only after a session starts, and it gates error reports
 * and session end. All Flurry calls are skipped when flurry.enabled is false or the system config
 * is not loaded.
 */
package com.cyvotia.app724738.systems;

import android.content.Context;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.config.AppConfig;
import com.cyvotia.app724738.config.SystemConfig;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.util.ErrorUtils;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsSystem extends BaseSystem {
	
	private static final AnalyticsSystem instance = new AnalyticsSystem();
	private String flurryId = null;
	private boolean validSession = false;
	
	public static final AnalyticsSystem getInstance() {
		return instance;
	}

	@Override
	protected synchronized boolean doOnCreate(Context ctx) throws Exception {
		// Reads and caches the Flurry id early so onStart can reuse it; the returned value is not
		// needed here.
		getFlurryId();
		initCrittercism(ctx);
		return true;
	}
	
	protected void initCrittercism(Context ctx) {
		String id = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.id");
		String key = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.key");
		String secret = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.secret");
		Crittercism.init(ctx.getApplicationContext(), id, key, secret);

	    try {
	        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
	        int appId = appConfig.getAppID();
	        // Metadata is only attached for a positive app id; a JSON or config error goes to the
	        // error handler instead of failing creation.
	        if(appId > 0) {
	            JSONObject crittercismConfig = new JSONObject();

				crittercismConfig.put("APP_ID", String.valueOf(appId));
				crittercismConfig.put("BUILD_ID", appConfig.getBuildID());
				crittercismConfig.put("USER_ID", appConfig.getUser());
				crittercismConfig.put("Display name", appConfig.getAppName());
				crittercismConfig.put("Revision", appConfig.getVersion());

				Crittercism.setMetadata(crittercismConfig);
	        }
	    } catch(Exception ex) {
            ErrorHandler.handleException(ex);
	    }
	}
	
	public final void reportError(Throwable ex) {
		if(isEnabled() && validSession) {
			String message = ex.getMessage();
			// A null message is replaced by the exception's simple class name, for example
			// "NullPointerException".
			if(message == null) {
				message = ex.getClass().getSimpleName();
			}
			FlurryAgent.onError(message, ErrorUtils.stackTraceToString(ex, 255), ex.getClass().getSimpleName());
		}
	}
	
	public void recordAppSession() {

		AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
		int appId = appConfig.getAppID();

		// Sends the same fields as the Crittercism metadata; nothing is logged when the app id is
		// zero or negative.
		if (appId > 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("APP_ID", String.valueOf(appId));
			params.put("BUILD_ID", appConfig.getBuildID());
			params.put("USER_ID", appConfig.getUser());
			params.put("Display name", appConfig.getAppName());
			params.put("Revision", appConfig.getVersion());
			
			FlurryAgent.logEvent("SESSION", params);			
		}
	}
	
	@Override
	public void onStart(Context ctx) throws Exception {
		super.onStart(ctx);
		if(isEnabled()) {
			LogSystem.getLogger().info("Flurry start session");
			// A session restarted within 10000 ms (10 seconds) of ending continues the previous
			// session.
			FlurryAgent.setContinueSessionMillis(10000);
			FlurryAgent.onStartSession(ctx, getFlurryId());
			recordAppSession();
			validSession = true;
		}
	}

	@Override
	public void onStop(Context ctx) throws Exception {
		super.onStop(ctx);
		if(isEnabled() && validSession) {
			LogSystem.getLogger().info("Flurry end session");
			FlurryAgent.onEndSession(ctx);
			validSession = false;
		}
	}

	private final String getFlurryId() {
		if(flurryId == null) {
			flurryId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("flurry.id");
		}
		return flurryId;
	}
	
	private final boolean isEnabled() {
		final SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		// Treated as enabled when the property is absent.
		return sysConfig != null && sysConfig.getBooleanProperty("flurry.enabled", true);
	}

}
