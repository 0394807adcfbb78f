// Stand-in for the AMap 3D map SDK (a map renderer, not rebuilt): see com.amap.api.maps.AMap.
package com.amap.api.maps;

import android.location.Location;

/** Gives the map the device's position: activated when the position layer is switched on. */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
