/*
 * Reports whether location is on when either the GPS or the network provider is enabled, and false
 * when the location service is unavailable.
 */
package app.common.base.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

/**
 * Wi-Fi scan results need location turned on from Android M.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    public static boolean isLocationEnabled(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
