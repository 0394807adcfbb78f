/*
 * Holds fixed map positions as AMap LatLng constants, each built once when the class loads and
 * shared by any code that names them. The names fall into five numbered groups, 101–115, 201–218
 * plus 221, 301–305, 401–403 and 501, which is 43 points in all. The switch in mapZBInformation
 * takes indexes 0–42, and its description strings come in groups of the same sizes: 15, 19, 5, 3
 * and 1.
 */
package com.android.newmap;

import com.amap.api.maps.model.LatLng;

/** Map coordinates (latitude, longitude) of the campus points. */
public class Constants {
	/**
	 * The constructor takes latitude first and longitude second. Every point here sits near 38.01
	 * north and 112.44 to 112.46 east, so swapping the two arguments would give a latitude above
	 * 90, outside the valid range.
	 */
	public static final LatLng P101 = new LatLng(38.01557, 112.45117);
	public static final LatLng P102 = new LatLng(38.011063, 112.441316);
	public static final LatLng P103 = new LatLng(38.011739, 112.441338);
	public static final LatLng P104 = new LatLng(38.010763, 112.442555);
	public static final LatLng P105 = new LatLng(38.011516, 112.441959);
	public static final LatLng P106 = new LatLng(38.014761, 112.454423);
	public static final LatLng P107 = new LatLng(38.010209, 112.442814);
	public static final LatLng P108 = new LatLng(38.011511, 112.441188);
	public static final LatLng P109 = new LatLng(38.01597, 112.450806);		
	
	public static final LatLng P110 = new LatLng(38.015809, 112.45489);
	public static final LatLng P111 = new LatLng(38.01534, 112.449536);
	public static final LatLng P112 = new LatLng(38.015408, 112.446936);
	public static final LatLng P113 = new LatLng(38.016925, 112.448409);
	public static final LatLng P114 = new LatLng(38.015157, 112.45265);
	public static final LatLng P115 = new LatLng(38.011532, 112.442588);
	
	
	
	public static final LatLng P201 = new LatLng(38.014212, 112.441365);
	public static final LatLng P202 = new LatLng(38.014588, 112.44321);
	public static final LatLng P203 = new LatLng(38.014317, 112.443221);
	public static final LatLng P204 = new LatLng(38.014098, 112.443259);
	public static final LatLng P205 = new LatLng(38.013696, 112.443243);
	public static final LatLng P206 = new LatLng(38.013283, 112.443033);
	public static final LatLng P207 = new LatLng(38.012798, 112.443116);
	
	public static final LatLng P208 = new LatLng(38.012838, 112.443472);
	public static final LatLng P209 = new LatLng(38.014592, 112.444413);
	public static final LatLng P210 = new LatLng(38.014292, 112.444413);
	public static final LatLng P211 = new LatLng(38.014076, 112.444399);
	public static final LatLng P212 = new LatLng(38.013681, 112.444396);
	public static final LatLng P213 = new LatLng(38.013303, 112.44409);
	public static final LatLng P214 = new LatLng(38.012927, 112.443865);
	public static final LatLng P215 = new LatLng(38.01299, 112.444401);
	public static final LatLng P216 = new LatLng(38.0132402, 112.445553);
	public static final LatLng P217 = new LatLng(38.013763, 112.446366);
	public static final LatLng P218 = new LatLng(38.014482, 112.446296);
	/**
	 * The 200 group jumps from P218 to P221 with no P219 or P220, so code that builds names or
	 * indexes from these numbers cannot assume they run without gaps.
	 */
	public static final LatLng P221 = new LatLng(38.01205, 112.444752);
	
	
	public static final LatLng P301 = new LatLng(38.016439, 112.453927);
	public static final LatLng P302 = new LatLng(38.015661, 112.453966);
	public static final LatLng P303 = new LatLng(38.015192, 112.45495);
	public static final LatLng P304 = new LatLng(38.016638, 112.454873);
	public static final LatLng P305 = new LatLng(38.016392, 112.454873);
	
	public static final LatLng P401 = new LatLng(38.012994, 112.441145);
	public static final LatLng P402 = new LatLng(38.014778, 112.440694);
	public static final LatLng P403 = new LatLng(38.015289, 112.453773);
	
	
	/**
	 * P501, alone in its group, has the largest longitude here, 112.457282, so it marks the east
	 * edge of all the points.
	 */
	public static final LatLng P501 = new LatLng(38.01412, 112.457282);
 
}
