// Stand-in for the AMap location SDK (1.x API; a positioning service, not rebuilt): see
// LocationManagerProxy.
package com.amap.api.location;

import android.location.LocationListener;

/** Gets the fixes that LocationManagerProxy asked for, and the providers' news. */
public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
