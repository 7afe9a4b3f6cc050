/*
 * Checks the worker detail screen as a tap on the worker list opens it. openFromList waits for the
 * list's first page, taps a row and builds V13UTopWorkerDesc from the intent that was started. A
 * signed-in user sees the fields, dials the worker, leaves one call record on the server and
 * reaches comment publishing. A guest viewing a worker without a phone gets no call button and a
 * login dialog.
 */
package com.belvaro.utopgd.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvaro.utopgd.activity.FeedPublish;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopWorker;
import com.belvaro.utopgd.activity.V13UTopWorkerDesc;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class V13UTopWorkerDescTest extends WorkerAppTest {

	/** The detail screen of the worker in that row of the worker list, as a tap opens it. */
	V13UTopWorkerDesc openFromList(int row) throws InterruptedException {
		UTopWorker list = Robolectric.buildActivity(UTopWorker.class, new Intent()).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.listview_worker);
		waitFor(() -> workers(ptr).getCount() > 0);
		// The list view's adapter has a header before the workers, so data row n is at position n
		// + 1.
		ptr.getRefreshableView().performItemClick(null, row + 1, row + 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(V13UTopWorkerDesc.class, intent).setup().get();
	}

	static String text(V13UTopWorkerDesc screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theDetailShowsTheWorkerAndACallIsDialledAndRecorded() throws Exception {
		// Signing in user 1 makes the call record carry the caller and lets the comment button
		// open publishing.
		signIn("1");
		V13UTopWorkerDesc screen = openFromList(0);
		assertEquals("王建国", text(screen, R.id.designerName));
		assertEquals("经营范围:  水电工", text(screen, R.id.txt_jyfw));
		assertEquals("地址:  成都市锦江区春熙路10号", text(screen, R.id.txt_address));
		// The worker is 70 m from the user, shown in kilometres to two places.
		assertEquals("距离:  0.07 KM", text(screen, R.id.txt_juli));
		assertEquals("121", text(screen, R.id.designerBrower));

		screen.findViewById(R.id.btnCall).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900010001", dial.getDataString());
		// The call record reaches the server later, and exactly one is expected.
		waitFor(() -> server.store.table("phoneRecords").getAsJsonArray().size() == 1);
		JsonObject call = server.store.table("phoneRecords").getAsJsonArray().get(0).getAsJsonObject();
		assertEquals("1/13900010001/3 from 1/13800000001", call.get("calledId").getAsString() + "/"
				+ call.get("calledPhone").getAsString() + "/" + call.get("calledIdenttityType").getAsString() + " from "
				+ call.get("callingId").getAsString() + "/" + call.get("callingPhone").getAsString());

		screen.findViewById(R.id.btn_feed).performClick();
		Intent feed = shadowOf(screen).getNextStartedActivity();
		assertEquals(FeedPublish.class.getName(), feed.getComponent().getClassName());
		// The comment screen receives the worker's id and the same type value that the call record
		// holds.
		assertEquals("1/3", feed.getStringExtra("objectId") + "/" + feed.getStringExtra("objectTypeId"));
	}

	@Test
	public void aWorkerWithoutPhoneHasNoCallAndAGuestIsAskedToLogInToComment() throws Exception {
		// There is no sign-in here, so the user is a guest.
		V13UTopWorkerDesc screen = openFromList(4);
		assertEquals("陈永福", text(screen, R.id.designerName));
		assertEquals(View.GONE, screen.findViewById(R.id.btnCall).getVisibility());
		screen.findViewById(R.id.btn_feed).performClick();
		// A guest's comment tap is answered with the login dialog, already showing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
