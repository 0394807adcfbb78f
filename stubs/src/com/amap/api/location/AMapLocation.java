// Stand-in for the AMap location SDK (1.x API; a positioning service, not rebuilt): see
// LocationManagerProxy.
package com.amap.api.location;

import android.location.Location;

/** A position fix as the AMap location SDK hands it over. */
public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}
