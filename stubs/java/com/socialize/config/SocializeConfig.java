// Stand-in for the Socialize SDK's SocializeConfig: a plain stand-in that keeps the values it
// is given.
package com.socialize.config;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

	private final Map<String, String> properties = new HashMap<String, String>();
	private String consumerKey;
	private String consumerSecret;
	private String facebookAppId;

	public void setProperty(String key, String value) {
		properties.put(key, value);
	}

	public void setSocializeCredentials(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public void setFacebookAppId(String appId) {
		this.facebookAppId = appId;
	}
}
