/*
 * Picks the newest last-known location among the enabled providers once, at construction; later
 * calls only read that result.
 */
package com.lannozo.saveelephants.utilities;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, from the enabled location providers.
 */
public class GPSTracker {
	private Location location;

	public GPSTracker(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				// Keeps the fix with the later timestamp, so a network fix at time 2000 replaces a
				// GPS fix at time 1000.
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
		} catch (SecurityException e) {
			// location permission not granted: no location
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public Location getLocation() {
		return location;
	}
}
