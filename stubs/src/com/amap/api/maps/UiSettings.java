// Stand-in for the AMap 3D map SDK (a map renderer, not rebuilt): see com.amap.api.maps.AMap.
package com.amap.api.maps;

/** Which of the map's own controls show; this map draws none. */
public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
