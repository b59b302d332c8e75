/*
 * Keeps one process-wide Properties object filled from a bundled asset and offers typed readers
 * over it. init replaces every value and must run before reads return anything but defaults. Each
 * typed reader falls back to the caller's default instead of throwing.
 */
package com.cyvotia.app724738.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's system settings, read from assets/system.properties. An unset or unparsable value
 * gives the caller's default.
 */
public final class SystemConfig {

	private static final String FILE_NAME = "system.properties";

	private static final SystemConfig instance = new SystemConfig();

	private final Properties properties = new Properties();

	private SystemConfig() {
	}

	public static SystemConfig getInstance() {
		return instance;
	}

	public synchronized void init(Context context) throws IOException {
		// Clearing first means that calling init again drops keys that are no longer in the file.
		properties.clear();
		InputStream in = context.getAssets().open(FILE_NAME);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public String getStringProperty(String key, String defaultValue) {
		return getProperty(key, defaultValue);
	}

	public int getIntProperty(String key, int defaultValue) {
		try {
			// A missing key makes trim throw NullPointerException, which the catch turns into the
			// default, just as a non-numeric value does. Example: " 42 " gives 42.
			return Integer.parseInt(getProperty(key).trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public long getLongProperty(String key, long defaultValue) {
		try {
			return Long.parseLong(getProperty(key).trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public boolean getBooleanProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		// Only "true" or "false", in any case and after trimming, are read. A value such as "yes"
		// or "1" gives the default.
		if (value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("false"))) {
			return Boolean.parseBoolean(value.trim());
		}
		return defaultValue;
	}
}
