// Stand-in for the Google Maps add-on's MapActivity: a plain stand-in, an ordinary Activity
// that only asks subclasses whether a route is shown.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	/** Whether the activity shows route information. */
	protected abstract boolean isRouteDisplayed();
}
