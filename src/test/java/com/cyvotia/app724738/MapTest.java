/*
 * Checks that the map screen's find-address menu sends the intent's lat and long to the device
 * geocoder and opens a geo view of the first address found. A Robolectric shadow replaces Geocoder
 * and keeps the answer and the last query in static fields that the test fills and reads.
 */
package com.cyvotia.app724738;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.cyvotia.app724738.activity.MapViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Config(shadows = MapTest.GeocoderWithResult.class)
public class MapTest extends AppTestBase {

	/**
	 * The device's geocoder, answering with the address a test gives it.
	 */
	@Implements(Geocoder.class)
	public static class GeocoderWithResult {
		/**
		 * Static because Robolectric creates the shadow itself; the test adds its address before
		 * starting the activity.
		 */
		static final List<Address> found = new ArrayList<Address>();
		/**
		 * Coordinates of the last lookup, parsed from the intent's string extras.
		 */
		static double[] asked;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			asked = new double[] { latitude, longitude };
			return found;
		}
	}

	@Test
	public void findAddressViewsTheGeocodersAddress() throws Exception {
		Address address = new Address(Locale.UK);
		address.setFeatureName("Old Mill");
		address.setAddressLine(0, "1 Mill Lane");
		address.setLocality("Bristol");
		GeocoderWithResult.found.add(address);

		Intent intent = new Intent().putExtra("lat", "51.4545").putExtra("long", "-2.5879").putExtra("caption", "Library");
		MapViewActivity map = start(Robolectric.buildActivity(MapViewActivity.class, intent));
		shadowOf(map).clickMenuItem(R.id.mnu_find_address);

		assertEquals(51.4545, GeocoderWithResult.asked[0], 0);
		assertEquals(-2.5879, GeocoderWithResult.asked[1], 0);
		Intent view = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The query joins feature name, address line and locality with spaces, after a zero geo
		// point.
		assertEquals("geo:0,0?q=Old Mill 1 Mill Lane Bristol", view.getData().toString());
	}
}
