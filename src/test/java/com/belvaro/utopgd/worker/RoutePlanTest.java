/*
 * Checks the route-planning screen as it is reached from a shop's map. openFromShopMap builds
 * UTopShopMap from the shop page's map link, taps a route button and builds RoutePlanFragment from
 * the intent that tap started. plan() lets the main looper run, then reads one list's single row
 * as name|time|distance. WorkerAppTest's setup puts the user online, with GPS on, at LAT, LNG.
 */
package com.belvaro.utopgd.worker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.RoutePlanFragment;
import com.belvaro.utopgd.activity.RoutePlanMap;
import com.belvaro.utopgd.activity.UTopShopMap;
import com.belvaro.utopgd.util.NetState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RoutePlanTest extends WorkerAppTest {

	/** The route screen as a route button of the map of a shop at that point opens it. */
	RoutePlanFragment openFromShopMap(String shopLat, int button) {
		// The route's start address is district, street and street number joined, which is how
		// each expected plan name begins. WorkerAppTest clears these properties after each test.
		System.setProperty("location.district", "锦江区");
		System.setProperty("location.street", "春熙路");
		System.setProperty("location.streetNumber", "10号");
		UTopShopMap shopMap = Robolectric.buildActivity(UTopShopMap.class,
				UTopShopMapTest.shopPageMapLink(shopLat, UTopShopMapTest.SHOP_LNG)).setup().get();
		shopMap.findViewById(button).performClick();
		// Robolectric only records the intent a tap starts, so the route screen is built from
		// getNextStartedActivity, which also takes that intent off the queue.
		return Robolectric.buildActivity(RoutePlanFragment.class, shadowOf(shopMap).getNextStartedActivity()).setup().get();
	}

	/** Name, time and distance of the first plan of the list. */
	static String plan(RoutePlanFragment screen, int list) {
		// Runs what the screen posted to the main looper before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = (ListView) screen.findViewById(list);
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		return text(row, R.id.txt_gName) + "|" + text(row, R.id.txt_gDate) + "|" + text(row, R.id.txt_gDesc);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void drivingTransitAndWalkingPlansAreListedAndOpenOnTheMap() throws Exception {
		RoutePlanFragment screen = openFromShopMap(UTopShopMapTest.SHOP_LAT, R.id.btn_jiache);
		assertEquals("锦江区春熙路10号-成都市锦江区红星路35号|2分钟|1.5公里", plan(screen, R.id.listView_jiache));
		screen.findViewById(R.id.txt_gongjiao).performClick();
		// The transit plan has an empty name, so the expected text starts with the separator.
		assertEquals("|17分钟|1.5公里", plan(screen, R.id.listView_gongjiao));
		screen.findViewById(R.id.txt_buxing).performClick();
		assertEquals("锦江区春熙路10号-成都市锦江区红星路35号|17分钟|1.5公里", plan(screen, R.id.listView_buxing));

		// Kept for after the swap below, when this same list shows the reversed plan.
		ListView walking = (ListView) screen.findViewById(R.id.listView_buxing);
		walking.performItemClick(null, 0, 0);
		RoutePlanMap map = Robolectric.buildActivity(RoutePlanMap.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		assertEquals("锦江区春熙路10号-成都市锦江区红星路35号", text(map.getWindow().getDecorView(), R.id.txt_title));
		// The walking plan starts at the user, so its first marker is at LAT.
		assertEquals(LAT, baiduMap.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(1, ((ListView) map.findViewById(R.id.listView)).getAdapter().getCount());

		// Swaps start and end: the two address fields trade texts and the plan name reverses,
		// while time and distance stay the same.
		screen.findViewById(R.id.btn_mapChange).performClick();
		assertEquals("成都市锦江区红星路35号 / 我的位置", text(screen.getWindow().getDecorView(), R.id.txt_myLocation) + " / "
				+ text(screen.getWindow().getDecorView(), R.id.txt_shopAddress));
		assertEquals("成都市锦江区红星路35号-锦江区春熙路10号|17分钟|1.5公里", plan(screen, R.id.listView_buxing));
		walking.performItemClick(null, 0, 0);
		map = Robolectric.buildActivity(RoutePlanMap.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		assertEquals(30.67, baiduMap.getMarkers().get(0).getPosition().latitude, 1e-9);
	}

	@Test
	public void aShortDriveOffersWalkingAndNoNetworkOrGpsIsTold() throws Exception {
		// A shop at latitude 30.661 is near enough that the driving list stays hidden and the
		// txt_ts tip shows instead. btn_toBuXing then lists a walking plan under a kilometre.
		RoutePlanFragment screen = openFromShopMap("30.661", R.id.btn_jiache);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_ts).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.listView_jiache).getVisibility());
		screen.findViewById(R.id.btn_toBuXing).performClick();
		assertEquals("锦江区春熙路10号-成都市锦江区红星路35号|11分钟|963米", plan(screen, R.id.listView_buxing));

		// GPRS is already off from setup, so this leaves the phone with no network at all.
		NetState.getInstance().setWifiState(false);
		screen.findViewById(R.id.txt_jiache).performClick();
		assertEquals("无网络连接,请连接WIFI或者GPRS.", ShadowToast.getTextOfLatestToast());
		// The network comes back first, so the next toast can only come from the GPS check.
		NetState.getInstance().setWifiState(true);
		gps(false);
		screen.findViewById(R.id.txt_gongjiao).performClick();
		assertEquals("GPS未开启,无法定位.", ShadowToast.getTextOfLatestToast());
	}
}
