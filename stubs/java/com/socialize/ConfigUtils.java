// Stand-in for the Socialize SDK's ConfigUtils: a plain stand-in holding one shared config.
package com.socialize;

import com.socialize.config.SocializeConfig;

public class ConfigUtils {

	private static final SocializeConfig preInitConfig = new SocializeConfig();

	private ConfigUtils() {
	}

	/** The one shared config set before initialisation. */
	public static SocializeConfig getPreInitConfig() {
		return preInitConfig;
	}
}
