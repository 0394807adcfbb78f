/*
 * Shows a campus map with the AMap SDK, centres the camera on one building, and draws one titled
 * marker for each campus building or area. Marker titles double as keys: tapping a marker's info
 * window looks its title up in a fixed table, turns it into an index, and passes that index to the
 * mapZBInformation activity. The map also shows the device location: the map calls activate when
 * its location layer is enabled, and deactivate is called from onPause. Location fixes then flow
 * from the LocationManagerProxy into onLocationChanged and on to the map's listener. The MapView
 * needs each activity lifecycle callback forwarded to it.
 */
package com.android.newmap;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import cn.edu.lanvovan.i_nuc.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * Acts as the location source, the location listener, the marker click listener, the info window
 * adapter and the info window click handler, so every map callback lands on this one activity and
 * shares its fields.
 */
public class mapMainActivity extends Activity implements LocationSource,AMapLocationListener,
AMap.OnMarkerClickListener,
AMap.InfoWindowAdapter,AMap.OnInfoWindowClickListener{

	/**
	 * Obtained once in init; all other methods assume it is non-null, so init must run before
	 * setUpMap and before any listener is registered.
	 */
	private AMap aMap;  
	private MapView mdituMapView;
	/**
	 * Set by activate and cleared by deactivate; a null value means location fixes are dropped
	 * rather than forwarded to the map.
	 */
	private OnLocationChangedListener mListener;
	/**
	 * Created lazily in activate and destroyed in deactivate, so a null value means no location
	 * updates are being requested.
	 */
	private LocationManagerProxy mAMapLocationManager; 
	/**
	 * Keeps its value between clicks: if a tapped title matches no entry, the previous index (0 on
	 * the first click) is sent.
	 */
	private int buildingIndex;//填写的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapactivity_main);

		// The MapView must get onCreate with the saved state before getMap is called in init;
		// otherwise the map may not be ready.
		mdituMapView = (MapView)findViewById(R.id.mydituMapView);
		mdituMapView.onCreate(savedInstanceState);// 此方法必须重写
		// init has to come first, because setUpMap and the two listener calls below all use aMap.
		init();
		setUpMap();
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		System.out.println("0");
		// Guards against building the map and adding every marker a second time if init is ever
		// called again.
		if (aMap == null) {
			System.out.println("1");
			aMap = mdituMapView.getMap();
			//最大级别显示
			aMap.animateCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel()));
			System.out.println("2");
			// The CameraPosition arguments are target, zoom, tilt and bearing: here zoom 18, no
			// tilt and a 30 degree bearing, centred on the same point used for the main teaching
			// building marker. As an instant move it replaces the zoom animation started just
			// above.
			changeCamera(
					CameraUpdateFactory.newCameraPosition(new CameraPosition(
							Constants.P111, 18, 0, 30)), null);
			System.out.println("3");
			mdituMapView.invalidate();
			System.out.println("4");
			// Markers are added only inside this null check, so each marker is created once per
			// activity instance.
			drawMarkers();

			System.out.println("map==null");
		} else {
			System.out.println("map!=null");
		}
	}

	/**
	 * 按比例显示地图
	 * @param update
	 * @param callback
	 */

	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Moves the camera at once, without animation; the callback argument is not used.
		aMap.moveCamera(update); 
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// 自定义系统定位小蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// Replaces the default location dot with the location_marker drawable; the style must be
		// set before the location layer is enabled below.
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		aMap.setMyLocationStyle(myLocationStyle);
		// Registering this activity as the source means the map will call activate and deactivate,
		// so fixes reach the map only through onLocationChanged(AMapLocation).
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		// Enabling the location layer is what makes the map call activate, which starts location
		// updates.
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setOnInfoWindowClickListener(this);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// The MapView does not follow the activity lifecycle by itself, so resume, pause, save and
		// destroy are each forwarded to it.
		mdituMapView.onResume();

	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		mdituMapView.onPause();
		// Stopping location updates on pause releases the location manager while the map is not
		// visible.
		deactivate();

	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Lets the MapView store its own state in the same bundle that onCreate later passes back
		// to it.
		mdituMapView.onSaveInstanceState(outState);
	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mdituMapView.onDestroy();

	}

	/**
	 * These four android LocationListener callbacks are required by the listener interface but
	 * left empty; fixes are handled only by the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Both checks are needed: a fix can arrive after deactivate has cleared mListener, and a
		// null fix would otherwise be handed to the map.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// Only the first activation creates the manager; a repeated call just swaps the listener
		// and keeps the existing update request.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// Asks the "lbs" provider for fixes no more than every 2000 ms and only after at least
			// 10 m of movement; the fixes come back to onLocationChanged(AMapLocation).
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		// Clearing the listener first means a fix that still arrives is ignored by
		// onLocationChanged.
		mListener = null;
		if (mAMapLocationManager != null) {
			// Updates are removed before the manager is destroyed, and the field is then nulled so
			// the next activate builds a new one.
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	/**
	 * Adds 43 fixed, non-draggable markers, each with its own position constant, title and icon.
	 * The order here matches the indices in onInfoWindowClick: the first marker is index 0 and the
	 * last is 42.
	 */
	public void drawMarkers() {
		// Teaching buildings: these fifteen markers map to indices 0 to 14.
		Marker marker101 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P101)
		.title("中北大学慧学楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker101)).draggable(false));
		// Each marker's info window is shown as soon as it is added, so titles appear without a
		// tap.
		marker101.showInfoWindow();

		Marker marker102 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P102)
		.title("中北大学工学楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker102)).draggable(false));
		marker102.showInfoWindow();

		Marker marker103 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P103)
		.title("中北大学诚学楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker103))
		.draggable(false));
		marker103.showInfoWindow();

		Marker marker104 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P104)
		.title("中北大学酬学楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker104))
		.draggable(false));
		marker104.showInfoWindow();

		Marker marker105 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P105)
		.title("中北大学明学楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker105))
		.draggable(false));
		marker105.showInfoWindow();

		Marker marker106 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P106)
		.title("中北大学致学楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker106))	
		.draggable(false));
		marker106.showInfoWindow();

		Marker marker107 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P107)
		.title("中北大学德怀楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker107))
		.draggable(false));
		marker107.showInfoWindow();

		Marker marker108 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P108)
		.title("中北大学勤学楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker108))
		.draggable(false));
		marker108.showInfoWindow();

		Marker marker109 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P109)
		.title("中北大学实验楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker109))
		.draggable(false));
		marker109.showInfoWindow();

		Marker marker110 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P110)
		.title("中北大学敏学楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker110)).draggable(false));
		marker110.showInfoWindow();

		Marker marker111 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P111)
		.title("中北大学教学主楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker111)).draggable(false));
		marker111.showInfoWindow();

		Marker marker112 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P112)
		.title("中北大学鸿学楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker112))
		.draggable(false));
		marker112.showInfoWindow();

		Marker marker113 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P113)
		.title("中北大学文体中心配楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker113))
		.draggable(false));
		marker113.showInfoWindow();

		Marker marker114 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P114)
		.title("中北大学先进制造中心北楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker114))
		.draggable(false));
		marker114.showInfoWindow();

		Marker marker115 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P115)
		.title("中北大学逸夫楼")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker115))
		.draggable(false));
		marker115.showInfoWindow();

		// First dormitory group: eighteen apartment markers mapped to indices 15 to 32.
		Marker marker201 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P201)
		.title("文瀛苑01号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker201))
		.draggable(false));
		marker201.showInfoWindow();

		Marker marker202 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P202)
		.title("文瀛苑02号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker202))
		.draggable(false));
		marker202.showInfoWindow();

		Marker marker203 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P203)
		.title("文瀛苑03号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker203))
		.draggable(false));
		marker203.showInfoWindow();

		Marker marker204 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P204)
		.title("文瀛苑04号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker204))
		.draggable(false));
		marker204.showInfoWindow();

		Marker marker205 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P205)
		.title("文瀛苑05号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker205))
		.draggable(false));
		marker205.showInfoWindow();

		Marker marker206 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P206)
		.title("文瀛苑06号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker206))
		.draggable(false));
		marker206.showInfoWindow();

		Marker marker207 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P207)
		.title("文瀛苑07号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker207))
		.draggable(false));
		marker207.showInfoWindow();

		Marker marker208 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P208)
		.title("文瀛苑08号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker208))
		.draggable(false));
		marker208.showInfoWindow();

		Marker marker209 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P209)
		.title("文瀛苑09号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker209))
		.draggable(false));
		marker209.showInfoWindow();

		Marker marker210 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P210)
		.title("文瀛苑10号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker210))
		.draggable(false));
		marker210.showInfoWindow();

		Marker marker211 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P211)
		.title("文瀛苑11号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker211)).draggable(false));
		marker211.showInfoWindow();

		Marker marker212 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P212)
		.title("文瀛苑12号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker212))
		.draggable(false));
		marker212.showInfoWindow();

		Marker marker213 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P213)
		.title("文瀛苑13号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker213))
		.draggable(false));
		marker213.showInfoWindow();

		Marker marker214 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P214)
		.title("文瀛苑14号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker214))
		.draggable(false));
		marker214.showInfoWindow();

		Marker marker215 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P215)
		.title("文瀛苑15号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker215))
		.draggable(false));
		marker215.showInfoWindow();

		Marker marker216 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P216)
		.title("文瀛苑16号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker216))
		.draggable(false));
		marker216.showInfoWindow();

		Marker marker217 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P217)
		.title("文瀛苑17号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker217))
		.draggable(false));
		marker217.showInfoWindow();

		Marker marker218 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P218)
		.title("文瀛苑18号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker218))
		.draggable(false));
		marker218.showInfoWindow();

		// A single apartment in a separate area, mapped to index 33.
		Marker marker221 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P221)
		.title("怡丁苑01号公寓（21号楼）")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker221))
		.draggable(false));
		marker221.showInfoWindow();

		// Second dormitory group: five apartment markers mapped to indices 34 to 38.
		Marker marker301 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P301)
		.title("文韬苑01号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker301)).draggable(false));
		marker301.showInfoWindow();

		Marker marker302 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P302)
		.title("文韬苑02号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker302))
		.draggable(false));
		marker302.showInfoWindow();

		Marker marker303 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P303)
		.title("文韬苑03号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker303))
		.draggable(false));
		marker303.showInfoWindow();

		Marker marker304 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P304)
		.title("文韬苑04号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker304))
		.draggable(false));
		marker304.showInfoWindow();

		Marker marker305 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P305)
		.title("文韬苑05号公寓")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker305))
		.draggable(false));
		marker305.showInfoWindow();

		// Landmarks and a dining hall, mapped to indices 39 to 41.
		Marker marker401 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P401)
		.title("中北大学柏林园")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker401))
		.draggable(false));
		marker401.showInfoWindow();

		Marker marker402 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P402)
		.title("中北大学二龙山")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker402)).draggable(false));
		marker402.showInfoWindow();

		Marker marker403 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P403)
		.title("中北大学文韬餐厅")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker403))
		.draggable(false));
		marker403.showInfoWindow();

		// The last marker, a dormitory area, is mapped to index 42.
		Marker marker501 = aMap.addMarker(new MarkerOptions()
		.position(Constants.P501)
		.title("文澜苑学生宿舍区")
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker501))
		.draggable(false));
		marker501.showInfoWindow();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false lets the map apply its default marker click handling instead of
		// consuming the click.
		return false;

	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null from both adapter methods leaves the map's default info window in place.
		return null;
	
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	
	}

	/**
	 * Runs only on taps on an info window, not on the marker itself; onMarkerClick handles those.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		// 根据标题确定建筑编号，打开对应的详情页
		if(marker.getTitle().equals("中北大学慧学楼"))
			buildingIndex=0;
		// Each test is a separate if, not else-if, so every click runs all 43 comparisons. Because
		// all titles differ, at most one assignment takes effect. Each title must match its string
		// in drawMarkers exactly; otherwise the stale index is sent.
		if(marker.getTitle().equals("中北大学工学楼"))
			buildingIndex=1;
		if(marker.getTitle().equals("中北大学诚学楼"))
			buildingIndex=2;
		if(marker.getTitle().equals("中北大学酬学楼"))
			buildingIndex=3;
		if(marker.getTitle().equals("中北大学明学楼"))
			buildingIndex=4;
		if(marker.getTitle().equals("中北大学致学楼"))
			buildingIndex=5;
		if(marker.getTitle().equals("中北大学德怀楼"))
			buildingIndex=6;
		if(marker.getTitle().equals("中北大学勤学楼"))
			buildingIndex=7;
		if(marker.getTitle().equals("中北大学实验楼"))
			buildingIndex=8;
		if(marker.getTitle().equals("中北大学敏学楼"))
			buildingIndex=9;
		if(marker.getTitle().equals("中北大学教学主楼"))
			buildingIndex=10;
		if(marker.getTitle().equals("中北大学鸿学楼"))
			buildingIndex=11;
		if(marker.getTitle().equals("中北大学文体中心配楼"))
			buildingIndex=12;
		if(marker.getTitle().equals("中北大学先进制造中心北楼"))
			buildingIndex=13;
		if(marker.getTitle().equals("中北大学逸夫楼"))
			buildingIndex=14;
		
		// Apartments 01 to 18 of the first dormitory group follow in order, so apartment n gets
		// index 14 + n; for example, apartment 10 gives 24.
		if(marker.getTitle().equals("文瀛苑01号公寓"))
			buildingIndex=15;
		if(marker.getTitle().equals("文瀛苑02号公寓"))
			buildingIndex=16;
		if(marker.getTitle().equals("文瀛苑03号公寓"))
			buildingIndex=17;
		if(marker.getTitle().equals("文瀛苑04号公寓"))
			buildingIndex=18;
		if(marker.getTitle().equals("文瀛苑05号公寓"))
			buildingIndex=19;
		if(marker.getTitle().equals("文瀛苑06号公寓"))
			buildingIndex=20;
		if(marker.getTitle().equals("文瀛苑07号公寓"))
			buildingIndex=21;
		if(marker.getTitle().equals("文瀛苑08号公寓"))
			buildingIndex=22;
		if(marker.getTitle().equals("文瀛苑09号公寓"))
			buildingIndex=23;
		if(marker.getTitle().equals("文瀛苑10号公寓"))
			buildingIndex=24;
		if(marker.getTitle().equals("文瀛苑11号公寓"))
			buildingIndex=25;
		if(marker.getTitle().equals("文瀛苑12号公寓"))
			buildingIndex=26;
		if(marker.getTitle().equals("文瀛苑13号公寓"))
			buildingIndex=27;
		if(marker.getTitle().equals("文瀛苑14号公寓"))
			buildingIndex=28;
		if(marker.getTitle().equals("文瀛苑15号公寓"))
			buildingIndex=29;
		if(marker.getTitle().equals("文瀛苑16号公寓"))
			buildingIndex=30;
		if(marker.getTitle().equals("文瀛苑17号公寓"))
			buildingIndex=31;
		if(marker.getTitle().equals("文瀛苑18号公寓"))
			buildingIndex=32;
		
		if(marker.getTitle().equals("怡丁苑01号公寓（21号楼）"))
			buildingIndex=33;
		
		// For this group, apartment n gets index 33 + n; for example, tapping apartment 03 sets
		// buildingIndex to 36.
		if(marker.getTitle().equals("文韬苑01号公寓"))
			buildingIndex=34;
		if(marker.getTitle().equals("文韬苑02号公寓"))
			buildingIndex=35;
		if(marker.getTitle().equals("文韬苑03号公寓"))
			buildingIndex=36;
		if(marker.getTitle().equals("文韬苑04号公寓"))
			buildingIndex=37;
		if(marker.getTitle().equals("文韬苑05号公寓"))
			buildingIndex=38;
		
		if(marker.getTitle().equals("中北大学柏林园"))
			buildingIndex=39;
		if(marker.getTitle().equals("中北大学二龙山"))
			buildingIndex=40;
		if(marker.getTitle().equals("中北大学文韬餐厅"))
			buildingIndex=41;
		
		if(marker.getTitle().equals("文澜苑学生宿舍区"))
			buildingIndex=42;
		
		Intent intent = new Intent();
		// An explicit intent is built so the details screen is opened directly, one new screen per
		// tap.
		intent.setClass(mapMainActivity.this, mapZBInformation.class);
		Bundle bundle = new Bundle();
		// The index travels under the key "Getnumber", so the screen that reads it must use this
		// same key string.
		bundle.putInt("Getnumber", buildingIndex); 
        intent.putExtras(bundle);
		startActivity(intent);
	
		
	}
	
}
