/*
 * Tests placing an order from the confirm screen. The first shop in the cart is checked out, the
 * confirm screen loads the user's address, and confirming stores a new order and starts the
 * cashier. The helper waits for the address request to settle either way, so tests with and
 * without a default address can share it. Assertions read the goodsOrders, carts and
 * orderAddresses tables to show what the server stored. A missing address or short stock must stop
 * the order before any row is written.
 */
package com.belvaro.utopgd.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UtopAddressActivity;
import com.belvaro.utopgd.activity.UtopGoodsCarActivity;
import com.belvaro.utopgd.activity.UtopGoodsConfirmActivity;
import com.belvaro.utopgd.activity.V12UtopCashier;
import com.belvaro.utopgd.model.ConfirmOrderBean;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GoodsConfirmTest extends ShopAppTest {

	/** Checks out the first shop of the cart and opens the confirm screen with what the cart hands on. */
	private UtopGoodsConfirmActivity checkOutFirstShop() throws InterruptedException {
		UtopGoodsCarActivity car = Robolectric.buildActivity(UtopGoodsCarActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) car.findViewById(R.id.listView)).getRefreshableView();
		// Waits for at least one real shop row beyond the list's header and footer views before
		// selecting.
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The radio button on the first shop row selects all of that shop's goods for checkout.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.radiobutton).performClick();
		car.findViewById(R.id.jisuan_btn).performClick();
		UtopGoodsConfirmActivity confirm = Robolectric.buildActivity(UtopGoodsConfirmActivity.class, nextStarted(car))
				.setup().get();
		// By operator precedence, this waits until the address block shows, or until the
		// no-address block shows while the address block is hidden.
		waitFor(() -> confirm.findViewById(R.id.address_layout).getVisibility() == View.VISIBLE
				|| confirm.findViewById(R.id.address_none_layout).getVisibility() == View.VISIBLE
				&& confirm.findViewById(R.id.address_layout).getVisibility() == View.GONE);
		return confirm;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View goodsRow(UtopGoodsConfirmActivity confirm, int goods) {
		// The confirm screen lists one block per shop; the first block holds the checked-out
		// shop's goods lines.
		ViewGroup shop = (ViewGroup) ((ViewGroup) confirm.findViewById(R.id.goods_order_Info)).getChildAt(0);
		return ((ViewGroup) shop.findViewById(R.id.goods_info_layout)).getChildAt(goods);
	}

	@Test
	public void theOrderGoesToTheDefaultAddressAndIsStoredWithItsTotal() throws Exception {
		signIn("1");
		int orders = table("goodsOrders").size();
		UtopGoodsConfirmActivity confirm = checkOutFirstShop();
		assertEquals("收货人：张三", text(confirm, R.id.name));
		// The cart showed 4798.00 for this shop, so the confirm total is 50.00 above the goods
		// sum.
		assertEquals("4848.00", text(confirm, R.id.all_money));
		goodsRow(confirm, 0).findViewById(R.id.jia_btn).performClick();
		// One more unit raises the total by 2999.00, from 4848.00 to 7847.00.
		assertEquals("7847.00", text(confirm, R.id.all_money));
		((EditText) confirm.findViewById(R.id.message_edit)).setText("请周末送货");

		confirm.findViewById(R.id.confime_btn).performClick();
		// Order creation is asynchronous, so the test waits for the cashier to be started before
		// reading it.
		waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent cashier = nextStarted(confirm);
		assertEquals(V12UtopCashier.class.getName(), cashier.getComponent().getClassName());
		ConfirmOrderBean paying = (ConfirmOrderBean) cashier.getSerializableExtra("orderInfo");
		assertEquals(7847.00, paying.getTotalMoney(), 0.001);

		assertEquals(orders + 1, table("goodsOrders").size());
		JsonObject order = row("goodsOrders", "orderId", paying.getOrderIds().get(0));
		assertEquals(paying.getOrderCode(), order.get("orderCode").getAsString());
		assertEquals(1, order.get("state").getAsInt());
		// The stored goods total of 7797.00 plus the same 50.00 gives the order total of 7847.00
		// that was passed to the cashier.
		assertEquals(7797.00, order.get("goodsTotalMoney").getAsDouble(), 0.001);
		assertEquals(7847.00, order.get("orderTotalMoney").getAsDouble(), 0.001);
		assertEquals("请周末送货", order.get("userMessage").getAsString());
		assertEquals("四川省成都市武侯区天府大道100号", order.get("buyerAddress").getAsString());
		// Carts 1 and 2 were the first shop's lines and are dropped once ordered; cart 3, from the
		// other shop, stays.
		assertNull(row("carts", "cartId", "1"));
		assertNull(row("carts", "cartId", "2"));
		assertNotNull(row("carts", "cartId", "3"));
	}

	@Test
	public void anOrderNeedsAnAddressAndGoodsInStock() throws Exception {
		signIn("1");
		// Removing address 1 leaves user 1 with no address, so the confirm screen shows the
		// no-address block.
		table("orderAddresses").remove(row("orderAddresses", "id", "1"));
		UtopGoodsConfirmActivity confirm = checkOutFirstShop();
		assertEquals(View.GONE, confirm.findViewById(R.id.address_layout).getVisibility());
		assertEquals("请选择收货地址", clickForToast(confirm.findViewById(R.id.confime_btn)));

		confirm.findViewById(R.id.address_none_layout).performClick();
		Intent choose = nextStarted(confirm);
		assertEquals(UtopAddressActivity.class.getName(), choose.getComponent().getClassName());
		JsonObject address = new JsonObject();
		for (String[] f : new String[][] {{"id", "7"}, {"userID", "1"}, {"buyerName", "赵六"}, {"buyerPhone", "13700000000"},
				{"zipCode", "400010"}, {"provinceCode", "500000"}, {"cityCode", "500100"}, {"areaCode", "500103"},
				{"address", "解放碑1号"}}) {
			address.addProperty(f[0], f[1]);
		}
		// A defaultFlag of 0 keeps the new address non-default, so it only arrives through the
		// chooser.
		address.addProperty("defaultFlag", 0);
		table("orderAddresses").add(address);
		UtopAddressActivity addresses = Robolectric.buildActivity(UtopAddressActivity.class, choose).setup().get();
		ListView rows = (ListView) addresses.findViewById(R.id.listview);
		// The chooser lists only the one address added above.
		waitFor(() -> rows.getAdapter().getCount() == 1);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.selectbutton).performClick();
		// The chooser's result intent, fed back to the confirm screen, replaces the receiver shown
		// there.
		shadowOf(confirm).receiveResult(choose, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
		assertEquals("收货人：赵六", text(confirm, R.id.name));

		// With goods 2's stock cut to 1, the order is refused with a toast and the stored order
		// count stays the same.
		row("goods", "goodsId", "2").addProperty("stock", 1);
		int orders = table("goodsOrders").size();
		assertEquals("商品数量有误，请重新选择", clickForToast(confirm.findViewById(R.id.confime_btn)));
		assertEquals(orders, table("goodsOrders").size());
	}
}
