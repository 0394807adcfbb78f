// Stand-in for the AMap 3D map SDK (a map renderer, not rebuilt): see com.amap.api.maps.AMap.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;

/** A marker on a map. At most one marker of a map has its info window open. */
public class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private boolean infoWindowShown;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
        if (options.getIcon() != null) {
            icons.add(options.getIcon());
        }
        return icons;
    }

    /** Opens this marker's info window, closing the one that was open. */
    public void showInfoWindow() {
        for (Marker other : map.getMapScreenMarkers()) {
            other.infoWindowShown = false;
        }
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
