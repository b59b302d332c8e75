// Stand-in for Urban Airship's PushManager: a plain stand-in; push is never registered.
package com.urbanairship.push;

import android.util.Log;

public class PushManager {

	private static final PushManager instance = new PushManager();
	private final PushPreferences preferences = new PushPreferences();

	private PushManager() {
	}

	public static void enablePush() {
		Log.i("Stub", "PushManager.enablePush");
	}

	public static PushManager shared() {
		return instance;
	}

	public PushPreferences getPreferences() {
		return preferences;
	}
}
