/*
 * Exercises the campus map screen opened from the launcher: its building markers, the
 * device-position layer, and the building page reached by tapping a marker's info window. A
 * building page reads its index from the intent and loads its photo in the background. Two tests
 * rename a photo file under stubs/files so the page cannot read it from there, and they always
 * rename it back in a finally block so later tests still find the file. Toasts are checked through
 * Robolectric's ShadowToast.
 */
package com.android.newmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTest {
	/**
	 * Toast text the building page shows when its photo cannot be obtained, shared by the
	 * assertions that require it to appear or stay absent.
	 */
	private static final String FAILED = "网络图片获取失败，请检查网络状况！";

	private mapMainActivity openMap() {
		launch().findViewById(R.id.NUCzbdtbt).performClick();
		return next(mapMainActivity.class);
	}

	/**
	 * The AMap belongs to the screen's MapView, so repeated calls for one screen reach the same
	 * map.
	 */
	private static AMap mapOf(mapMainActivity map) {
		return ((MapView) map.findViewById(R.id.mydituMapView)).getMap();
	}

	/** Opens the building's info window and taps it, as the user does. */
	private mapZBInformation openBuilding(mapMainActivity map, String title) {
		// Only markers whose title matches get their info window shown; the click on the map view
		// that follows is what opens the building page.
		for (Marker marker : mapOf(map).getMapScreenMarkers()) {
			if (marker.getTitle().equals(title)) {
				marker.showInfoWindow();
			}
		}
		map.findViewById(R.id.mydituMapView).performClick();
		return next(mapZBInformation.class);
	}

	private static String text(mapZBInformation page) {
		return ((TextView) page.findViewById(R.id.mydituTextView03)).getText().toString();
	}

	private static Bitmap photo(mapZBInformation page) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) page.findViewById(R.id.mydituImageView01)).getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	/** The photo's file on the stand-in, moved away; rename it back afterwards. */
	private static File takeAway(String photo) {
		// The ".away" suffix is what putBack strips to restore the original name.
		File aside = new File("stubs/files/UploadFiles/Images/" + photo + ".away");
		// Fails the test at once if the photo file is missing or cannot be renamed, so no test
		// goes on believing the photo is gone when it is not.
		assertTrue(new File("stubs/files/UploadFiles/Images/" + photo).renameTo(aside));
		return aside;
	}

	private static void putBack(File aside) {
		// Removing ".away" from the path gives back the name takeAway started from, because the
		// photo names passed in do not contain that text.
		aside.renameTo(new File(aside.getPath().replace(".away", "")));
	}

	@Test
	public void mapOpensWithTheBuildings() {
		List<Marker> markers = mapOf(openMap()).getMapScreenMarkers();
		// 43 markers together with 43 distinct titles means no building is placed twice.
		assertEquals(43, markers.size());
		Set<String> titles = new HashSet<String>();
		for (Marker marker : markers) {
			titles.add(marker.getTitle());
			// Every marker must carry an icon with a decoded bitmap.
			assertNotNull(marker.getIcons().get(0).getBitmap());
		}
		assertEquals(43, titles.size());
		assertTrue(titles.contains("中北大学教学主楼"));
	}

	/** The device reports a fix; the map's position layer shows it. */
	private void fix(AMap map, double latitude, double longitude) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// Pushes the location through the shadowed LocationManager, as a network provider would
		// report it.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Polls until the map's own location has this exact latitude, so an earlier position still
		// on the layer does not satisfy the wait; longitude is then checked to within 1e-9.
		waitUntil(() -> map.getMyLocation() != null && map.getMyLocation().getLatitude() == latitude);
		assertEquals(longitude, map.getMyLocation().getLongitude(), 1e-9);
	}

	@Test
	public void positionLayerFollowsTheDevicesFixAlsoAfterABuildingPage() {
		launch().findViewById(R.id.NUCzbdtbt).performClick();
		// nextScreen hands back the controller instead of the activity, so the test can drive the
		// map screen's lifecycle itself.
		ActivityController<mapMainActivity> screen = nextScreen(mapMainActivity.class);
		AMap map = mapOf(screen.get());
		// The position layer must already be on, with a styled icon bitmap, before any location
		// arrives.
		assertTrue(map.isMyLocationEnabled());
		assertNotNull(map.getMyLocationStyle().getMyLocationIcon().getBitmap());
		fix(map, 38.0128, 112.4465);

		// Opening a building page, then pausing, stopping, restarting and resuming the map screen,
		// replays a return from that page; the second location afterwards proves the layer still
		// receives updates.
		openBuilding(screen.get(), "中北大学工学楼");
		screen.pause().stop();
		screen.restart().start().resume();
		fix(map, 38.0141, 112.4478);
	}

	@Test
	public void buildingPageShowsItsTextAndPhotoDownloadedOnce() {
		mapMainActivity map = openMap();
		mapZBInformation hall = openBuilding(map, "中北大学工学楼");
		// Pages are told which building to show by the Getnumber extra: 1 for this building, 36
		// for the apartment below.
		assertEquals(1, hall.getIntent().getExtras().getInt("Getnumber"));
		assertEquals("中北大学工学楼", text(hall));
		waitUntil(() -> photo(hall) != null);
		mapZBInformation flat = openBuilding(map, "文韬苑03号公寓");
		assertEquals(36, flat.getIntent().getExtras().getInt("Getnumber"));
		assertEquals("文韬苑03号公寓", text(flat));
		waitUntil(() -> photo(flat) != null);

		// The photo has already been shown once, so moving its file away and reopening the same
		// building shows that the second view uses what the first visit obtained instead of
		// downloading again.
		File aside = takeAway("597d6849-e300-4f2a-bc18-5cce46c23c11.jpg");
		try {
			mapZBInformation again = openBuilding(map, "中北大学工学楼");
			waitUntil(() -> photo(again) != null);
		} finally {
			putBack(aside);
		}
		// No failure toast at any point shows the repeat visit never tried and failed to fetch the
		// photo.
		assertFalse(ShadowToast.showedToast(FAILED));
	}

	@Test
	public void photoThatCannotBeHadShowsTheToast() {
		mapMainActivity map = openMap();
		// This photo has not been loaded earlier in the test, so taking its file away leaves the
		// page nothing to show.
		File aside = takeAway("1d19035a-c515-4ca9-85bc-bca68a40663e.jpg");
		try {
			mapZBInformation page = openBuilding(map, "文澜苑学生宿舍区");
			// Waits for the failure toast, then requires the image view to have no bitmap drawable
			// at all.
			waitUntil(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
			assertNull(photo(page));
		} finally {
			putBack(aside);
		}
	}
}
