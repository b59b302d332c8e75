/*
 * Builds the app's settings once from a parsed JSON object, through a package-private constructor
 * used by the config loaders. Scalar values go straight into final fields. The theme starts from
 * Theme's defaults, and each colour given in the JSON overrides its default. Sections are kept in
 * array order in a map keyed by url, and the first one read becomes the home section. The getters
 * return the stored theme and section map themselves, so changes made through them are seen by
 * every holder of this config.
 */
package com.cyvotia.app724738.config;

import android.graphics.Color;

import com.cyvotia.app724738.util.JSONUtils;
import com.cyvotia.app724738.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's configuration as its config.json gives it: identity, backend host, theme, sections
 * (in config order, keyed by url; the first is the home section), ads, push and Socialize keys.
 */
public class AppConfig {

	private final int appID;
	private final String buildID;
	private final String appName;
	private final String version;
	private final String user;
	private final String deviceID;
	private final String cyvotiaHost;
	private final Theme theme = new Theme();
	/**
	 * A repeated url keeps one map slot in its first position, with the later section as its
	 * value. homeSection still points to the first section read.
	 */
	private final Map<String, Section> sections = new LinkedHashMap<String, Section>();
	private Section homeSection;
	private final String adType;
	private final String adTag;
	private final String adUponDisplayType;
	private final String urbanAirshipKey;
	private final String urbanAirshipSecret;
	private final boolean socializeEnabled;
	private final String socializeConsumerKey;
	private final String socializeConsumerSecret;
	private final String facebookAppId;
	private final boolean allowUntrustedSslCertificates;

	/**
	 * The device id is supplied by the loader rather than read from the JSON.
	 */
	AppConfig(JSONObject json, String deviceID) throws JSONException {
		this.deviceID = deviceID;
		// appId is stored in the JSON as a string. When it is not a decimal integer, parseInt
		// throws NumberFormatException and construction fails.
		appID = Integer.parseInt(JSONUtils.getStringValue(json, "appId"));
		buildID = JSONUtils.getStringValue(json, "buildId");
		appName = JSONUtils.getStringValue(json, "appName");
		version = JSONUtils.getStringValue(json, "version");
		user = JSONUtils.getStringValue(json, "user");
		cyvotiaHost = JSONUtils.getStringValue(json, "cyvotiaHost");
		adType = JSONUtils.getStringValue(json, "adType");
		adTag = JSONUtils.getStringValue(json, "adTag");
		adUponDisplayType = JSONUtils.getStringValue(json, "adUponDisplayType");
		urbanAirshipKey = JSONUtils.getStringValue(json, "urbanAirshipKey");
		urbanAirshipSecret = JSONUtils.getStringValue(json, "urbanAirshipSecret");
		socializeEnabled = JSONUtils.getBooleanValue(json, "socializeEnabled");
		socializeConsumerKey = JSONUtils.getStringValue(json, "socializeConsumerKey");
		socializeConsumerSecret = JSONUtils.getStringValue(json, "socializeConsumerSecret");
		facebookAppId = JSONUtils.getStringValue(json, "facebookAppId");
		allowUntrustedSslCertificates = JSONUtils.getBooleanValue(json, "allowUntrustedSslCertificates");

		// When present, theme must be a JSON object for this cast. Without it, every Theme default
		// is kept.
		JSONObject themeJson = (JSONObject) JSONUtils.getValue(json, "theme");
		if (themeJson != null) {
			// hasHeader is set whenever a theme object exists, even if the key is absent.
			theme.setHasHeader(JSONUtils.getBooleanValue(themeJson, "hasHeader"));
			theme.setHeaderBGColor(color(themeJson, "headerBGColor", theme.getHeaderBGColor()));
			theme.setSectionHeaderBGColor(color(themeJson, "sectionHeaderBGColor", theme.getSectionHeaderBGColor()));
			theme.setHeaderTitleColor(color(themeJson, "headerTitleColor", theme.getHeaderTitleColor()));
			theme.setDescriptionColor(color(themeJson, "descriptionColor", theme.getDescriptionColor()));
			theme.setDescriptionTitleColor(color(themeJson, "descriptionTitleColor", theme.getDescriptionTitleColor()));
			// The same value is also kept as its raw string for use in HTML, but only when it is
			// set.
			if (!StringUtils.isNull(JSONUtils.getStringValue(themeJson, "descriptionTitleColor"))) {
				theme.setDescriptionTitleColorHTMLRGB(JSONUtils.getStringValue(themeJson, "descriptionTitleColor"));
			}
		}

		JSONArray sectionsJson = (JSONArray) JSONUtils.getValue(json, "sections");
		// Testing for null in the loop condition means that a missing array gives an empty map and
		// a null home section.
		for (int i = 0; sectionsJson != null && i < sectionsJson.length(); i++) {
			JSONObject s = sectionsJson.getJSONObject(i);
			String icon = JSONUtils.getStringValue(s, "icon");
			Section section = new Section(JSONUtils.getStringValue(s, "name"), JSONUtils.getStringValue(s, "url"),
					JSONUtils.getStringValue(s, "type"), StringUtils.isNull(icon) ? null : icon);
			sections.put(section.getUrl(), section);
			if (homeSection == null) {
				homeSection = section;
			}
		}
	}

	/**
	 * Returns the default when the key is unset according to StringUtils.isNull. Otherwise
	 * Color.parseColor reads forms such as #RRGGBB or #AARRGGBB, and any other form throws
	 * IllegalArgumentException out of the constructor.
	 */
	private static int color(JSONObject json, String key, int defaultColor) throws JSONException {
		String value = JSONUtils.getStringValue(json, key);
		return StringUtils.isNull(value) ? defaultColor : Color.parseColor(value);
	}

	public final int getAppID() {
		return appID;
	}

	public final String getBuildID() {
		return buildID;
	}

	public final String getAppName() {
		return appName;
	}

	public final String getVersion() {
		return version;
	}

	public final String getUser() {
		return user;
	}

	public final String getDeviceID() {
		return deviceID;
	}

	public final String getCyvotiaHost() {
		return cyvotiaHost;
	}

	public final Theme getTheme() {
		return theme;
	}

	public final Map<String, Section> getSections() {
		return sections;
	}

	public final Section getHomeSection() {
		return homeSection;
	}

	public final String getAdType() {
		return adType;
	}

	public final String getAdTag() {
		return adTag;
	}

	public final String getAdUponDisplayType() {
		return adUponDisplayType;
	}

	public final String getUrbanAirshipKey() {
		return urbanAirshipKey;
	}

	public final String getUrbanAirshipSecret() {
		return urbanAirshipSecret;
	}

	public final boolean isSocializeEnabled() {
		return socializeEnabled;
	}

	public final String getSocializeConsumerKey() {
		return socializeConsumerKey;
	}

	public final String getSocializeConsumerSecret() {
		return socializeConsumerSecret;
	}

	public final String getFacebookAppId() {
		return facebookAppId;
	}

	public final boolean getAllowUntrustedSslCertificates() {
		return allowUntrustedSslCertificates;
	}
}
