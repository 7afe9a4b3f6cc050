/*
 * Tests of what the main screen does with the location reported at startup, set up through
 * `HomeTest.locateIn`. A located online city is offered in a popup, and confirming it switches and
 * saves the city. A city that is not online gets a notice and the default city. No fix, or GPS
 * switched off, leaves the stored city as it was.
 */
package com.belvaro.utopgd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LocationTest extends HomeTest {

	@Test
	public void theLocatedOnlineCityIsOfferedAndSavedForEveryRequest() throws Exception {
		// The reported code is "132", yet "500100" is saved below, so the saved code comes from
		// the app's own city list and not from the location report.
		locateIn("重庆市", "132");
		UTopMainActivity main = openMain();
		TextView label = (TextView) main.findViewById(R.id.localCity);
		// The label keeps the stored city until the offer is confirmed.
		assertEquals("成都市", label.getText().toString());

		PopupWindow offer = latestPopup();
		assertTrue(offer.isShowing());
		assertEquals("已定位到您当前所在城市为【重庆市】，是否切换?",
				((TextView) offer.getContentView().findViewById(R.id.txt_title)).getText().toString());
		// The held areas are cleared so that `waitFor` passes only once the new city's areas have
		// arrived.
		ProjectConfig.getInstence().setListAdminAreasBeans(null);
		offer.getContentView().findViewById(R.id.btn_ok).performClick();

		assertFalse(offer.isShowing());
		assertEquals("重庆市", label.getText().toString());
		assertEquals("500100", saved("DB_LOCATION", "cityCode"));
		// the next request carries the new city: its areas come back (ID0042)
		waitFor(() -> ProjectConfig.getInstence().getListAdminAreasBeans() != null);
		assertEquals("渝中区", ProjectConfig.getInstence().getListAdminAreasBeans().get(1).getAreaName());
	}

	@Test
	public void aCityNotOnlineFallsBackToTheDefault() throws Exception {
		locateIn("拉萨市", "100");
		UTopMainActivity main = openMain();

		PopupWindow notice = latestPopup();
		assertTrue(notice.isShowing());
		assertEquals("亲，定位到您当前城市为[拉萨市]尚未开通屋托邦，默认切换到成都！",
				((TextView) notice.getContentView().findViewById(R.id.txt_title)).getText().toString());
		assertEquals("成都市", ((TextView) main.findViewById(R.id.localCity)).getText().toString());
		// The default code is already saved while the notice is still showing, before OK is
		// pressed.
		assertEquals("510100", saved("DB_LOCATION", "cityCode"));
		notice.getContentView().findViewById(R.id.btn_ok).performClick();
		assertFalse(notice.isShowing());
	}

	@Test
	public void noFixOrNoGpsLeavesTheStoredCity() throws Exception {
		// Without `locateIn`, no city is reported and the app shows "定位失败".
		openMain(); // the stand-in reports no city
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		assertEquals("510100", saved("DB_LOCATION", "cityCode"));

		// GPS is off but a city is still reported. The GPS check comes first, so only "GPS未开启" is
		// shown and nothing changes.
		gps(false);
		locateIn("重庆市", "132");
		UTopMainActivity main = openMain();
		assertEquals("GPS未开启", ShadowToast.getTextOfLatestToast());
		assertEquals("成都市", ((TextView) main.findViewById(R.id.localCity)).getText().toString());
		assertEquals("510100", saved("DB_LOCATION", "cityCode"));
	}
}
