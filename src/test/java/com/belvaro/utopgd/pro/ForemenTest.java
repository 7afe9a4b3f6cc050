/*
 * Robolectric tests of the foreman screens over the test server: the list with its two ordered
 * tabs, its state after recreation, keyword search with history, and the detail with its gallery,
 * comments and booking. Two further tests check what a stopped server leaves on the list and what
 * an unknown ID leaves on the detail. Each test waits for the server's data to arrive, then checks
 * rows, texts, intents and stored counts.
 */
package com.belvaro.utopgd.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopForemanSearch;
import com.belvaro.utopgd.activity.V12UtopBook;
import com.belvaro.utopgd.activity.V12UtopForeManList;
import com.belvaro.utopgd.activity.V13UTopForemanDesc;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.view.ViewFlow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ForemenTest extends ProTest {

	/**
	 * Index 0 is the first tab (star) and 1 the second (hot). The fragment at that index must
	 * already have a view when this is called.
	 */
	private static PullToRefreshListView page(V12UtopForeManList screen, int i) {
		return (PullToRefreshListView) screen.getSupportFragmentManager().getFragments().get(i)
				.getView().findViewById(R.id.listView);
	}

	@Test
	public void theListShowsTheCitysForemenByRatingOrPopularity() throws Exception {
		ActivityController<V12UtopForeManList> c = Robolectric.buildActivity(V12UtopForeManList.class).setup();
		c.windowFocusChanged(true);
		PullToRefreshListView star = page(c.get(), 0);
		// All twelve foremen are expected on the first load of the tab.
		waitRows(star, 12);
		assertEquals("朱海洋", rowText(star, 0, R.id.txt_title));

		((ViewPager) c.get().findViewById(R.id.pager)).setCurrentItem(1);
		PullToRefreshListView hot = page(c.get(), 1);
		waitRows(hot, 12);
		assertEquals("周大勇", rowText(hot, 0, R.id.txt_title));

		tapRow(hot, 0);
		// The tap passes the foreman's ID as an int extra, here 8. The stored browse count for
		// foreman 8 must then reach the expected value.
		assertEquals(8, next(c.get()).getIntExtra("foremanId", 0));
		waitFor(() -> stored("foremen", "foremanId", "8").get("browsePoints").getAsInt() == 569);
	}

	@Test
	public void aTurnOfTheScreenKeepsEachPagesOrderForItsPull() throws Exception {
		ActivityController<V12UtopForeManList> c = Robolectric.buildActivity(V12UtopForeManList.class).setup();
		c.windowFocusChanged(true);
		waitRows(page(c.get(), 0), 12);
		// Recreation rebuilds the fragments. Pulling down on the second tab must still request the
		// popularity order, which shows as the same first row as before.
		c.recreate();
		PullToRefreshListView hot = page(c.get(), 1);
		pullDown(hot);
		waitRows(hot, 12);
		assertEquals("周大勇", rowText(hot, 0, R.id.txt_title));
	}

	@Test
	public void searchListsTheForemenOfTheKeyAndKeepsIt() throws Exception {
		ActivityController<UTopForemanSearch> c = Robolectric.buildActivity(UTopForemanSearch.class).setup();
		UTopForemanSearch search = c.get();
		EditText box = search.findViewById(R.id.edContent);
		// This single-character key matches two foremen. The first result's detail name must
		// contain the key.
		box.setText("国");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ShadowLooper.idleMainLooper();
		PullToRefreshListView results = search.findViewById(R.id.listView);
		waitRows(results, 2);
		tapRow(results, 0);
		V13UTopForemanDesc desc = follow(search);
		waitFor(() -> text(desc, R.id.designerName).contains("国"));
		c.recreate(); // a turn of the screen while the results show

		search = start(UTopForemanSearch.class, null);
		ListView history = search.findViewById(R.id.listView);
		assertEquals(2, history.getAdapter().getCount()); // the key and the clear footer
	}

	@Test
	public void theDetailShowsTheForemanHisSitesPicturesAndComments() throws Exception {
		// Foreman 1's detail is read once its gallery has an adapter, and the name is expected to
		// be filled by then.
		V13UTopForemanDesc desc = start(V13UTopForemanDesc.class, new Intent().putExtra("foremanId", 1));
		ViewFlow gallery = desc.findViewById(R.id.viewFlow);
		waitFor(() -> gallery.getAdapter() != null);
		assertEquals("王建国", text(desc, R.id.designerName));
		assertEquals(14, gallery.getAdapter().getCount()); // sites 1 and 3: seven stages, two pictures each
		ListView comments = desc.findViewById(R.id.commentaryList);
		waitFor(() -> comments.getAdapter().getCount() == 1);

		// A guest's tap shows the login dialog. After sign-in and cancelling bookings, the same
		// tap opens the booking form with type "4".
		desc.findViewById(R.id.btnCall).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		signIn();
		cancelBookings();
		desc.findViewById(R.id.btnCall).performClick();
		waitFor(() -> org.robolectric.Shadows.shadowOf(desc).peekNextStartedActivity() != null);
		Intent book = next(desc);
		assertEquals(V12UtopBook.class.getName(), book.getComponent().getClassName());
		assertEquals("4", book.getStringExtra("type"));

		// Foreman 3 is not taking bookings, so once its name shows, the booking button is hidden.
		V13UTopForemanDesc busy = start(V13UTopForemanDesc.class, new Intent().putExtra("foremanId", 3));
		waitFor(() -> text(busy, R.id.designerName).length() > 0);
		assertEquals(View.GONE, busy.findViewById(R.id.btnCall).getVisibility());
	}

	@Test
	public void anUnreachableServerIsReportedOnTheList() throws Exception {
		// With the server stopped, the list raises the connection-error toast and the first tab
		// stays empty.
		server.stop();
		ActivityController<V12UtopForeManList> c = Robolectric.buildActivity(V12UtopForeManList.class).setup();
		c.windowFocusChanged(true);
		waitFor(() -> "网络连接错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(page(c.get(), 0)).getCount());
	}

	@Test
	public void anUnknownForemanLeavesTheDetailEmpty() throws Exception {
		// An unknown ID leaves the name view empty.
		V13UTopForemanDesc desc = start(V13UTopForemanDesc.class, new Intent().putExtra("foremanId", 99));
		settle();
		assertEquals("", text(desc, R.id.designerName));
	}
}
