// Stand-in for the Google Maps add-on's MapController: a plain stand-in that keeps the last
// centre and span it is given; it moves no map.
package com.google.android.maps;

public class MapController {

	private GeoPoint center;
	private int latSpanE6;
	private int lonSpanE6;

	MapController() {
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}
}
