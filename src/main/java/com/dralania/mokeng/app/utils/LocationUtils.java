package com.dralania.mokeng.app.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Last known device location (for the city of a listing); the caller holds the location
 * permission. The city name itself is looked up by the server.
 */
public final class LocationUtils {
    /** Location found by the last {@link #getCNBylocation} (null when none). */
    public static Location location;

    private LocationUtils() {
    }

    /** Reads the freshest last-known location of any provider into {@link #location}. */
    public static Location getCNBylocation(Context context) {
        if (context == null) {
            return location;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return location;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // no permission for this provider
            }
        }
        if (best != null) {
            location = best;
        }
        return location;
    }
}
