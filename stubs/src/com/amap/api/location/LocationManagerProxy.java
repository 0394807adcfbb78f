// Stand-in for the AMap location SDK, 1.x API (a positioning service, not rebuilt): the device's
// own LocationManager gives the fixes. "lbs" (AMap's network positioning) is the network provider;
// any other name is a provider of the device.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final LocationManager locationManager;
    private final Map<AMapLocationListener, LocationListener> requests = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** Asks the device for fixes at most every minTime ms and minDistance m; call on the main thread. */
    public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        removeUpdates(listener);
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        requests.put(listener, forward);
        locationManager.requestLocationUpdates("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider,
                minTime, minDistance, forward);
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = requests.remove(listener);
        if (forward != null) {
            locationManager.removeUpdates(forward);
        }
    }

    /** Stops every request (the SDK spells it so). */
    public void destory() {
        for (LocationListener forward : requests.values()) {
            locationManager.removeUpdates(forward);
        }
        requests.clear();
    }
}
