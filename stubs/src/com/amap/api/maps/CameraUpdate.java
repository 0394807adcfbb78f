// Stand-in for the AMap 3D map SDK (a map renderer, not rebuilt): see com.amap.api.maps.AMap.
package com.amap.api.maps;

/** A change of the camera: a whole new position, or a new zoom level at the same place. */
public final class CameraUpdate {
}
