// Stand-in for Urban Airship's AirshipConfigOptions: a plain stand-in holding the fields the
// app sets; it reads no config file.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {

	public String transport;
	public String productionAppKey;
	public String productionAppSecret;
	public boolean iapEnabled;
	public boolean inProduction;

	/** Returns fresh options with every field at its default. */
	public static AirshipConfigOptions loadDefaultOptions(Context context) {
		return new AirshipConfigOptions();
	}
}
