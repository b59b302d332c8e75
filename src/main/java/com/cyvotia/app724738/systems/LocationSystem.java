/*
 * BaseSystem that fetches the LocationManager in doOnCreate and answers getLocation from the
 * cached last known fixes of the enabled providers, without asking for new updates.
 */
package com.cyvotia.app724738.systems;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the device's last known location, for location-aware ad requests.
 */
public class LocationSystem extends BaseSystem {

	private LocationManager manager;

	@Override
	protected boolean doOnCreate(Context ctx) throws Exception {
		manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		return true;
	}

	/**
	 * The newest last known fix of any provider, or null when there is none or no permission.
	 */
	public Location getLocation() {
		Location best = null;
		// Before doOnCreate has run, manager is null and the result is null.
		if (manager != null) {
			try {
				// Passing true lists only enabled providers, so a disabled provider's old fix is
				// never returned.
				for (String provider : manager.getProviders(true)) {
					Location location = manager.getLastKnownLocation(provider);
					// The newest fix wins: a gps fix at time 1000 and a network fix at time 2000
					// give the network fix; on equal times the first provider listed is kept.
					if (location != null && (best == null || location.getTime() > best.getTime())) {
						best = location;
					}
				}
			} catch (SecurityException e) {
				LogSystem.getLogger().warn("No permission to read the location");
			}
		}
		return best;
	}
}
