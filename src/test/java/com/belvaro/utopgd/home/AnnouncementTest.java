/*
 * Opens the main screen with the announcements the test server holds and checks the message icon
 * against the state stored for announcement 1. State 1 shows the unread icon, and opening the
 * messages as a signed-in user sets it to 0. A guest's tap shows the login dialog instead and
 * changes nothing. Only announcements created after the stored reading time count as new.
 */
package com.belvaro.utopgd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.belvaro.utopgd.activity.UtopMsg;
import com.belvaro.utopgd.db.SystemAnnouncementOperator;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.model.SystemAnnouncement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AnnouncementTest extends HomeTest {

	private static int icon(UTopMainActivity main) {
		// The drawable's resource id tells the unread icon ic_xiaoxi_f2x from the read icon
		// ic_xiaoxi2x.
		return shadowOf(((ImageView) main.findViewById(R.id.msgImg)).getDrawable()).getCreatedFromResId();
	}

	private static int storedState() {
		// Reads the state stored for announcement 1: 1 while unread, 0 once read.
		return new SystemAnnouncementOperator(RuntimeEnvironment.getApplication()).select(1).getAnnouncementState();
	}

	@Test
	public void aNewAnnouncementIsStoredAndShownUntilTheMessagesAreOpened() throws Exception {
		UTopMainActivity main = openMain();
		assertEquals(R.drawable.ic_xiaoxi_f2x, icon(main));
		assertEquals(1, storedState());
		// A second main screen shows the unread icon from the stored state, not from the first
		// screen.
		assertEquals(R.drawable.ic_xiaoxi_f2x, icon(openMain())); // shown again from what was stored

		// As a guest, tapping the icon shows the login dialog, and the stored state stays 1.
		ProjectConfig.getInstence().setLogin(false);
		main.findViewById(R.id.msgImg).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertEquals(1, storedState());

		ProjectConfig.getInstence().setLogin(true);
		main.findViewById(R.id.msgImg).performClick();
		assertEquals(UtopMsg.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Opening the messages screen switches the icon to read and stores state 0.
		assertEquals(R.drawable.ic_xiaoxi2x, icon(main));
		assertEquals(0, storedState());
	}

	@Test
	public void onlyAnnouncementsAfterTheLastReadingCountAsNew() throws Exception {
		SystemAnnouncement read = new SystemAnnouncement();
		read.setUpdateTime("2015-07-01 00:00:00"); // as the system messages screen saves it
		new SystemAnnouncementOperator(RuntimeEnvironment.getApplication()).add(read);
		assertEquals(R.drawable.ic_xiaoxi2x, icon(openMain()));
		assertEquals(0, storedState());

		// This announcement is created on 2015-07-02, after the stored reading of 2015-07-01, so
		// it counts as new.
		JsonObject later = new JsonObject();
		later.addProperty("messageID", 3);
		later.addProperty("messageTitle", "七月活动");
		later.addProperty("createTime", "2015-07-02 10:00:00");
		((JsonArray) server.store.table("announcements")).add(later);
		assertEquals(R.drawable.ic_xiaoxi_f2x, icon(openMain()));
		assertEquals(1, storedState());
	}
}
