// Stand-in for the AMap 3D map SDK (a map renderer, not rebuilt): see com.amap.api.maps.AMap.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.BitmapFactory;

/** Makes the map's pictures from the app's resources. */
public final class BitmapDescriptorFactory {
    private static Context context;

    /** The map's own set-up: a MapView gives the app's context here when it is made. */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** Reads the drawable now; an id the app lacks throws, as it does for any resource. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }
}
