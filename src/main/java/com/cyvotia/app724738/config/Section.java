/*
 * Holds one configured section as four fixed values. AppConfig keys its section map by getUrl, so
 * there the url identifies the section.
 */
package com.cyvotia.app724738.config;

/**
 * One section of the app: its name, the url of its content, its type ("rss", "album", "html" or
 * "message") and an optional icon file under assets/tabbar_images.
 */
public class Section {

	private final String sectionName;
	private final String url;
	private final String sectionType;
	/**
	 * Null when the config gives no icon, because AppConfig turns an unset icon into null.
	 */
	private final String iconPath;

	public Section(String sectionName, String url, String sectionType, String iconPath) {
		this.sectionName = sectionName;
		this.url = url;
		this.sectionType = sectionType;
		this.iconPath = iconPath;
	}

	public final String getSectionName() {
		return sectionName;
	}

	public final String getUrl() {
		return url;
	}

	public final String getSectionType() {
		return sectionType;
	}

	public final String getIconPath() {
		return iconPath;
	}
}
