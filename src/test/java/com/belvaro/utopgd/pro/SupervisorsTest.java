/*
 * Robolectric tests of the supervisor screens over the test server: the list and its switch to
 * popularity order, keyword search with its history and its failure path, and the detail with
 * gallery, comments and booking. Each test waits for server data before it reads rows or texts,
 * and it checks the stored browse count after a tap.
 */
package com.belvaro.utopgd.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopSupervisorSearch;
import com.belvaro.utopgd.activity.V12UtopBook;
import com.belvaro.utopgd.activity.V13UTopSupervisorDesc;
import com.belvaro.utopgd.fragment.V12SupervisorList;
import com.belvaro.utopgd.view.ViewFlow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class SupervisorsTest extends ProTest {

	@Test
	public void theListShowsTheCitysSupervisorsByRatingOrPopularity() throws Exception {
		// The list first shows seven supervisors in rating order, and the hot button reorders the
		// same seven. The wait checks both the count and the first name, so it cannot pass on rows
		// still shown from before the switch.
		V12SupervisorList screen = start(V12SupervisorList.class, null);
		PullToRefreshListView list = screen.findViewById(R.id.listView);
		waitRows(list, 7);
		assertEquals("施晓东", rowText(list, 0, R.id.txt_title));

		screen.findViewById(R.id.radBtnHot).performClick();
		waitFor(() -> rows(list).getCount() == 7 && "吕志远".equals(rowText(list, 0, R.id.txt_title)));

		// The first popular row is supervisor 6. Its detail shows the name at once, and the stored
		// browse count must reach the expected value.
		tapRow(list, 0);
		V13UTopSupervisorDesc desc = follow(screen);
		assertEquals("吕志远", text(desc, R.id.designerName));
		waitFor(() -> stored("supervisors", "supervisorId", "6").get("browsePoints").getAsInt() == 343);
	}

	@Test
	public void searchListsTheSupervisorsOfTheKey() throws Exception {
		ActivityController<UTopSupervisorSearch> c = Robolectric.buildActivity(UTopSupervisorSearch.class).setup();
		UTopSupervisorSearch search = c.get();
		EditText box = search.findViewById(R.id.edContent);
		box.setText("韩");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ShadowLooper.idleMainLooper();
		PullToRefreshListView results = search.findViewById(R.id.listView);
		waitRows(results, 1);
		assertEquals("韩立诚", rowText(results, 0, R.id.txt_title));
		c.recreate(); // a turn of the screen while the results show

		search = start(UTopSupervisorSearch.class, null);
		ListView history = search.findViewById(R.id.listView);
		assertEquals(2, history.getAdapter().getCount()); // the key and the clear footer

		// With the server stopped, a repeated search must open a new progress dialog, told apart
		// from the previous latest dialog by identity, and must close it once the request fails.
		server.stop(); // a failed search closes its progress
		Dialog before = ShadowDialog.getLatestDialog();
		box = search.findViewById(R.id.edContent);
		box.setText("韩");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ShadowLooper.idleMainLooper();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotSame(before, progress);
		waitFor(() -> !progress.isShowing());
	}

	@Test
	public void theDetailByIdShowsTheSupervisorAndBooksForAUser() throws Exception {
		// Supervisor 1's detail is expected to show two gallery pictures and one comment once its
		// name is filled.
		V13UTopSupervisorDesc desc = start(V13UTopSupervisorDesc.class, new Intent().putExtra("supervisorId", 1));
		waitFor(() -> text(desc, R.id.designerName).length() > 0);
		assertEquals("韩立诚", text(desc, R.id.designerName));
		assertEquals(2, ((ViewFlow) desc.findViewById(R.id.viewFlow)).getAdapter().getCount());
		ListView comments = desc.findViewById(R.id.commentaryList);
		waitFor(() -> comments.getAdapter().getCount() == 1);

		// Once signed in, the booking button opens the form with type "6". Here no guest check or
		// cancelling of bookings comes first.
		signIn();
		desc.findViewById(R.id.btnCall).performClick();
		waitFor(() -> shadowOf(desc).peekNextStartedActivity() != null);
		Intent book = next(desc);
		assertEquals(V12UtopBook.class.getName(), book.getComponent().getClassName());
		assertEquals("6", book.getStringExtra("type"));

		// Supervisor 2 hides the booking button, and ID 99 leaves the name empty.
		V13UTopSupervisorDesc busy = start(V13UTopSupervisorDesc.class, new Intent().putExtra("supervisorId", 2));
		waitFor(() -> text(busy, R.id.designerName).length() > 0);
		assertEquals(View.GONE, busy.findViewById(R.id.btnCall).getVisibility());

		V13UTopSupervisorDesc unknown = start(V13UTopSupervisorDesc.class, new Intent().putExtra("supervisorId", 99));
		settle();
		assertEquals("", text(unknown, R.id.designerName));
	}
}
