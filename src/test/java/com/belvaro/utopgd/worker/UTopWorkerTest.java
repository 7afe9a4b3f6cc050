/*
 * Robolectric tests of the worker list reached from the tools fragment: filtering by job scope,
 * area and sort, paging by pulls, the GPS-off prompt, and the toasts for a failed request or a
 * missing location. open builds the screen from an intent and returns only once rows exist; the
 * other helpers come from WorkerAppTest. The last test changes the NetState and ProjectConfig
 * singletons and a system property to force failures, then points the URL back at the test server.
 */
package com.belvaro.utopgd.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.MyTools;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopWorker;
import com.belvaro.utopgd.util.NetState;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class UTopWorkerTest extends WorkerAppTest {

	/**
	 * Returns only after the list has at least one worker, so callers can read rows straight away.
	 */
	static UTopWorker open(Intent intent) throws InterruptedException {
		UTopWorker screen = Robolectric.buildActivity(UTopWorker.class, intent).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listview_worker);
		waitFor(() -> workers(list).getCount() > 0);
		return screen;
	}

	@Test
	public void theToolsOpenTheListWhichFiltersByJobScopeAreaAndSort() throws Exception {
		// Removes the authentication field from the second stored worker, which leaves the second
		// row without certificates for the recycling check.
		server.store.table("workers").getAsJsonArray().get(1).getAsJsonObject().remove("authentication");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyTools()).commitNow();
		host.findViewById(R.id.imageView_zxg).performClick();
		// The button in the tools fragment starts the screen, and the intent it started is
		// replayed into a new activity.
		UTopWorker screen = open(shadowOf(host).getNextStartedActivity());
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listview_worker);
		assertEquals("找小工", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
		// The first load holds fifteen workers, with IDs 1, 2 and 3 first, and the first row shows
		// its name and distance.
		assertEquals(15, workers(list).getCount());
		assertEquals(List.of(1, 2, 3), ids(list).subList(0, 3));
		assertEquals("王建国 0.07km", row(list, 0, R.id.txt_title) + " " + row(list, 0, R.id.txt_juli));
		// a row the list recycles for a worker without certificates shows none of the last one's
		View recycled = workers(list).getView(0, null, list.getRefreshableView());
		assertEquals(2, ((ViewGroup) recycled.findViewById(R.id.linearLayout_rz)).getChildCount());
		workers(list).getView(1, recycled, list.getRefreshableView());
		assertEquals(0, ((ViewGroup) recycled.findViewById(R.id.linearLayout_rz)).getChildCount());

		screen.findViewById(R.id.Shoplist_title_textbtn2).performClick();
		ListView scopes = (ListView) screen.findViewById(R.id.Shoplist_twolist2);
		// The scope list has six entries. Its item 1 reloads the list with six workers, and the
		// last of them shows the no-location distance text.
		assertEquals(6, scopes.getAdapter().getCount());
		scopes.performItemClick(null, 1, 1);
		waitFor(() -> workers(list).getCount() > 0);
		assertEquals(List.of(1, 3, 8, 11, 16, 18), ids(list));
		assertEquals("无法定位", row(list, 5, R.id.txt_juli));

		screen.findViewById(R.id.Shoplist_title_textbtn1).performClick();
		ListView areas = (ListView) screen.findViewById(R.id.Shoplist_twolist1);
		// Area item 1 narrows that scope's six workers to three, and sort item 1 reorders them to
		// 1, 16, 11. The three title buttons then show the chosen area, scope and sort labels,
		// joined here.
		assertEquals(11, areas.getAdapter().getCount());
		areas.performItemClick(null, 1, 1);
		waitFor(() -> workers(list).getCount() > 0);
		assertEquals(List.of(1, 11, 16), ids(list));

		screen.findViewById(R.id.Shoplist_title_textbtn3).performClick();
		((ListView) screen.findViewById(R.id.Shoplist_threelist)).performItemClick(null, 1, 1);
		waitFor(() -> workers(list).getCount() > 0);
		assertEquals(List.of(1, 16, 11), ids(list));
		assertEquals("锦江区水电工日工资", ((TextView) screen.findViewById(R.id.Shoplist_title_textbtn1)).getText().toString()
				+ ((TextView) screen.findViewById(R.id.Shoplist_title_textbtn2)).getText()
				+ ((TextView) screen.findViewById(R.id.Shoplist_title_textbtn3)).getText());
	}

	@Test
	public void pullingUpLoadsTheNextPageAndPullingDownReloads() throws Exception {
		UTopWorker screen = open(new Intent().putExtra("title", "找小工"));
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listview_worker);
		// Pulling up brings the count to eighteen. A second pull only raises the end toast after
		// two seconds of looper time, and pulling down reloads fifteen rows instead of appending
		// them.
		pull(list, true);
		waitFor(() -> workers(list).getCount() == 18);
		pull(list, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("没有更多了...", ShadowToast.getTextOfLatestToast());
		pull(list, false);
		waitFor(() -> workers(list).getCount() == 15);
	}

	@Test
	public void withGpsOffItAsksForTheSettingsAndLoadsOnReturn() throws Exception {
		// With GPS off, the screen opens the no-location dialog and loads nothing. GPS is turned
		// back on before OK, and the list then loads when the settings activity returns, even with
		// RESULT_CANCELED.
		gps(false);
		UTopWorker screen = Robolectric.buildActivity(UTopWorker.class, new Intent()).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listview_worker);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.no_get_location),
				((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
		gps(true);
		dialog.findViewById(R.id.btn_ok).performClick();
		Intent settings = shadowOf(screen).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		assertEquals(0, workers(list).getCount());
		shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
		waitFor(() -> workers(list).getCount() == 15);
	}

	@Test
	public void failuresAreToldToTheUser() throws Exception {
		// With wifi off and the URL pointing at port 1, the request fails. Both forms of the
		// toast, with and without a trailing space, must have been shown.
		NetState.getInstance().setWifiState(false);
		ProjectConfig.getInstence().setServerUrl("http://127.0.0.1:1/server");
		Robolectric.buildActivity(UTopWorker.class, new Intent()).setup();
		waitFor(() -> ShadowToast.showedToast("请求失败,请检查网络... "));
		assertTrue(ShadowToast.showedToast("请求失败,请检查网络..."));

		NetState.getInstance().setWifiState(true);
		// The URL goes back to the test server, while the latitude property is cleared and the
		// user's coordinates are set to 0, so this load fails on location rather than on the
		// network.
		ProjectConfig.getInstence().setServerUrl("http://127.0.0.1:" + server.port() + "/server");
		System.clearProperty("location.latitude");
		ProjectConfig.getInstence().setUserLatitude(0);
		ProjectConfig.getInstence().setUserLongitude(0);
		Robolectric.buildActivity(UTopWorker.class, new Intent()).setup();
		waitFor(() -> ShadowToast.showedToast("操作失败,无法定位. "));
	}
}
