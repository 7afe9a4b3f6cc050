/*
 * Checks the map of nearby workers, opened from the worker list's map icon. openFromList waits for
 * the list, taps the icon, builds WorkerMap from the started intent and waits for the first
 * markers. markers() reads the marker titles, which match worker ids. One test covers the markers,
 * a marker's info window with call and detail, and the type filter. The other covers an empty
 * view, a zoom out past the limit and GPS off.
 */
package com.belvaro.utopgd.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopWorker;
import com.belvaro.utopgd.activity.V13UTopWorkerDesc;
import com.belvaro.utopgd.activity.WorkerMap;
import com.belvaro.utopgd.model.Worker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class WorkerMapTest extends WorkerAppTest {

	static BaiduMap map(WorkerMap screen) {
		return ((MapView) screen.findViewById(R.id.bmapView)).getMap();
	}

	static List<String> markers(BaiduMap map) {
		List<String> titles = new ArrayList<String>();
		for (Marker m : map.getMarkers()) {
			titles.add(m.getTitle());
		}
		return titles;
	}

	/** The map as the list's map icon opens it, once the workers around the user are on it. */
	WorkerMap openFromList() throws InterruptedException {
		UTopWorker list = Robolectric.buildActivity(UTopWorker.class, new Intent()).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.listview_worker);
		// The map icon is tapped only once the list holds its first page.
		waitFor(() -> workers(ptr).getCount() > 0);
		list.findViewById(R.id.imageView_map).performClick();
		WorkerMap screen = Robolectric.buildActivity(WorkerMap.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// Markers are added later, so the wait ends when the first ones appear.
		waitFor(() -> !map(screen).getMarkers().isEmpty());
		return screen;
	}

	@Test
	public void theWorkersAroundTheUserAreMarkedAndAMarkerOpensItsWindow() throws Exception {
		WorkerMap screen = openFromList();
		BaiduMap map = map(screen);
		// Workers 1 to 3 are the seeded ones within 100 m of the user.
		assertEquals(List.of("1", "2", "3"), markers(map));
		assertEquals(LAT, map.getMyLocationData().latitude, 1e-9);

		// Calls the app's marker listener with the third marker, which is worker 3, and that opens
		// its info window.
		map.performMarkerClick(map.getMarkers().get(2));
		View window = map.getInfoWindow().getView();
		assertEquals("张德明", ((TextView) window.findViewById(R.id.txt_shopName)).getText().toString());
		// The call button dials the worker and, as on the detail screen, adds one call record on
		// the server.
		window.findViewById(R.id.btn_call).performClick();
		assertEquals("tel:13900010003", shadowOf(screen).getNextStartedActivity().getDataString());
		waitFor(() -> server.store.table("phoneRecords").getAsJsonArray().size() == 1);
		// Tapping the name opens the detail screen with the Worker as an extra.
		window.findViewById(R.id.txt_shopName).performClick();
		Intent desc = shadowOf(screen).getNextStartedActivity();
		assertEquals(V13UTopWorkerDesc.class.getName(), desc.getComponent().getClassName());
		assertEquals(3, ((Worker) desc.getSerializableExtra("worker")).getWorkerId());

		// The type button opens a popup of six scopes. Choosing position 2 closes it and reloads
		// the map with only worker 2.
		screen.findViewById(R.id.btn_workerType).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView scopes = (ListView) popup.getContentView().findViewById(R.id.listView_city);
		assertEquals(6, scopes.getAdapter().getCount());
		scopes.performItemClick(null, 2, 2);
		assertTrue(!popup.isShowing());
		waitFor(() -> !map.getMarkers().isEmpty());
		assertEquals(List.of("2"), markers(map));
	}

	@Test
	public void anEmptyViewAZoomTooFarOutAndGpsOffAreToldToTheUser() throws Exception {
		WorkerMap screen = openFromList();
		BaiduMap map = map(screen);
		// animateMapStatus sets the status at once and posts the status-change callbacks to the
		// main looper. A centre this far off holds no workers, so the map is emptied and a toast
		// is shown.
		map.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.70, 104.10)));
		waitFor(() -> ShadowToast.showedToast("当前地图视野内没有小工. "));
		assertTrue(map.getMarkers().isEmpty());

		map.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(LAT, LNG)));
		waitFor(() -> !map.getMarkers().isEmpty());
		// Zoom 11, one level out from where the map starts, is past the limit and clears the
		// markers.
		map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(LAT, LNG)).zoom(11).build()));
		waitFor(() -> ShadowToast.showedToast("比例尺已超过2公里,无法查询更多."));
		assertTrue(map.getMarkers().isEmpty());

		gps(false);
		// With GPS off, a fresh map with no extras tells the user as it is created and stays
		// empty.
		WorkerMap off = Robolectric.buildActivity(WorkerMap.class, new Intent()).setup().get();
		assertTrue(ShadowToast.showedToast("GPS未开启,无法定位."));
		assertTrue(map(off).getMarkers().isEmpty());
	}
}
