/*
 * Tests that calling a worker from the worker list dials the phone and reports the call, which the
 * server stores in phoneRecords. Clicking a row's call area starts the dialer intent and sends a
 * record in the background, so the test waits on the stored table.
 */
package com.belvaro.utopgd.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopWorker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CallRecordsTest extends WorkerAppTest {

	@Test
	public void aCallFromTheListIsDialledAndSentToTheServerWhichKeepsIt() throws Exception {
		signIn("2");
		UTopWorker list = Robolectric.buildActivity(UTopWorker.class, new Intent()).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.listview_worker);
		waitFor(() -> workers(ptr).getCount() > 0);

		View noPhone = workers(ptr).getView(4, null, ptr.getRefreshableView());
		noPhone.findViewById(R.id.relativeLayout_call).performClick();
		// Clicking the fifth row's call area starts no activity.
		assertNull(shadowOf(list).getNextStartedActivity());

		View row = workers(ptr).getView(1, null, ptr.getRefreshableView());
		row.findViewById(R.id.relativeLayout_call).performClick();
		assertEquals("tel:13900010002", shadowOf(list).getNextStartedActivity().getDataString());
		JsonArray calls = server.store.table("phoneRecords").getAsJsonArray();
		waitFor(() -> calls.size() > 0);
		// Exactly one stored record shows that the click on the fifth row reported nothing.
		assertEquals(1, calls.size());
		JsonObject call = calls.get(0).getAsJsonObject();
		// Joining the fields into one string checks the called id, phone and identity type, and
		// the caller's id and phone, in a single assertion.
		assertEquals("2/13900010002/3 from 2/13800000002", call.get("calledId").getAsString() + "/"
				+ call.get("calledPhone").getAsString() + "/" + call.get("calledIdenttityType").getAsString() + " from "
				+ call.get("callingId").getAsString() + "/" + call.get("callingPhone").getAsString());
		assertTrue(call.get("callingDate").getAsString().length() > 0);
	}
}
