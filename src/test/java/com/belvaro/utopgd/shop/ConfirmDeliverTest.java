/*
 * Drives the confirm-delivery flow in Robolectric against the local test server. The order list is
 * opened, the shipped order's button starts the confirm screen, and a pay password typed there is
 * checked. The list activity and the intent it started are kept in fields, so a test can hand the
 * confirm screen's result back to that same list and see the row redraw. The stored order state
 * and the toast texts show each outcome.
 */
package com.belvaro.utopgd.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UtopConfirmDeliver;
import com.belvaro.utopgd.activity.UtopGoodsOrderActivity;
import com.belvaro.utopgd.util.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConfirmDeliverTest extends ShopAppTest {

	private UtopGoodsOrderActivity orders;
	private Intent deliverIntent;

	/** The order list, and the confirm-delivery screen its shipped order (the second row) opens. */
	private UtopConfirmDeliver openFromList() throws InterruptedException {
		orders = Robolectric.buildActivity(UtopGoodsOrderActivity.class).setup().get();
		// Blocks until the first tab's list holds four orders; clicking before the server reply
		// lands would hit an empty list.
		waitFor(() -> GoodsOrderTest.count(GoodsOrderTest.list(orders, 0)) == 4);
		GoodsOrderTest.row(orders, 0, 1).findViewById(R.id.order_btn1).performClick();
		deliverIntent = nextStarted(orders);
		return Robolectric.buildActivity(UtopConfirmDeliver.class, deliverIntent).setup().get();
	}

	private static String submit(UtopConfirmDeliver deliver, String password) throws InterruptedException {
		((EditText) deliver.findViewById(R.id.edPswd)).setText(password);
		return clickForToast(deliver.findViewById(R.id.submit));
	}

	@Test
	public void thePayPasswordConfirmsTheDeliveryAndTheOrderIsFinished() throws Exception {
		signIn("1");
		server.store.userById("1").addProperty("payPassword", MD5Util.getMD5("654321"));
		UtopConfirmDeliver deliver = openFromList();
		assertEquals("支付金额：￥929.5", ((TextView) deliver.findViewById(R.id.sytzfje)).getText().toString());

		assertEquals("确认成功", submit(deliver, "654321"));
		assertTrue(deliver.isFinishing());
		assertEquals(4, row("goodsOrders", "orderId", "3").get("state").getAsInt());
		// Feeding the confirm screen's result intent back with RESULT_OK is what makes the list
		// refresh, so the row only reads 已完成 after this step.
		shadowOf(orders).receiveResult(deliverIntent, Activity.RESULT_OK, shadowOf(deliver).getResultIntent());
		assertEquals("已完成", GoodsOrderTest.text(GoodsOrderTest.row(orders, 0, 1), R.id.order_state));
	}

	@Test
	public void anEmptyUnsetOrWrongPayPasswordIsRefused() throws Exception {
		signIn("1");
		UtopConfirmDeliver deliver = openFromList();
		// A blank of two spaces gets the same prompt as no input at all.
		assertEquals("请输入平台密码", submit(deliver, "  "));
		assertEquals("支付密码未设置", submit(deliver, "654321"));

		server.store.userById("1").addProperty("payPassword", MD5Util.getMD5("654321"));
		// Five wrong tries in a row lock the check: the sixth try is refused even with the right
		// password, and the order keeps state 3.
		for (int i = 0; i < 5; i++) {
			assertEquals("支付密码输入错误", submit(deliver, "111111"));
		}
		assertEquals("已经连续5次错误", submit(deliver, "654321"));
		assertEquals(3, row("goodsOrders", "orderId", "3").get("state").getAsInt());
	}
}
