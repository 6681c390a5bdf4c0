/*
 * Reads the last known fix once, in the constructor. It tries GPS first and falls back to the
 * network provider. It never asks for fresh updates.
 */
package com.pelbenor.fragmentexample;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GPSTracker {
    Location location;

    public GPSTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no fix, or when the SecurityException for missing permission is caught, both getters
     * return 0, so a position of 0, 0 means none was found.
     */
    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
