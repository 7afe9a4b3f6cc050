/*
 * Tests of the feedback screen, opened from the mine tab by signed-in user "1". A valid submission
 * is stored in the server's "feedbacks" table with its mood, text and contact, and the screen
 * finishes. Empty text, a bad contact and text over 150 characters are refused in the app. A
 * contact in a form that passes those checks can still be refused by the server, in which case
 * nothing is stored.
 */
package com.belvaro.utopgd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvaro.utopgd.activity.FeedbackActivity;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Feedback (FeedbackActivity), opened from the mine tab of the main screen. */
public class FeedbackTest extends MineTest {

	/**
	 * Sign-in comes before `openMain` so the main screen starts signed in. Tab 4 is the mine tab,
	 * and `next` returns the feedback screen the entry started.
	 */
	private FeedbackActivity open() throws InterruptedException {
		signIn("1");
		UTopMainActivity main = openMain();
		tab(main, 4);
		click(main, R.id.relativeLayout_tsfk);
		return next(main, FeedbackActivity.class);
	}

	private JsonArray stored() {
		return server.store.table("feedbacks").getAsJsonArray();
	}

	@Test
	public void theFeedbackIsSentWithTheChosenMood() throws Exception {
		FeedbackActivity feedback = open();
		// The `image_kx` mood is sent as `moodID` 2.
		click(feedback, R.id.image_kx);
		type(feedback, R.id.edit_feedText, "设计师很专业，希望多些上门时间。");
		type(feedback, R.id.edit_feedNumber, "13800000001");
		click(feedback, R.id.btn_submit);
		waitFor(() -> "反馈成功.".equals(toast()));
		assertTrue(feedback.isFinishing());
		JsonObject row = stored().get(0).getAsJsonObject();
		assertEquals("1", row.get("userID").getAsString());
		assertEquals(2, row.get("moodID").getAsInt());
		assertEquals("设计师很专业，希望多些上门时间。", row.get("content").getAsString());
		assertEquals("13800000001", row.get("contact").getAsString());
	}

	@Test
	public void anEmptyOrLongTextAndABadContactAreRefused() throws Exception {
		FeedbackActivity feedback = open();
		click(feedback, R.id.btn_submit);
		assertEquals(feedback.getString(R.string.input_freeback_content), toast());
		type(feedback, R.id.edit_feedText, "好");
		// Twelve digits are one too many for a phone number, so the form is refused before any
		// request.
		type(feedback, R.id.edit_feedNumber, "138000000012");
		click(feedback, R.id.btn_submit);
		assertEquals("请填写正确的手机号或QQ号!", toast());
		type(feedback, R.id.edit_feedNumber, "");
		// The char array starts as 151 '\0' characters, which are all replaced, giving 151
		// characters, one over the 150 limit.
		type(feedback, R.id.edit_feedText, new String(new char[151]).replace('\0', '好'));
		click(feedback, R.id.btn_submit);
		assertEquals("反馈内容在150个汉字以内.", toast());

		type(feedback, R.id.edit_feedText, "好");
		type(feedback, R.id.edit_feedNumber, "qq12345"); // the server checks the form
		click(feedback, R.id.btn_submit);
		waitFor(() -> "QQ或者手机号码不符合要求.".equals(toast()));
		// The server's refusal stores nothing and the screen stays open.
		assertEquals(0, stored().size());
		assertTrue(!feedback.isFinishing());
	}
}
