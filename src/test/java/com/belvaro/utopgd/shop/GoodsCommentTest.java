/*
 * Tests rating and commenting on a goods line of a finished order, and opening a goods' comment
 * web page. The comment screen is reached as a user would reach it, from the order list's first
 * row. Each submission returns the toast it produced, so client-side checks and the server's
 * refusal can be told apart. The stored goodsComments table shows what the server kept.
 */
package com.belvaro.utopgd.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UtopCommentActivity;
import com.belvaro.utopgd.activity.UtopGoodsCommentsActivity;
import com.belvaro.utopgd.activity.UtopGoodsDetailActivity;
import com.belvaro.utopgd.activity.UtopGoodsOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GoodsCommentTest extends ShopAppTest {

	/** The comment screen of the first goods line of the finished order (the list's first row). */
	private UtopGoodsCommentsActivity openFromList() throws InterruptedException {
		UtopGoodsOrderActivity orders = Robolectric.buildActivity(UtopGoodsOrderActivity.class).setup().get();
		waitFor(() -> GoodsOrderTest.count(GoodsOrderTest.list(orders, 0)) == 4);
		ViewGroup lines = (ViewGroup) GoodsOrderTest.row(orders, 0, 0).findViewById(R.id.goods_info_layout);
		// The first child of the row's goods block is one goods line, and its comment button
		// starts the comment screen.
		lines.getChildAt(0).findViewById(R.id.commnet_btn).performClick();
		return Robolectric.buildActivity(UtopGoodsCommentsActivity.class, nextStarted(orders)).setup().get();
	}

	private static String submit(UtopGoodsCommentsActivity comment, float rating, String content)
			throws InterruptedException {
		((RatingBar) comment.findViewById(R.id.ratingBar1)).setRating(rating);
		((EditText) comment.findViewById(R.id.edit_feedText)).setText(content);
		return clickForToast(comment.findViewById(R.id.btn_submit));
	}

	@Test
	public void aFinishedOrdersGoodsIsRatedAndCommented() throws Exception {
		signIn("1");
		UtopGoodsCommentsActivity comment = openFromList();
		assertEquals("智能马桶", ((TextView) comment.findViewById(R.id.goods_desc)).getText().toString());

		assertEquals("评价成功!", submit(comment, 4, "安装很快，冲水安静"));
		assertTrue(comment.isFinishing());
		JsonObject stored = table("goodsComments").get(0).getAsJsonObject();
		// The stored row ties the comment to order detail 4, goods 4 and shop 2 from the opened
		// order line. It also holds the rating as a number and the text as typed.
		assertEquals("4", stored.get("orderDetailId").getAsString());
		assertEquals("4", stored.get("goodsId").getAsString());
		assertEquals("2", stored.get("shopId").getAsString());
		assertEquals(4.0, stored.get("commentLevel").getAsDouble(), 0.001);
		assertEquals("安装很快，冲水安静", stored.get("content").getAsString());
	}

	@Test
	public void aRatingAndAShortContentAreNeededAndTheServerChecksTheOrder() throws Exception {
		signIn("1");
		UtopGoodsCommentsActivity comment = openFromList();
		assertEquals("请评分.", submit(comment, 0, "很好"));
		assertEquals("请填写评价内容.", submit(comment, 5, ""));
		// Builds a string of 101 copies of one character, one past the allowed length.
		assertEquals("评论内容需小于100字!", submit(comment, 5, new String(new char[101]).replace('\0', '好')));
		// Changing the stored order's state makes the server refuse the comment. The client then
		// shows its network failure toast and nothing is stored.
		row("goodsOrders", "orderId", "4").addProperty("state", 6);
		assertEquals("评价失败,请检查网络.", submit(comment, 5, "很好"));
		assertEquals(0, table("goodsComments").size());
	}

	@Test
	public void theGoodsDetailOpensItsCommentsPageForTheUser() throws Exception {
		signIn("1");
		// Points the comments page at the local server so the built URL can be checked in full.
		ProjectConfig.getInstence().setWapCommentsUrl("http://127.0.0.1:" + server.port() + "/utopMall/wap/goods/comment");
		UtopGoodsDetailActivity detail = Robolectric.buildActivity(UtopGoodsDetailActivity.class,
				new Intent().putExtra("goodsId", "4").putExtra("isFrom", "")).setup().get();
		((UtopGoodsDetailActivity.JavaScriptinterface) new WebViewPage(detail.findViewById(R.id.webView)).bridge())
				.showComment("4");
		UtopCommentActivity comments = Robolectric.buildActivity(UtopCommentActivity.class, nextStarted(detail))
				.setup().get();
		// The comment page URL carries the goods id, the signed-in user id and that user's current
		// token as query parameters.
		assertEquals("http://127.0.0.1:" + server.port() + "/utopMall/wap/goods/comment?goodsId=4&userId=1&token="
				+ server.store.userById("1").get("token").getAsString(),
				new WebViewPage(comments.findViewById(R.id.webView)).url());
	}
}
