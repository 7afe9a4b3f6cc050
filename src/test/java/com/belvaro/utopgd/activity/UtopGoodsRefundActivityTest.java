package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UtopGoodsRefundActivityTest extends GoodsServiceTestBase {

	private UtopGoodsRefundActivity open(String orderId, int line) throws InterruptedException {
		// fromOrderList taps the given button on the given line of the order and returns the
		// intent that tap started.
		Intent intent = fromOrderList(orderId, line, R.id.refund_btn);
		return Robolectric.buildActivity(UtopGoodsRefundActivity.class, intent).setup().get();
	}

	private int refunds() {
		return server.store.table("goodsRefunds").getAsJsonArray().size();
	}

	private static void fill(UtopGoodsRefundActivity screen, String reason, String money) {
		type(screen, R.id.tkyy, reason);
		type(screen, R.id.tkje, money);
	}

	@Test
	public void aRefundWithAPhotoIsStoredAgainstItsOrderAndGoods() throws Exception {
		UtopGoodsRefundActivity screen = open("4", 1);
		fill(screen, "花洒漏水", "900");
		takePhoto(screen, R.id.imgView1);
		((RadioGroup) screen.findViewById(R.id.radiogroup)).getChildAt(1).performClick(); // 退货退款
		screen.findViewById(R.id.refund_btn).performClick();

		assertEquals("提交成功", nextToast(0));
		assertTrue(screen.isFinishing());
		// The store already holds two refunds, so the new one gets id gr3.
		JsonObject refund = stored("goodsRefunds", "refundId", "gr3");
		assertEquals("4", refund.get("orderId").getAsString());
		assertEquals("5", refund.get("orderDetailId").getAsString());
		assertEquals("5", refund.get("goodsId").getAsString());
		assertEquals(2, refund.get("refundType").getAsInt());
		assertEquals(900.0, refund.get("refundMoney").getAsDouble(), 0);
		assertEquals("花洒漏水", refund.get("reason").getAsString());
		assertEquals(1, refund.get("state").getAsInt());
		assertEquals(1, refund.getAsJsonArray("evidenceImages").size());
		JsonObject line = stored("goodsOrders", "orderId", "4").getAsJsonArray("details").get(1).getAsJsonObject();
		// The line is now flagged as having a refund under way.
		assertEquals(1, line.get("isExistApplyingRefund").getAsInt());
		// the order list now answers a second refund of the line itself
		assertEquals(null, fromOrderList("4", 1, R.id.refund_btn));
		assertEquals("该商品已申请退款", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFieldsAreCheckedBeforeAnythingIsSent() throws Exception {
		UtopGoodsRefundActivity screen = open("4", 1);
		// Each row gives a reason, an amount and the expected toast, in that order. A space alone
		// counts as no reason, 201 characters exceed the 200 limit, an empty amount and a lone dot
		// are not numbers, and 4196.01 exceeds the goods amount.
		String[][] cases = {
				{ " ", "10", "请输入退款原因" },
				{ new String(new char[201]).replace('\0', '坏'), "10", "退款原因不能超过200个字" },
				{ "坏了", "", "请输入正确的退款金额" },
				{ "坏了", ".", "请输入正确的退款金额" },
				{ "坏了", "4196.01", "退款金额必需小于商品金额！" } };
		for (String[] c : cases) {
			fill(screen, c[0], c[1]);
			screen.findViewById(R.id.refund_btn).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// The test sleeps and then runs the main looper so that any request sent would have been
		// answered. The count still being 2 shows none was sent.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, refunds());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void failedAnswersKeepTheScreenOpen() throws Exception {
		// 4196 goods of which 600 are refunded or asked for: 3600 passes the screen's check, not the server's.
		UtopGoodsRefundActivity screen = open("4", 1);
		fill(screen, "花洒漏水", "3600");
		screen.findViewById(R.id.refund_btn).performClick();
		assertEquals("退款金额不能大于订单金额", nextToast(0));

		// An amount of 0 passes the screen's checks, but the server refuses it.
		fill(screen, "花洒漏水", "0");
		screen.findViewById(R.id.refund_btn).performClick();
		assertEquals("提交失败", nextToast(1));

		// Without a token the submit fails and the login screen is started, yet the form stays
		// open.
		server.store.userById("1").remove("token");
		fill(screen, "花洒漏水", "100");
		screen.findViewById(R.id.refund_btn).performClick();
		assertEquals("提交失败", nextToast(2));
		assertEquals(UtopgdLoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertFalse(screen.isFinishing());
		assertEquals(2, refunds());
	}
}
