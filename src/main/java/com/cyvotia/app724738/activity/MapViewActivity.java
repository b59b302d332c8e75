/*
 * Shows one location on a Google map, read from the "lat" and "long" string extras and labelled
 * with the "caption" extra. onCreate converts the coordinates to microdegrees, centres and zooms
 * the map on the point, and adds a single marker overlay. The original degree values are kept so
 * the options menu can reverse-geocode them and open a geo: query for the address in another app.
 */
package com.cyvotia.app724738.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app724738.R;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.map.MapOverlay;
import com.cyvotia.app724738.util.GeoUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity
{

    /**
     * Kept in plain degrees because Geocoder takes degrees, not the microdegree ints used by
     * GeoPoint.
     */
    private double originalLat;
    private double originalLong;
    /**
     * Request code that onActivityResult answers by finishing this activity.
     */
    public static final int GOOGLE_MAP_VIEW = 9000;

    @Override
    protected boolean isRouteDisplayed()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.feed_map_view);

        MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);

        String lon = getIntent().getExtras().getString("long");
        String lat = getIntent().getExtras().getString("lat");
        String name = getIntent().getExtras().getString("caption");

        // Both extras must be present and numeric; a missing value or a non-number string throws
        // here.
        originalLong = Double.parseDouble(lon);
        originalLat = Double.parseDouble(lat);

        // GeoPoint takes microdegrees
        Double longPoint = originalLong*1E06;
        // Degrees times 1E06 give microdegrees, and intValue truncates toward zero: 51.5 becomes
        // 51500000 and -0.1278345 becomes -127834.
        Double latPoint = originalLat*1E06;
        GeoPoint point = new GeoPoint(latPoint.intValue(), longPoint.intValue());

        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        MapOverlay itemizedoverlay = new MapOverlay(drawable);

        OverlayItem overlayitem = new OverlayItem(point, name, name);


        mapView.getController().animateTo(point);
        // The span is in microdegrees, so 10000 asks for about 0.01 degrees of latitude and
        // longitude on screen.
        mapView.getController().zoomToSpan(10000, 10000);


        // The item is added to the overlay before the overlay joins the map's overlay list.
        itemizedoverlay.addOverlay(overlayitem);
        mapOverlays.add(itemizedoverlay);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.map_context_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean toReturn = false;
        switch(item.getItemId()){
            case R.id.mnu_find_address:
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                List<Address> addrs;
                try
                {
                    // At most one address is requested. An empty result opens nothing, and an
                    // IOException is only reported, yet the item still counts as handled.
                    addrs = geocoder.getFromLocation(originalLat, originalLong, 1);
                    if(addrs.size() > 0){
                        Address addr = addrs.get(0);
                        // The 0,0 centre is paired with a query, so the map app searches for the
                        // address text returned by GeoUtils.
                        String viewAddrStr = "geo:0,0?q=" + GeoUtils.getAddressForMaps(addr);
                        Uri geoUri = Uri.parse(viewAddrStr);
                        Intent mapCall = new Intent(Intent.ACTION_VIEW, geoUri);
                        startActivity(mapCall);
                    }
                } catch (IOException e)
                {
                    ErrorHandler.handleException(e);
                }
                toReturn = true;
                break;
        }
        // Any item other than the find-address entry returns false.
        return toReturn;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying the request code ends this activity, whatever the result code.
        if(requestCode == GOOGLE_MAP_VIEW) this.finish();
    }
}
