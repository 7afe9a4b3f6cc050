/*
 * Tests of the city chooser. Its grouped list is loaded from the server; choosing a city from the
 * list or from the search popup saves its code and name in the "DB_LOCATION" preferences, returns
 * `RESULT_OK` and finishes. Once that result is handed back, the main screen shows the new city
 * and its next requests load that city's areas. A failed list load shows a network error and
 * leaves the list empty.
 */
package com.belvaro.utopgd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.belvaro.utopgd.activity.UtopChooseCity;
import com.belvaro.utopgd.model.City;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChooseCityTest extends HomeTest {

	private UtopChooseCity open(Intent intent) throws InterruptedException {
		UtopChooseCity choose = Robolectric.buildActivity(UtopChooseCity.class, intent).setup().get();
		settle();
		return choose;
	}

	/**
	 * The scan runs from the bottom, so if a name occurs in more than one row, the last such row
	 * is returned. Every row is cast to `City`. A missing name fails the test with that name in
	 * the message.
	 */
	private static int rowOf(ListView list, String cityName) {
		for (int i = list.getCount() - 1; i >= 0; i--) {
			if (cityName.equals(((City) list.getItemAtPosition(i)).getCityName())) {
				return i;
			}
		}
		throw new AssertionError("no row " + cityName);
	}

	@Test
	public void theChosenCityIsSavedAndTheHomeReloadsForIt() throws Exception {
		UTopMainActivity main = openMain();
		main.findViewById(R.id.localCity).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(UtopChooseCity.class.getName(), started.getComponent().getClassName());

		UtopChooseCity choose = open(started);
		ListView list = (ListView) choose.findViewById(R.id.listView_city);
		// groups in the server's order: hot cities first, then by initial
		assertEquals("热门", ((City) list.getItemAtPosition(0)).getGroupName());
		assertEquals("成都市", ((City) list.getItemAtPosition(1)).getCityName());
		assertEquals("B", ((City) list.getItemAtPosition(4)).getGroupName());
		// Row 0 is the "热门" group header, so the click must leave the chooser open.
		shadowOf(list).performItemClick(0); // a header chooses nothing
		assertFalse(choose.isFinishing());

		// The areas already held for the old city are cleared, so the wait at the end is satisfied
		// only by a list loaded for the newly chosen city.
		ProjectConfig.getInstence().setListAdminAreasBeans(null);
		shadowOf(list).performItemClick(rowOf(list, "重庆市"));
		assertTrue(choose.isFinishing());
		assertEquals("500100", saved("DB_LOCATION", "cityCode"));
		assertEquals("重庆市", saved("DB_LOCATION", "cityName"));
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());

		// The chooser's result intent is handed to the main screen as if the started activity had
		// just returned it.
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertEquals("重庆市", ((TextView) main.findViewById(R.id.localCity)).getText().toString());
		waitFor(() -> ProjectConfig.getInstence().getListAdminAreasBeans() != null);
		// Index 1 is checked because row 0 of the reloaded area list is not a district name.
		assertEquals("渝中区", ProjectConfig.getInstence().getListAdminAreasBeans().get(1).getAreaName());
	}

	@Test
	public void searchByNameOrInitialsDropsDownTheMatches() throws Exception {
		UtopChooseCity choose = open(new Intent());
		EditText search = (EditText) choose.findViewById(R.id.searchContent);
		// Each `setText` fires the search's text watcher at once. A lowercase "c" matches the
		// uppercase initials CD and CQ, so initials are matched regardless of case.
		search.setText("c");
		PopupWindow pop = latestPopup();
		assertTrue(pop.isShowing());
		ListView matches = (ListView) pop.getContentView().findViewById(R.id.listView);
		assertEquals(2, matches.getCount()); // 成都市 CD, 重庆市 CQ
		search.setText("阳"); // 绵阳市 MY and 德阳市 DY, sorted by initial
		assertEquals(2, matches.getCount());
		assertEquals("德阳市", ((City) matches.getItemAtPosition(0)).getCityName());
		assertEquals("绵阳市", ((City) matches.getItemAtPosition(1)).getCityName());
		// A query with no match empties the list but leaves the popup to the next step; only
		// clearing the text closes it.
		search.setText("xyz");
		assertEquals(0, matches.getCount());
		search.setText("");
		assertFalse(pop.isShowing());

		search.setText("绵阳");
		// The match row takes the click on its own view rather than through a list item click, so
		// the row's listener is what saves 510700 and finishes the chooser.
		View row = matches.getAdapter().getView(0, null, matches);
		row.performClick();
		assertEquals("510700", saved("DB_LOCATION", "cityCode"));
		assertTrue(choose.isFinishing());
	}

	@Test
	public void aFailedListShowsTheNetworkError() throws Exception {
		// Nothing listens on port 1, so the city list request fails at connect time.
		ProjectConfig.getInstence().setServerUrl("http://127.0.0.1:1/server");
		UtopChooseCity choose = open(new Intent());
		assertEquals("网络连接错误！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) choose.findViewById(R.id.listView_city)).getCount());
	}
}
