/*
 * Robolectric tests of the signed-in user's goods orders: the all and finished tabs, the order
 * detail, tabs kept across recreation, and closing, cancelling or being refused on an order. The
 * static helpers draw rows straight from a tab's adapter, skipping header views, so the texts
 * reflect what the adapter would draw now. The inherited row(table, key, value) reads the server's
 * stored order instead. In these tests, row i of the all tab is order 4 - i: row 1 opens order 3,
 * and row 3 closes order 1.
 */
package com.belvaro.utopgd.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.DecorationScreensTest;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.ServiceTest;
import com.belvaro.utopgd.activity.UtopGoodsOrderActivity;
import com.belvaro.utopgd.activity.UtopGoodsOrderDesc;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GoodsOrderTest extends ShopAppTest {

	/**
	 * Opens the list for an order type and waits until tab type - 1 holds the given number of
	 * orders, so type 1 waits on the all tab and type 2 on finished.
	 */
	private UtopGoodsOrderActivity open(int type, int rows) throws InterruptedException {
		Intent intent = new Intent().putExtra("type", type);
		UtopGoodsOrderActivity orders = Robolectric.buildActivity(UtopGoodsOrderActivity.class, intent).setup().get();
		waitFor(() -> count(list(orders, type - 1)) == rows);
		return orders;
	}

	/** The order list of one tab (0 all, 1 finished). */
	static ListView list(UtopGoodsOrderActivity orders, int tab) {
		return ((PullToRefreshListView) orders.fragments.get(tab).getView().findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
	}

	/**
	 * Subtracts header and footer views from the adapter count. For example, one header, one
	 * footer and an adapter count of 6 give 4 orders.
	 */
	static int count(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row the tab's adapter draws for that order now. */
	static View row(UtopGoodsOrderActivity orders, int tab, int position) {
		// The position is shifted past the headers, and each call draws a new row with no
		// convertView.
		ListView list = list(orders, tab);
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theTabsListTheUsersOrdersByStateAndAnOrderShowsItsDetail() throws Exception {
		signIn("1");
		UtopGoodsOrderActivity orders = open(1, 4);
		assertEquals("已完成", text(row(orders, 0, 0), R.id.order_state));
		assertEquals("洁美卫浴专营店", text(row(orders, 0, 0), R.id.shop_name));
		assertEquals("￥4211.00", text(row(orders, 0, 0), R.id.all_money));
		assertEquals("共3件商品", text(row(orders, 0, 0), R.id.count));
		assertEquals("待付款", text(row(orders, 0, 3), R.id.order_state));

		// The finished tab holds a single order, and order 4's stored code is then checked on the
		// server.
		orders.findViewById(R.id.sectionrepaire).performClick();
		waitFor(() -> count(list(orders, 1)) == 1);
		assertEquals("GO202601080004", row("goodsOrders", "orderId", "4").get("orderCode").getAsString());

		ListView all = list(orders, 0);
		// Row 1 opens the detail for order 3, passed as a string extra. The detail layout is
		// awaited until it becomes visible.
		all.performItemClick(null, all.getHeaderViewsCount() + 1, 0);
		Intent descIntent = shadowOf(orders).getNextStartedActivity();
		assertEquals("3", descIntent.getStringExtra("orderId"));
		UtopGoodsOrderDesc desc = Robolectric.buildActivity(UtopGoodsOrderDesc.class, descIntent).setup().get();
		waitFor(() -> desc.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		View screen = desc.findViewById(android.R.id.content);
		assertEquals("待收货", text(screen, R.id.order_state));
		assertEquals("订单编号：GO202601070003", text(screen, R.id.order_number));
		assertEquals("合计：￥899.50", text(screen, R.id.money));
		assertEquals("￥929.50", text(screen, R.id.all_money));
		assertEquals("确认收货", text(screen, R.id.order_btn1));
	}

	@Test
	public void aTurnOfTheScreenKeepsEachTabsOrdersForItsPull() throws Exception {
		signIn("1");
		// Type 2 opens on the finished tab. After recreation, the restored page must load finished
		// orders again on a pull, and getView(1) skips the list's one header.
		ActivityController<UtopGoodsOrderActivity> c = Robolectric.buildActivity(UtopGoodsOrderActivity.class,
				new Intent().putExtra("type", 2)).setup();
		waitFor(() -> count(list(c.get(), 1)) == 1);
		c.recreate();
		View finished = ServiceTest.page(c.get(), R.id.viewPager, 1);
		ListView restored = ((PullToRefreshListView) finished.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		DecorationScreensTest.pull(restored, 500);
		waitFor(() -> count(restored) == 1);
		assertEquals("已完成", text(restored.getAdapter().getView(1, null, restored), R.id.order_state));
	}

	@Test
	public void anUnpaidOrderIsClosedFromTheListAndAPaidOneCancelledFromItsDetail() throws Exception {
		signIn("1");
		UtopGoodsOrderActivity orders = open(1, 4);
		// Row 3 is order 1, which is unpaid. Its second button closes it and stores state 5, and
		// the redrawn row shows the closed state with its first button hidden.
		assertEquals("操作成功", clickForToast(row(orders, 0, 3).findViewById(R.id.order_btn2)));
		assertEquals(5, row("goodsOrders", "orderId", "1").get("state").getAsInt());
		assertEquals("已关闭", text(row(orders, 0, 3), R.id.order_state));
		assertEquals(View.GONE, row(orders, 0, 3).findViewById(R.id.order_btn1).getVisibility());

		ListView all = list(orders, 0);
		// Row 2 is order 2. Cancelling it from the detail stores state 6, and handing the detail's
		// result intent back to the list redraws that row as cancelled.
		all.performItemClick(null, all.getHeaderViewsCount() + 2, 0);
		Intent descIntent = shadowOf(orders).getNextStartedActivity();
		UtopGoodsOrderDesc desc = Robolectric.buildActivity(UtopGoodsOrderDesc.class, descIntent).setup().get();
		waitFor(() -> desc.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		assertEquals("操作成功", clickForToast(desc.findViewById(R.id.order_btn1)));
		assertEquals(6, row("goodsOrders", "orderId", "2").get("state").getAsInt());
		shadowOf(orders).receiveResult(descIntent, Activity.RESULT_OK, shadowOf(desc).getResultIntent());
		assertEquals("已取消", text(row(orders, 0, 2), R.id.order_state));
	}

	@Test
	public void anOrderTheServerNoLongerAllowsIsRefused() throws Exception {
		signIn("1");
		UtopGoodsOrderActivity orders = open(1, 4);
		// Setting the stored state first makes the server refuse the action: order 1 is already 6
		// and order 3 already 4. Both buttons yield the failure toast, and row 1 keeps its state
		// text.
		row("goodsOrders", "orderId", "1").addProperty("state", 6);
		assertEquals("操作失败", clickForToast(row(orders, 0, 3).findViewById(R.id.order_btn2)));
		row("goodsOrders", "orderId", "3").addProperty("state", 4);
		assertEquals("操作失败", clickForToast(row(orders, 0, 1).findViewById(R.id.order_btn2)));
		assertEquals("待收货", text(row(orders, 0, 1), R.id.order_state));
	}
}
