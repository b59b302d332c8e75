/*
 * Push service that reads the push key and secret from the app configuration before starting, and
 * skips startup when either value is empty. Loading the configuration, the parent start and the
 * parent destroy are each wrapped so that an exception is only logged.
 */
package com.cyvotia.app724738.urbanairship;

import android.content.Intent;
import android.util.Log;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.config.AppConfig;
import com.cyvotia.app724738.util.StringUtils;
import com.urbanairship.push.PushService;

@Deprecated
public class SafePushService extends PushService {

    @Override
    public void onStart(Intent intent, int startId) {
        String key = null;
        String password = null;

        try {
            // The config system is initialised with this service as its context before its app
            // config is read.
            SystemManager.getInstance().getConfigSystem().onCreate(this);
            AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
            key = config.getUrbanAirshipKey();
            password = config.getUrbanAirshipSecret();
        } catch (Exception ignore) {
            Log.w("CyvoTia", "Failed to start UrbanAirship Service", ignore);
        }

        // Also reached with nulls when loading the configuration failed, so a failure there ends
        // in this skip branch too.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(password)) {
            Log.w("CyvoTia", "Skipping UrbanAirship Service start");
            return;
        }

        try {
            super.onStart(intent, startId);
        } catch (Exception ignore) {
            Log.w("CyvoTia", "Failed to start UrbanAirship Service", ignore);
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception ignore) {
            Log.w("CyvoTia", "Failed to destroy UrbanAirship Service", ignore);
        }
    }
}
