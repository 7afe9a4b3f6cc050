/*
 * Tests UtopMsg, the message screen opened from the fourth tab of UTopMainActivity: user notices
 * in R.id.listView and system announcements in R.id.pull_refresh_list. Tests add rows to the
 * server's orderNotices and announcements tables, open the screen, pull down or up, call settle,
 * and compare the string from titles. That string joins the row titles with ';' and skips the pull
 * header. Also covered are paging 15 notices at a time, the last read time kept for announcements,
 * a stale sign-in that opens the login screen, and the failure toast when the server is stopped.
 */
package com.belvaro.utopgd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.belvaro.utopgd.activity.UtopMsg;
import com.belvaro.utopgd.activity.UtopgdLoginActivity;
import com.belvaro.utopgd.db.SystemAnnouncementOperator;
import com.belvaro.utopgd.model.MsgBlock;
import com.belvaro.utopgd.model.ServerNotice;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The message screen (UtopMsg), opened from the personal centre tab: my notices and system messages. */
public class MessagesTest extends MineTest {

	private UtopMsg open() throws InterruptedException {
		return open(openMain());
	}

	private UtopMsg open(UTopMainActivity main) throws InterruptedException {
		// Tab index 3 is the personal centre, whose message icon starts UtopMsg. settle lets both
		// lists' first loads finish before the caller reads them.
		tab(main, 3);
		click(main, R.id.imgMsg);
		UtopMsg msg = next(main, UtopMsg.class);
		settle();
		return msg;
	}

	private static ListView list(UtopMsg msg, int id) {
		return ((PullToRefreshListView) msg.findViewById(id)).getRefreshableView();
	}

	/** The titles the list shows (its first row is the pull header). */
	private static String titles(ListView list) {
		StringBuilder s = new StringBuilder();
		// Position 0 is the pull header. Footer and other rows that are neither model type are
		// skipped, so an empty list gives "".
		for (int i = 1; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			if (row instanceof MsgBlock) {
				s.append(((MsgBlock) row).getMessageTitle()).append(';');
			} else if (row instanceof ServerNotice) {
				s.append(((ServerNotice) row).getMessageTitle()).append(';');
			}
		}
		return s.toString();
	}

	@Test
	public void aTurnOfTheScreenKeepsBothListsForTheirPull() throws Exception {
		signIn("1");
		// UtopMsg is built on its own here, without the main screen.
		ActivityController<UtopMsg> c = Robolectric.buildActivity(UtopMsg.class).setup();
		settle();
		// Both lists are looked up on the recreated activity and pulled down, and each must reload
		// its titles.
		c.recreate();
		pullDown((PullToRefreshListView) c.get().findViewById(R.id.listView));
		pullDown((PullToRefreshListView) c.get().findViewById(R.id.pull_refresh_list));
		settle();
		assertEquals("订单已发货;预约已受理;", titles(list(c.get(), R.id.listView)));
		assertEquals("端午活动;屋托邦上线;", titles(list(c.get(), R.id.pull_refresh_list)));
	}

	@Test
	public void myNoticesAndTheSystemMessagesAreShownAndRefreshed() throws Exception {
		signIn("1");
		// A page-type announcement with messageType "1" and a URL as content. Its createTime is
		// the newest, so it is listed first and is the one tapped below.
		JsonObject page = new JsonObject();
		page.addProperty("messageID", 3);
		page.addProperty("messageTitle", "装修节专题");
		page.addProperty("messageType", "1");
		page.addProperty("messagePicturl", "/img/notice3.png");
		page.addProperty("content", "http://127.0.0.1:18680/banner/1");
		page.addProperty("createTime", "2015-06-20 08:00:00");
		server.store.table("announcements").getAsJsonArray().add(page);

		UtopMsg msg = open();
		ListView mine = list(msg, R.id.listView);
		assertEquals("订单已发货;预约已受理;", titles(mine)); // user 1's, newest first

		JsonObject notice = new JsonObject();
		notice.addProperty("userID", "1");
		notice.addProperty("messageTitle", "订单已完成");
		notice.addProperty("content", "您的订单 201506230001 已完成。");
		notice.addProperty("createTime", "2015-06-25 12:00:00");
		// A newer notice for user 1 appears first only after a pull-down.
		server.store.table("orderNotices").getAsJsonArray().add(notice);
		pullDown((PullToRefreshListView) msg.findViewById(R.id.listView));
		settle();
		assertEquals("订单已完成;订单已发货;预约已受理;", titles(mine));

		click(msg, R.id.sectionSys);
		settle();
		ListView sys = list(msg, R.id.pull_refresh_list);
		assertEquals("装修节专题;端午活动;屋托邦上线;", titles(sys));
		// Position 2, with the header at 0, is the second announcement.
		assertEquals("端午装修季：活动期间预约设计师，免费上门量房并享设计费九折。", ((TextView) sys.getAdapter()
				.getView(2, null, sys).findViewById(R.id.txt_content)).getText().toString());
		// the newest one's time is kept as the time the messages were last read
		assertEquals("2015-06-20 08:00:00", new SystemAnnouncementOperator(msg).selectLast().getUpdateTime());
		// Position 1 is the first row after the header, the page message, which opens its URL with
		// ACTION_VIEW.
		sys.performItemClick(null, 1, 1); // a page message opens its page
		Intent view = shadowOf(msg).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:18680/banner/1", view.getDataString());
	}

	/** Scrolls to the last notice (the loading footer comes after it); the next frame lays it out. */
	private static void toTheEnd(ListView list) {
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void myNoticesComeAPageAtATime() throws Exception {
		signIn("1");
		// Adds 14 notices for user 1, dated from the 10th to the 23rd; with the user's two
		// existing notices that makes 16.
		for (int i = 10; i < 24; i++) { // 16 in all: two pages of 15
			JsonObject notice = new JsonObject();
			notice.addProperty("userID", "1");
			notice.addProperty("messageTitle", "提醒" + i);
			notice.addProperty("createTime", "2015-05-" + i + " 09:00:00");
			server.store.table("orderNotices").getAsJsonArray().add(notice);
		}
		UtopMsg msg = open();
		PullToRefreshListView pull = (PullToRefreshListView) msg.findViewById(R.id.listView);
		ListView mine = pull.getRefreshableView();
		// split drops the trailing empty string, so the count equals the number of rows.
		assertEquals(15, titles(mine).split(";").length);
		toTheEnd(mine);
		pullUp(pull);
		settle();
		assertEquals(16, titles(mine).split(";").length);
		assertTrue(titles(mine).endsWith("提醒11;提醒10;"));
		toTheEnd(mine);
		pullUp(pull);
		// The last pull finds no more notices. Two seconds let its toast show, and the list stays
		// at 16.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(ShadowToast.showedToast("没有更多了..."));
		assertEquals(16, titles(mine).split(";").length);
	}

	@Test
	public void aStaleSignInAsksForANewOneAndAFailedAnswerIsTold() throws Exception {
		JsonObject user = signIn("1");
		UTopMainActivity main = openMain();
		// Issuing a new token makes the saved one stale, so opening the messages starts the login
		// screen and the notice list stays empty.
		server.store.issueToken(user); // signed in elsewhere since
		UtopMsg msg = open(main);
		assertEquals(UtopgdLoginActivity.class.getName(),
				shadowOf(msg).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", titles(list(msg, R.id.listView)));

		// Once the server is stopped, the system section's load fails with the network failure
		// toast and shows no rows.
		server.stop();
		click(msg, R.id.sectionSys);
		waitFor(() -> "操作失败,请检查网络. ".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", titles(list(msg, R.id.pull_refresh_list)));
	}
}
