// Stand-in for Flurry's FlurryAgent: a plain stand-in that only logs; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

	private static final String TAG = "Stub";

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "FlurryAgent.onStartSession");
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "FlurryAgent.onEndSession");
	}

	/**
	 * Drops millis; in Flurry it sets how long a paused session may still continue.
	 */
	public static void setContinueSessionMillis(long millis) {
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "FlurryAgent.logEvent " + eventId + " " + parameters);
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.i(TAG, "FlurryAgent.onError " + errorId + " (" + errorClass + ")");
	}
}
