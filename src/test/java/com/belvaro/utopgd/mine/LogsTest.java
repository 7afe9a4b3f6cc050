package com.belvaro.utopgd.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.widget.PopupWindow;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.RenderingItemActivity;
import com.belvaro.utopgd.db.LogOperator;
import com.belvaro.utopgd.model.MyRenderings;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.connect.share.QzoneShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The operation log (LogOperator), uploaded by UploadLogsThread when a main screen starts. */
public class LogsTest extends MineTest {

	private int stored(String operateType) {
		int n = 0;
		for (JsonElement e : server.store.table("userLogs").getAsJsonArray()) {
			// Counts only the rows of the given operate type; other logged operations do not
			// affect the count.
			n += operateType.equals(e.getAsJsonObject().get("operateType").getAsString()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aLoggedShareIsUploadedOnceWhenTheMainScreenStartsAgain() throws Exception {
		signIn("1");
		openMain(); // learns the operation types to log
		MyRenderings rendering = new MyRenderings();
		rendering.setShareUrl("http://127.0.0.1:" + server.port() + "/utopMall/wap/rendering/7");
		rendering.setRendreingsPath("");
		RenderingItemActivity item = Robolectric.buildActivity(RenderingItemActivity.class,
				new Intent().putExtra("myRenderings", rendering)).setup().get();
		click(item, R.id.btn_PlusRT);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.imgView_kongjian).performClick(); // to Qzone
		waitFor(() -> QzoneShare.SHARED.size() == 1);
		// Right after the share, the log is only kept on the device; nothing has reached the
		// server yet.
		assertEquals(0, stored("36"));

		// Uploaded as the main screen starts again; an upload that meets the operation types being
		// refreshed at that moment finds nothing to send, and the log waits for the next start.
		for (int start = 0; start < 3 && stored("36") == 0; start++) {
			openMain();
			// Each start polls up to 150 × 20 ms = 3 s for the row, and at most 3 starts are
			// tried.
			for (int i = 0; i < 150 && stored("36") == 0; i++) {
				Thread.sleep(20);
			}
		}
		// Exactly one row, so the retried starts did not send it twice.
		assertEquals(1, stored("36"));
		JsonArray logs = server.store.table("userLogs").getAsJsonArray();
		JsonObject share = null;
		for (JsonElement e : logs) {
			// Keeps the last matching row; the count above is 1, so it is the only one.
			share = "36".equals(e.getAsJsonObject().get("operateType").getAsString()) ? e.getAsJsonObject() : share;
		}
		assertEquals("分享装修方案.", share.get("message").getAsString());
		assertEquals("1", share.get("userID").getAsString());
		assertEquals("android", share.get("OSType").getAsString());
		assertEquals(Build.MODEL, share.get("mobileModel").getAsString());
		waitFor(() -> new LogOperator(item).select() == null); // what was sent is not kept

		openMain(); // a later start sends only what was logged since
		// Still 1: what was sent and removed on the device is not sent again.
		assertEquals(1, stored("36"));
	}
}
