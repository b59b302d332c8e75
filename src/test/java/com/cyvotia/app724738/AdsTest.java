/*
 * Checks that a debug ad type in the served config makes the main screen show the banner drawable
 * in the ad marker and raise the content flipper. TestServer is patched once for the class before
 * it starts. The expected margin is read from a freshly inflated layout, so the test compares
 * against the layout's own value.
 */
package com.cyvotia.app724738;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvotia.app724738.activity.MainActivity;
import com.cyvotia.app724738.util.DisplayUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * With the debug ad type in the live config, the banner shows above the drawer handle.
 */
public class AdsTest extends AppTestBase {

	private static TestServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new TestServer();
		// The replace only has an effect if the served file writes adType as an empty string
		// spelled exactly this way.
		server.write("1001/config.json", server.read("1001/config.json").replace("\"adType\": \"\"", "\"adType\": \"debug\""));
		server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void debugBannerShowsInTheMarkerAndLiftsTheFeed() throws Exception {
		int layoutMargin = ((FrameLayout.LayoutParams) View.inflate(app(), R.layout.main, null)
				.findViewById(R.id.main_content_flipper).getLayoutParams()).bottomMargin;

		MainActivity main = start(MainActivity.class);

		LinearLayout marker = (LinearLayout) main.findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, marker.getVisibility());
		ImageView banner = (ImageView) marker.getChildAt(0);
		assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) main.findViewById(R.id.main_content_flipper).getLayoutParams();
		// The banner adds 50 dip to the layout's margin: a layout margin of 0 gives
		// DisplayUtils.getDIP(50).
		assertEquals(layoutMargin + DisplayUtils.getDIP(50), params.bottomMargin);
	}
}
