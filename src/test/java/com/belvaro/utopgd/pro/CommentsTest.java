/*
 * Robolectric test of designer comments and ratings. The comments list is reached from a
 * designer's detail screen and paged with the listener calls from ProTest. Ratings are submitted
 * through FeedPublish. A signed-in rating must finish the screen with the new average and the
 * comment, and must be stored on the server. Incomplete input, over-long input and a guest's
 * rating must each be refused with their toast.
 */
package com.belvaro.utopgd.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import com.belvaro.utopgd.activity.FeedPublish;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopComments;
import com.belvaro.utopgd.activity.V12UTopDesignDesc;
import com.belvaro.utopgd.model.Comment;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class CommentsTest extends ProTest {

	@Test
	public void theCommentsOfADesignerComePageByPageNewestFirst() throws Exception {
		V12UTopDesignDesc desc = start(V12UTopDesignDesc.class, new Intent().putExtra("designerID", "1"));
		desc.findViewById(R.id.relativelayoutComment).performClick();
		UTopComments comments = follow(desc);
		PullToRefreshListView list = comments.findViewById(R.id.listview_comments);
		// The first page holds 15 rows. One pull-up adds 2 to reach 17. The next pull-up finds no
		// more and toasts. A pull-down starts over at 15.
		waitRows(list, 15);
		assertEquals("会再次合作。", rowText(list, 0, R.id.txt_content));
		assertEquals("匿名用户", rowText(list, 1, R.id.txt_name));

		pullUp(list);
		waitRows(list, 17);
		pullUp(list);
		// Advances the main looper clock by a second so delayed work runs and the toast appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("没有更多了...", ShadowToast.getTextOfLatestToast());

		pullDown(list);
		waitRows(list, 15);
	}

	/**
	 * Rates object 4 of type 1 and submits. It returns at once: validation toasts show
	 * immediately, while the callers wait for any server result themselves.
	 */
	private FeedPublish rate(float stars, String text) {
		FeedPublish feed = start(FeedPublish.class,
				new Intent().putExtra("objectId", "4").putExtra("objectTypeId", "1"));
		((RatingBar) feed.findViewById(R.id.ratingBar1)).setRating(stars);
		((EditText) feed.findViewById(R.id.edit_feedText)).setText(text);
		feed.findViewById(R.id.btn_submit).performClick();
		return feed;
	}

	@Test
	public void aUsersRatingIsStoredAndTheNewAverageGoesBack() throws Exception {
		// ProTest's setup leaves the user a guest, so this test signs user 1 in before rating.
		signIn();
		FeedPublish feed = rate(4, "沟通很顺畅");
		waitFor(feed::isFinishing);
		assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(feed).getResultCode());
		Intent result = shadowOf(feed).getResultIntent();
		// With this single rating of 4, the returned average is 4.0, and the server stores 4.0 as
		// designer 4's designerLevel.
		assertEquals(4.0, result.getDoubleExtra("average", 0), 0.001);
		assertEquals("沟通很顺畅", ((Comment) result.getSerializableExtra("comment")).getObjectString());
		JsonObject stored = stored("comments", "objectString", "沟通很顺畅");
		assertEquals("4", stored.get("objectId").getAsString());
		assertEquals("4.0", stored("designers", "designerID", "4").get("designerLevel").getAsString());
	}

	@Test
	public void aRatingIsRefusedWhenIncompleteOrFromAGuest() throws Exception {
		// Each of the first three cases breaks one rule: no stars, no text, then text longer than
		// the 50-character limit.
		rate(0, "不错");
		assertEquals("请评分.", ShadowToast.getTextOfLatestToast());
		rate(3, "");
		assertEquals("请填写评价内容.", ShadowToast.getTextOfLatestToast());
		rate(3, "很好很好很好很好很好很好很好很好很好很好很好很好很好很好很好很好很好很好很好很好很好很好很好很好很好很好");
		assertEquals("评价不能多于50个汉字.", ShadowToast.getTextOfLatestToast());

		// The user is still a guest from the setup. The request is expected to fail with the
		// network toast and to leave no stored comment.
		rate(3, "不错"); // not signed in
		waitFor(() -> "评价失败,请检查网络.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, stored("comments", "objectString", "不错"));
	}
}
