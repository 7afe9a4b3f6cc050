/*
 * Checks the shop map as the shop web page opens it. shopPageMapLink hosts UtopShopFragment, calls
 * its JavaScript interface as the page would, and returns the intent that call started. One test
 * follows the shop marker, the call from its window, recentring on the user and the route intent's
 * extras. The other covers the toasts for a missing city, a missing position and a shop without a
 * point.
 */
package com.belvaro.utopgd.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.RoutePlanFragment;
import com.belvaro.utopgd.activity.UTopShopMap;
import com.belvaro.utopgd.fragment.UtopShopFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UTopShopMapTest extends WorkerAppTest {
	static final String SHOP_LAT = "30.67";
	static final String SHOP_LNG = "104.07";

	/** The shop page's map link, as the page calls it, for a shop at that point. */
	static Intent shopPageMapLink(String lat, String lng) {
		// A plain FragmentActivity hosts the fragment, and commitNow attaches it at once, so its
		// webView exists on the next line.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		UtopShopFragment shop = new UtopShopFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
		// The interface call below passes longitude before latitude, then phone, shop name and
		// address.
		WebView page = shop.webView;
		((UtopShopFragment.JavaScriptinterface) shadowOf(page).getJavascriptInterface("android"))
				.showToMap(lng, lat, "02885550001", "优居建材", "成都市锦江区红星路35号");
		return shadowOf(host).getNextStartedActivity();
	}

	static BaiduMap map(UTopShopMap screen) {
		return ((MapView) screen.findViewById(R.id.bmapView)).getMap();
	}

	@Test
	public void theShopPageOpensTheMapOfTheShopWithTheUsersAddressForTheRoute() throws Exception {
		System.setProperty("location.district", "锦江区");
		System.setProperty("location.street", "春熙路");
		System.setProperty("location.streetNumber", "10号");
		UTopShopMap screen = Robolectric.buildActivity(UTopShopMap.class, shopPageMapLink(SHOP_LAT, SHOP_LNG)).setup().get();
		BaiduMap map = map(screen);
		assertEquals(30.67, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		// Tapping the info window dials the phone number that was given to showToMap.
		map.getInfoWindow().performClick();
		assertEquals("tel:02885550001", shadowOf(screen).getNextStartedActivity().getDataString());

		screen.findViewById(R.id.btn_myLocation).performClick();
		// The location report arrives later on the main looper, so the test waits for the map's
		// location data before it checks the centre.
		waitFor(() -> map.getMyLocationData() != null);
		assertEquals(LAT, map.getMapStatus().target.latitude, 1e-9);

		screen.findViewById(R.id.btn_jiache).performClick();
		Intent route = shadowOf(screen).getNextStartedActivity();
		assertEquals(RoutePlanFragment.class.getName(), route.getComponent().getClassName());
		// The driving button asks for route plan 2 and passes both the user's joined address and
		// the shop's address.
		assertEquals("2 锦江区春熙路10号 -> 成都市锦江区红星路35号", route.getIntExtra("routePlanID", 0) + " "
				+ route.getStringExtra("myLocation") + " -> " + route.getStringExtra("shopAddress"));
		// The coordinates are passed on as the same strings the page gave.
		assertEquals(SHOP_LAT + "," + SHOP_LNG, route.getStringExtra("shopLatitude") + "," + route.getStringExtra("shopLongitude"));
	}

	@Test
	public void anUnknownAddressNoPositionOrABadShopPointAreToldToTheUser() throws Exception {
		// With no city in the location report, opening the map ends in the no-result toast.
		System.clearProperty("location.city");
		Robolectric.buildActivity(UTopShopMap.class, shopPageMapLink(SHOP_LAT, SHOP_LNG)).setup();
		waitFor(() -> ShadowToast.showedToast("抱歉，未能找到结果."));

		// Latitude 0 counts as no position, so the walking button shows the GPS hint and starts
		// nothing. The reset below keeps earlier toasts from answering that check.
		ProjectConfig.getInstence().setUserLatitude(0);
		UTopShopMap screen = Robolectric.buildActivity(UTopShopMap.class, shopPageMapLink(SHOP_LAT, SHOP_LNG)).setup().get();
		ShadowToast.reset();
		screen.findViewById(R.id.btn_buxing).performClick();
		assertEquals("获取当前位置失败,请确保手机的GPS已打开并点击我的位置按钮重新获取.", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(screen).getNextStartedActivity() == null);

		// the goods page's map link, for a shop without a point
		Robolectric.buildActivity(UTopShopMap.class, new Intent().putExtra("shopName", "优居建材")
				.putExtra("shopAddress", "").putExtra("shopLatitude", "").putExtra("shopLongitude", "")).setup();
		// Empty coordinates give the cannot-locate toast as soon as the screen opens.
		assertEquals("抱歉,无法定位.", ShadowToast.getTextOfLatestToast());
	}
}
