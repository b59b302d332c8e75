// Stand-in for Crittercism's crash reporter: a plain stand-in that only logs; nothing is sent.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class Crittercism {

	private Crittercism() {
	}

	public static void init(Context context, String appId, String key, String secret) {
		Log.i("Stub", "Crittercism.init");
	}

	public static void setMetadata(JSONObject metadata) {
		Log.i("Stub", "Crittercism.setMetadata " + metadata);
	}
}
