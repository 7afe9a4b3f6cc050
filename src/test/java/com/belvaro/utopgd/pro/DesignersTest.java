/*
 * Robolectric tests drive the designer screens against the test server inherited from ProTest: the
 * community's two paged lists, keyword search with its saved history, the detail with works and
 * comments, and booking from the detail. Each test builds or starts an activity, waits for the
 * rows or views the server fills in, and then checks texts, counts, started intents and the values
 * the server has stored. The first test edits server.store before the activity is built, so the
 * very first request already sees the edited designers.
 */
package com.belvaro.utopgd.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belvaro.utopgd.activity.ImagePagerActivity;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopDesignCommunity;
import com.belvaro.utopgd.activity.UTopDesignSearch;
import com.belvaro.utopgd.activity.V12UTopDesignDesc;
import com.belvaro.utopgd.activity.V12UtopBook;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DesignersTest extends ProTest {

	/**
	 * Reaches the list inside the community's i-th fragment: index 0 is the first tab and 1 the
	 * second. The fragment must already have a view, so before asking for index 1 the test moves
	 * the pager to that tab.
	 */
	private static PullToRefreshListView page(UTopDesignCommunity community, int i) {
		return (PullToRefreshListView) community.getSupportFragmentManager().getFragments().get(i)
				.getView().findViewById(R.id.listView);
	}

	@Test
	public void theCommunityListsTheCitysDesignersByPopularityOrRatingPageByPage() throws Exception {
		// Gives every designer except ID 7 an empty certificate array. Only designer 7's row then
		// draws certificate views, and the recycling check below can compare a row with
		// certificates against one without.
		for (JsonElement designer : server.store.table("designers").getAsJsonArray()) {
			if (!designer.getAsJsonObject().get("designerID").getAsString().equals("7")) {
				designer.getAsJsonObject().add("designerIsAuthent", new JsonArray());
			}
		}
		ActivityController<UTopDesignCommunity> c = Robolectric.buildActivity(UTopDesignCommunity.class).setup();
		c.windowFocusChanged(true);
		PullToRefreshListView hot = page(c.get(), 0);
		// The first page holds ten rows, and its first row is designer 7, whose detail the tap
		// further down opens.
		waitRows(hot, 10);
		assertEquals("吴浩然", rowText(hot, 0, R.id.txt_title));
		// a row the list recycles for a designer without certificates shows none of the last one's
		View row = rows(hot).getView(0, null, hot.getRefreshableView());
		// Designer 7 keeps its certificates, so a freshly drawn row for it holds two certificate
		// views before it is recycled.
		assertEquals(2, ((ViewGroup) row.findViewById(R.id.linearLayout_rz)).getChildCount());
		rows(hot).getView(1, row, hot.getRefreshableView());
		assertEquals(0, ((ViewGroup) row.findViewById(R.id.linearLayout_rz)).getChildCount());

		pullUp(hot);
		waitRows(hot, 12); // the city's 12 designers; the two of Chongqing are not listed
		pullUp(hot);
		// Advancing the main looper by one second runs the work the second pull left pending, so
		// the latest toast can be read afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("没有更多了...", ShadowToast.getTextOfLatestToast());

		((ViewPager) c.get().findViewById(R.id.pager)).setCurrentItem(1);
		// Once the pager is on the second tab, that fragment lists designers in its own order,
		// with a different designer first.
		PullToRefreshListView star = page(c.get(), 1);
		waitRows(star, 10);
		assertEquals("王雅琴", rowText(star, 0, R.id.txt_title));

		// Tapping the first popular row starts the detail with that designer's ID as a string
		// extra. The server's stored browse count for designer 7 must then reach the expected
		// value.
		tapRow(hot, 0);
		Intent detail = next(c.get());
		assertEquals(V12UTopDesignDesc.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("designerID"));
		waitFor(() -> stored("designers", "designerID", "7").get("browsePoints").getAsInt() == 472);
	}

	@Test
	public void searchKeepsTheKeyAndListsTheDesignersThatMatchIt() throws Exception {
		ActivityController<UTopDesignSearch> c = Robolectric.buildActivity(UTopDesignSearch.class).setup();
		UTopDesignSearch search = c.get();
		EditText box = search.findViewById(R.id.edContent);
		box.setText("  ");
		// A key made only of spaces is treated as empty and raises the prompt toast.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入关键字...", ShadowToast.getTextOfLatestToast());

		box.setText("锦城");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ShadowLooper.idleMainLooper();
		PullToRefreshListView results = search.findViewById(R.id.listView);
		waitRows(results, 1);
		assertEquals("陈思远", rowText(results, 0, R.id.txt_title));
		c.recreate(); // a turn of the screen while the results show

		// A fresh search screen shows the stored history, which shows that the key survived the
		// recreated activity.
		search = start(UTopDesignSearch.class, null);
		ListView history = search.findViewById(R.id.listView);
		assertEquals(1, history.getAdapter().getCount() - 1); // the keys and the clear footer
		history.performItemClick(null, 1, 1); // a tap on the footer row beside its button does nothing
		// Tapping the saved key runs the search again and puts the key back into the box.
		history.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		results = search.findViewById(R.id.listView);
		waitRows(results, 1);
		assertEquals("锦城", ((EditText) search.findViewById(R.id.edContent)).getText().toString());
	}

	@Test
	public void theDetailShowsTheDesignerWorksAndComments() throws Exception {
		// Designer 1's detail is checked for its name, its works and its comments. The comment
		// count is awaited separately from the works adapter.
		V12UTopDesignDesc desc = start(V12UTopDesignDesc.class,
				new Intent().putExtra("designerID", "1"));
		ListView works = desc.findViewById(R.id.tjListView);
		waitFor(() -> works.getAdapter() != null);
		assertEquals("王雅琴", text(desc, R.id.designerName));
		assertEquals(3, works.getAdapter().getCount()); // the pictures, then the two sets
		ListView comments = desc.findViewById(R.id.commentaryList);
		waitFor(() -> comments.getAdapter().getCount() == 5);

		works.getAdapter().getView(0, null, works).performClick();
		ImagePagerActivity pager = follow(desc);
		assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void anUnknownDesignerLeavesTheDetailEmpty() throws Exception {
		// An ID the server does not know leaves the name view empty once pending work has settled.
		V12UTopDesignDesc desc = start(V12UTopDesignDesc.class,
				new Intent().putExtra("designerID", "99"));
		settle();
		assertEquals("", text(desc, R.id.designerName));
	}

	@Test
	public void bookingAsksAGuestToLogInAndOpensTheFormForAUser() throws Exception {
		V12UTopDesignDesc desc = start(V12UTopDesignDesc.class,
				new Intent().putExtra("designerID", "1"));
		// A guest's tap shows the login dialog and writes a marker into ProjectConfig's static
		// CurrentClick field, which is then read back.
		desc.findViewById(R.id.btnCall).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertEquals(1014, ProjectConfig.CurrentClick);

		// After signing in and cancelling earlier bookings, the same tap starts the booking form
		// with the designer's ID passed as businessID.
		signIn();
		cancelBookings();
		desc.findViewById(R.id.btnCall).performClick();
		waitFor(() -> shadowOf(desc).peekNextStartedActivity() != null);
		Intent book = next(desc);
		assertEquals(V12UtopBook.class.getName(), book.getComponent().getClassName());
		assertEquals("1", book.getStringExtra("businessID"));

		// Designer 2 does not take bookings, so the tap ends in the refusal toast instead of
		// opening the form.
		V12UTopDesignDesc closed = start(V12UTopDesignDesc.class,
				new Intent().putExtra("designerID", "2"));
		closed.findViewById(R.id.btnCall).performClick();
		waitFor(() -> "此设计师暂不接受预约.".equals(ShadowToast.getTextOfLatestToast()));
	}
}
