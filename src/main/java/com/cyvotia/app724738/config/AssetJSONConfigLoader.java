/*
 * Reads the JSON config bundled in the app's assets into an AppConfig. The static read is shared
 * with the live loader, which uses it for downloaded bytes and for its kept file.
 */
package com.cyvotia.app724738.config;

import android.content.Context;
import android.provider.Settings;

import com.cyvotia.app724738.util.JSONUtils;

import java.io.InputStream;

/**
 * Loads the app config bundled in assets.
 */
public class AssetJSONConfigLoader {

	private final String fileName;

	public AssetJSONConfigLoader(String fileName) {
		this.fileName = fileName;
	}

	public AppConfig loadConfig(Context context) throws Exception {
		InputStream in = context.getAssets().open(fileName);
		try {
			return read(context, in);
		} finally {
			// The stream is closed even when parsing throws.
			in.close();
		}
	}

	/**
	 * Reads an app config in its JSON form; the device id comes from the device.
	 */
	static AppConfig read(Context context, InputStream in) throws Exception {
		// The device's ANDROID_ID is read again on each call and attached to the config.
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return new AppConfig(JSONUtils.read(in), deviceId);
	}
}
