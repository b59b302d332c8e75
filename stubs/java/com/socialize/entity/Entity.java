// Stand-in for the Socialize SDK's Entity: a plain stand-in holding a key, display name and
// metadata.
package com.socialize.entity;

public class Entity {

	private final String key;
	private final String name;
	private String metaData;

	private Entity(String key, String name) {
		this.key = key;
		this.name = name;
	}

	public static Entity newInstance(String key, String name) {
		return new Entity(key, name);
	}

	public String getKey() {
		return key;
	}

	public String getDisplayName() {
		return name;
	}

	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}
}
