/*
 * Checks the rendering screens: the sets screen opened from the tools tab and the tabbed waterfall
 * screen. The tests open items and filter by style or house type through the filter popup. They
 * also check that a filter holds across tabs, that opening a set is counted on the server and that
 * the screens come back after recreation. Finally, the last page must show the no-more toast, and
 * a stopped server must close the progress and empty the list.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belvaro.utopgd.model.MyRenderings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RenderingsTest extends DecorationScreensTest {

	/** The sets screen as the 我要装 tools open it. */
	private static AllImageActivity setsFromTools() {
		return setsControllerFromTools().get();
	}

	private static ActivityController<AllImageActivity> setsControllerFromTools() {
		MyTools tools = new MyTools();
		FragmentActivity home = host(tools);
		tools.getView().findViewById(R.id.imageView_zxfa).performClick();
		// As with the other tools entries, the screen is built from the intent the click records.
		return Robolectric.buildActivity(AllImageActivity.class, shadowOf(home).getNextStartedActivity()).setup();
	}

	@Test
	public void theSetsComeBackAfterATurnOfTheScreenAndAFailedFilterEmptiesTheList() throws Exception {
		ActivityController<AllImageActivity> controller = setsControllerFromTools();
		// The recreated activity must request its sets again on its own.
		controller.recreate();
		AllImageActivity screen = controller.get();
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		waitFor(() -> rows(list).getCount() == 3);

		server.stop();
		// btn_fg opens the filter popup; its lists are found through the popup the application
		// showed last.
		screen.findViewById(R.id.btn_fg).performClick();
		ListView styles = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView_city);
		// Picks the style at position 2 with the server stopped, so the filter request fails.
		styles.performItemClick(null, 2, 2);
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		// No data rows remain: the failed filter leaves the list empty rather than showing the
		// earlier three.
		assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void setsFromToolsFilterByStyleAndCountTheView() throws Exception {
		AllImageActivity screen = setsFromTools();
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		waitFor(() -> rows(list).getCount() == 3);
		assertEquals("现代简约两室两厅89㎡", text(list, 0, R.id.rendering_txt_name));
		assertEquals("4", text(list, 0, R.id.image_count));

		screen.findViewById(R.id.btn_fg).performClick();
		ListView styles = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView_city);
		styles.performItemClick(null, 2, 2); // 田园
		waitFor(() -> rows(list).getCount() == 1);
		assertEquals("田园一室一厅56㎡", text(list, 0, R.id.rendering_txt_name));

		click(list, 0);
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		assertEquals(V12UtopDescGallery.class.getName(), gallery.getComponent().getClassName());
		// The gallery gets the whole set as a serializable extra, here set 9.
		assertEquals(9, ((MyRenderings) gallery.getSerializableExtra("myRenderings")).getId());
		// Opening the set also reports a view, which the server stores in browserNum.
		waitFor(() -> stored("renderings", "id", "9").get("browserNum").getAsInt() == 10);

		// a swipe up hides the title, and the list takes its place
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
		// The move is 30 px upward, 10 ms after the down.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 470, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, screen.findViewById(R.id.relativeLayoutTitle).getVisibility());
	}

	@Test
	public void aHouseTypeChosenOnOneTabHoldsOnTheOther() throws Exception {
		AllImageActivity screen = setsFromTools();
		waitFor(() -> rows((ListView) screen.findViewById(android.R.id.list)).getCount() == 3);
		screen.findViewById(R.id.btn_fg).performClick();
		ListView houseTypes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView_houseType);
		// The house type at position 1 leaves a single set.
		houseTypes.performItemClick(null, 1, 1);
		waitFor(() -> rows((ListView) screen.findViewById(android.R.id.list)).getCount() == 1);

		// rendering_btn switches to the other tab, which must apply the chosen house type too.
		screen.findViewById(R.id.rendering_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Looked up again after the switch, since the shown list may now be a different view.
		ListView renderings = (ListView) screen.findViewById(android.R.id.list);
		waitFor(() -> rows(renderings).getCount() == 1);
		click(renderings, 0);
		// The other tab shows set 11, the one the house type keeps.
		assertEquals(11, ((MyRenderings) shadowOf(screen).getNextStartedActivity()
				.getSerializableExtra("myRenderings")).getId());
	}

	@Test
	public void waterfallOfRenderingsFiltersByStyleAndOpensOne() throws Exception {
		UTopRenderings screen = Robolectric.buildActivity(UTopRenderings.class).setup().get();
		// fragments holds the tab pages; the first lists single renderings.
		ListView list = (ListView) screen.fragments.get(0).getView().findViewById(R.id.list);
		waitFor(() -> rows(list).getCount() == 3);
		assertEquals("王设计", text(list, 0, R.id.txt_sjsName));

		screen.findViewById(R.id.btn_fg).performClick();
		ListView styles = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView_city);
		styles.performItemClick(null, 1, 1); // 现代简约
		waitFor(() -> rows(list).getCount() == 1);
		click(list, 0);
		Intent one = shadowOf(screen).getNextStartedActivity();
		// A single rendering opens RenderingItemActivity rather than the gallery.
		assertEquals(RenderingItemActivity.class.getName(), one.getComponent().getClassName());
		assertEquals(1, ((MyRenderings) one.getSerializableExtra("myRenderings")).getId());

		// the style holds on the other tabs too
		((android.widget.RadioButton) screen.findViewById(R.id.tvTag4)).performClick();
		ListView sets = (ListView) screen.fragments.get(3).getView().findViewById(R.id.list);
		waitFor(() -> rows(sets).getCount() == 1);
		click(sets, 0);
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		assertEquals(11, ((MyRenderings) gallery.getSerializableExtra("myRenderings")).getId());
		// Opening set 11 is counted too, and its stored browserNum must reach 8.
		waitFor(() -> stored("renderings", "id", "11").get("browserNum").getAsInt() == 8);
	}

	@Test
	public void theRenderingsPagesComeBackAfterATurnOfTheScreen() throws Exception {
		ActivityController<UTopRenderings> controller = Robolectric.buildActivity(UTopRenderings.class).setup();
		controller.recreate();
		// After recreation, the pager's first page must still carry its list.
		assertNotNull(ServiceTest.page(controller.get(), R.id.viewPager, 0).findViewById(R.id.list));
	}

	@Test
	public void theLastPageSaysNoMoreAndAFailedAnswerClosesTheProgress() throws Exception {
		UTopRenderings screen = Robolectric.buildActivity(UTopRenderings.class).setup().get();
		ListView list = (ListView) screen.fragments.get(0).getView().findViewById(R.id.list);
		waitFor(() -> rows(list).getCount() == 3);
		// Clicking the list's footer asks for the next page, and there is none.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("没有更多了...", ShadowToast.getTextOfLatestToast());

		server.stop();
		screen.findViewById(R.id.btn_fg).performClick();
		ListView styles = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView_city);
		styles.performItemClick(null, 1, 1);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress shows while the filter request runs and must close once it fails.
		assertTrue(progress.isShowing());
		waitFor(() -> !progress.isShowing());
		// The rows shown before are gone after the failed request.
		assertEquals(0, rows(list).getCount());
	}
}
