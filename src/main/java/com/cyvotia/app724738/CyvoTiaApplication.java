/*
 * Application startup that creates the config system, reads the push key and secret from its
 * loaded app config, and starts Urban Airship push only when both are non-empty. Any exception
 * during startup is printed and swallowed, so the app still launches, without push if the failure
 * came before enablePush.
 */
package com.cyvotia.app724738;

import android.app.Application;
import android.util.Log;

import com.cyvotia.app724738.config.AppConfig;
import com.cyvotia.app724738.util.StringUtils;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

public class CyvoTiaApplication extends Application {
	 public void onCreate() {
		 super.onCreate();
		 
		 try {
			 // The config system's onCreate runs first because the app config is read from it on
			 // the next line; the other systems are not created here.
			 SystemManager.getInstance().getConfigSystem().onCreate(this);
			 AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
			 
			 //Start Urban Airship
			 String urbanAirshipKey = config.getUrbanAirshipKey();
			 String urbanAirshipSecret = config.getUrbanAirshipSecret();
			 // Either value being empty is enough to skip push setup entirely, leaving only a
			 // warning in the log.
			 if (StringUtils.isEmpty(urbanAirshipKey) || StringUtils.isEmpty(urbanAirshipSecret)) {
				 // no keys, can't send push notifications
				 Log.w("CyvoTia", "No key or secret found to Urban Airship config");
			 }
			 else {
				  // Defaults come from the app's own Airship settings, then the fields below
				  // override them with the configured production key and secret.
				  AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
				  options.transport = "helium";
				  options.productionAppKey = urbanAirshipKey;
				  options.productionAppSecret = urbanAirshipSecret;
				  options.iapEnabled = false;
				  // With inProduction true, Airship uses the production key and secret set just
				  // above.
				  options.inProduction = true;
				  // Create Airship object.
				  UAirship.takeOff(this, options);
				  
				  // Use PUSH services.
				  PushManager.enablePush();
				  
				  //get push id
				  PushPreferences prefs = PushManager.shared().getPreferences();
			      Log.i("CyvoTia", "UA App ID: " + prefs.getPushId());
			 }
			 
			 
		 } catch (Exception ex) {
    		// A failure anywhere above, including in takeOff, is only printed here, so push stays
    		// off and the app keeps running.
    		ex.printStackTrace();
    	}
	 }
}
