// Stand-in for Urban Airship's UAirship: a plain stand-in that keeps the options it is given;
// it contacts no service.
package com.urbanairship;

import android.app.Application;
import android.util.Log;

public class UAirship {

	private static AirshipConfigOptions options;

	private UAirship() {
	}

	public static void takeOff(Application application, AirshipConfigOptions configOptions) {
		options = configOptions;
		Log.i("Stub", "UAirship.takeOff");
	}
}
