/*
 * Tests the service refund flow: applying for a refund from an order, the customer refund list,
 * one refund's detail with its cancel, and cancelling from the order list. Each test signs user
 * "1" in and opens the screens with Robolectric. After each tap it checks the toast and then the
 * serviceRefunds and serviceOrders rows through stored and order. The refund form's checks run in
 * a fixed order: reason, amount, upper bound, a malformed amount, and then a valid submit with a
 * camera photo.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;

/** Service refunds: applying from an order, the refund list, one refund and its cancel. */
public class ServiceRefundTest extends ServiceTest {

	/**
	 * Only the ListView is returned. Its context is the order list activity, which is why the
	 * caller casts it to Activity to read the started intent.
	 */
	private ListView orderList() throws Exception {
		ActivityController<V12UtopOrderList> controller = Robolectric.buildActivity(V12UtopOrderList.class).setup();
		controller.windowFocusChanged(true);
		return loaded(page(controller.get(), R.id.pager, 0), 6);
	}

	/**
	 * Returns null when no stored order has that code.
	 */
	private JsonObject order(String orderCode) {
		return stored("serviceOrders", "orderCode", orderCode);
	}

	@Test
	public void aRefundIsAppliedForWithAPhoto() throws Exception {
		signIn("1");
		ListView orders = orderList();
		// Row 3 is the order in service, whose amount is 12000.00, so that is the upper bound of
		// the refund.
		act(row(orders, 3).findViewById(R.id.actLayer), "申请退款");
		Intent apply = shadowOf((Activity) orders.getContext()).getNextStartedActivity();
		V12UtopRefund refund = Robolectric.buildActivity(V12UtopRefund.class, apply).setup().get();
		EditText reason = refund.findViewById(R.id.tkyy), money = refund.findViewById(R.id.tkje);
		// Each submit with a field missing or invalid stops at a toast before anything is sent,
		// and the checks run in form order.
		refund.findViewById(R.id.refund).performClick();
		awaitToast("请输入退款原因");
		reason.setText("泥木阶段停工两周");
		refund.findViewById(R.id.refund).performClick();
		awaitToast("请输入退金额");
		money.setText("12000.01");
		refund.findViewById(R.id.refund).performClick();
		// 12000.01 is one cent over the order's 12000.00.
		awaitToast("退金额不能大于12000.00");
		// A lone "." is taken as no amount at all, not as a number.
		money.setText(".");
		refund.findViewById(R.id.refund).performClick();
		awaitToast("请输入退金额");

		money.setText("500.5");
		takePhoto(refund, R.id.imgView1);
		refund.findViewById(R.id.refund).performClick();
		awaitToast("申请退款成功");
		assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
		JsonObject stored = stored("serviceRefunds", "refundId", "3");
		assertEquals("S202609010005", stored.get("orderCode").getAsString());
		// The amount is stored in cents: 500.5 × 100 = 50050.
		assertEquals(50050, stored.get("refundFee").getAsInt());
		assertEquals(27, stored.get("refundState").getAsInt());
		// Opening the URL of the first stored image proves the server serves the upload. A missing
		// file would throw an IOException here.
		new URL(stored.getAsJsonArray("imags").get(0).getAsString()).openStream().close(); // served
		// The order moves to state 12 while its refund is pending, which is what makes the second
		// application fail.
		assertEquals(12, order("S202609010005").get("orderState").getAsInt());

		refund.findViewById(R.id.refund).performClick(); // once more: the order is refunding already
		awaitToast("申请退款失败");
	}

	@Test
	public void theRefundListOpensARefundWhichIsCancelledThere() throws Exception {
		signIn("1");
		V12UtopRefundCustomerPager pager = Robolectric.buildActivity(V12UtopRefundCustomerPager.class).setup().get();
		// The first page of the viewPager holds the two refunds of user 1.
		ListView refunds = loaded(page(pager, R.id.viewPager, 0), 2);
		View first = row(refunds, 0);
		assertEquals("秦海波", text(first, R.id.txtServiceName));
		assertEquals("退款申请中", text(first, R.id.txtStatus));
		assertEquals("￥1000.00", text(first, R.id.txtVillage));
		assertEquals("取消退款", actions((ViewGroup) first.findViewById(R.id.actLayer)));
		// The cancelled refund gets no buttons, so actions joins nothing and returns the empty
		// string.
		assertEquals("", actions((ViewGroup) row(refunds, 1).findViewById(R.id.actLayer))); // cancelled

		tap(refunds, 0);
		V12UtopRefundDesc desc = Robolectric.buildActivity(V12UtopRefundDesc.class,
				shadowOf(pager).getNextStartedActivity()).setup().get();
		ViewGroup actions = desc.findViewById(R.id.actLayer);
		// One button means the detail has loaded with the cancel action for the pending refund.
		waitFor(() -> actions.getChildCount() == 1);
		assertEquals("订单编号：S202608200006", text(desc, R.id.refddbh));
		assertEquals("合同类型：监理服务", text(desc, R.id.reffwlx));
		assertEquals("退款金额：￥1000.00", text(desc, R.id.refddrw));
		assertEquals("监理未按约定到场验收。", text(desc, R.id.reftkyy));

		act(actions, "取消退款");
		awaitToast("取消退款申请成功！");
		waitFor(() -> "已取消".equals(text(desc, R.id.refddzt)));
		assertEquals(0, actions.getChildCount());
		// Cancelling restores the order's earlier state 4 and removes its refundId.
		assertEquals(4, order("S202608200006").get("orderState").getAsInt()); // back to its state before
		assertFalse(order("S202608200006").has("refundId"));

		act(first.findViewById(R.id.actLayer), "取消退款"); // the list's row as it was
		// The stale row still shows its button, but the server refuses a second cancel.
		awaitToast("取消退款申请失败！");
	}

	@Test
	public void aTurnOfTheScreenKeepsTheRefundsAndAfterSalesForTheirPull() throws Exception {
		signIn("1");
		// After the rotation, both pager pages must reload two rows on a pull, so the rebuilt
		// fragments keep what they load.
		ActivityController<V12UtopRefundCustomerPager> c = Robolectric.buildActivity(V12UtopRefundCustomerPager.class).setup();
		loaded(page(c.get(), R.id.viewPager, 0), 2);
		c.recreate();
		for (int i = 0; i < 2; i++) {
			DecorationScreensTest.pull(list(page(c.get(), R.id.viewPager, i)), 500);
			loaded(page(c.get(), R.id.viewPager, i), 2);
		}
	}

	@Test
	public void theOrderListCancelsAnOrdersRefund() throws Exception {
		signIn("1");
		// Row 4 of the order list is the order with the pending refund, and it offers only its
		// cancel.
		ViewGroup actions = row(orderList(), 4).findViewById(R.id.actLayer);
		assertEquals("取消退款", actions(actions));
		act(actions, "取消退款");
		awaitToast("取消退款申请成功！");
		// The cancelled refund is stored with state 28, and its order goes back to state 4.
		assertEquals(28, stored("serviceRefunds", "refundId", "1").get("refundState").getAsInt());
		assertEquals(4, order("S202608200006").get("orderState").getAsInt());
	}
}
