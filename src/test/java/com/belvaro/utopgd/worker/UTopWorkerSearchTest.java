/*
 * Checks the worker search screen, opened from the worker list's search icon. search() types a key
 * and sends the keyboard's search action, results fill a pull-to-refresh list, and keys() reads
 * the history list. One test covers results, sorting, history order and filtering, and rerunning a
 * key from history. The other covers an empty key, no position, an unreachable server and no
 * network.
 */
package com.belvaro.utopgd.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopWorker;
import com.belvaro.utopgd.activity.UTopWorkerSearch;
import com.belvaro.utopgd.util.NetState;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class UTopWorkerSearchTest extends WorkerAppTest {

	/**
	 * Each history row has its own txt_searchContent view, the same id as the search box, so the
	 * text is looked up within the row.
	 */
	static List<String> keys(UTopWorkerSearch screen) {
		ListView history = (ListView) screen.findViewById(R.id.listView);
		List<String> keys = new ArrayList<String>();
		for (int i = 0; i < history.getAdapter().getCount(); i++) {
			View row = history.getAdapter().getView(i, null, history);
			keys.add(((TextView) row.findViewById(R.id.txt_searchContent)).getText().toString());
		}
		return keys;
	}

	static void search(UTopWorkerSearch screen, String text) {
		EditText box = (EditText) screen.findViewById(R.id.txt_searchContent);
		box.setText(text);
		// Fires the box's editor action as the keyboard's search key does.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void aSearchFindsWorkersByKeywordAndKeepsTheKeyInTheHistory() throws Exception {
		UTopWorker list = Robolectric.buildActivity(UTopWorker.class, new Intent()).setup().get();
		list.findViewById(R.id.imageView_search).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(UTopWorkerSearch.class.getName(), intent.getComponent().getClassName());
		UTopWorkerSearch screen = Robolectric.buildActivity(UTopWorkerSearch.class, intent).setup().get();
		PullToRefreshListView results = (PullToRefreshListView) screen.findViewById(R.id.listview_shops);
		assertEquals(List.of(), keys(screen));

		search(screen, "水电");
		// Results come back from the server later, so the test waits for them.
		waitFor(() -> workers(results).getCount() > 0);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(List.of(1, 3, 8, 11, 16, 18), ids(results));
		// This title button re-sorts the same six workers into a new order.
		screen.findViewById(R.id.Shoplist_title_textbtn3).performClick();
		waitFor(() -> workers(results).getCount() > 0);
		assertEquals(List.of(8, 3, 11, 18, 16, 1), ids(results));
		search(screen, "木工");
		waitFor(() -> workers(results).getCount() > 0);
		assertEquals(List.of(14, 9, 4, 2, 17), ids(results));

		// Tapping the box shows the history, with the newest key first.
		screen.findViewById(R.id.txt_searchContent).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.listView).getVisibility());
		assertEquals(List.of("木工", "水电"), keys(screen));
		((EditText) screen.findViewById(R.id.txt_searchContent)).setText("水");
		assertEquals(List.of("水电"), keys(screen));
		ListView history = (ListView) screen.findViewById(R.id.listView);
		// A tap on a history row puts the key back in the box and searches it again, giving the
		// same six workers.
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		waitFor(() -> workers(results).getCount() > 0);
		assertEquals("水电", ((EditText) screen.findViewById(R.id.txt_searchContent)).getText().toString());
		assertEquals(6, workers(results).getCount());
	}

	@Test
	public void anEmptyKeySearchesNothingAndFailuresAreToldToTheUser() throws Exception {
		UTopWorkerSearch screen = Robolectric.buildActivity(UTopWorkerSearch.class, new Intent()).setup().get();
		// An empty key is not kept, and the history list stays hidden.
		search(screen, "");
		assertEquals(List.of(), keys(screen));
		assertEquals(View.GONE, screen.findViewById(R.id.listView).getVisibility());

		// With both coordinates at 0, the search stops at the no-position toast.
		ProjectConfig.getInstence().setUserLatitude(0);
		ProjectConfig.getInstence().setUserLongitude(0);
		search(screen, "水电");
		waitFor(() -> ShadowToast.showedToast("操作失败,无法定位... "));

		// Nothing answers at this address, so the request fails and the network toast shows.
		ProjectConfig.getInstence().setServerUrl("http://127.0.0.1:1/server");
		search(screen, "木工");
		waitFor(() -> ShadowToast.showedToast("请求失败,请检查网络... "));

		// With Wi-Fi and GPRS both off, the same toast comes at once and is checked without
		// waiting. The reset makes sure the toast is a new one.
		NetState.getInstance().setWifiState(false);
		ShadowToast.reset();
		search(screen, "油漆");
		assertTrue(ShadowToast.showedToast("请求失败,请检查网络... "));
	}
}
