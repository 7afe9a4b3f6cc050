/*
 * Exercises the shopping cart screen against the local test server. Rows are grouped by shop, each
 * shop row holds its goods lines, and selecting shops or goods updates the checkout total. Helpers
 * first let the main looper run so pending redraws apply, then read rows straight from the list
 * adapter, offset past header views. Tests cover checkout handing the selected goods to the
 * confirm screen, deletion writing through to the stored carts table, the empty-cart view, and the
 * redirect to login when the stored token no longer matches.
 */
package com.belvaro.utopgd.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.belvaro.utopgd.activity.UtopGoodsCarActivity;
import com.belvaro.utopgd.activity.UtopGoodsConfirmActivity;
import com.belvaro.utopgd.activity.UtopgdLoginActivity;
import com.belvaro.utopgd.model.GoodsCarBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

public class GoodsCarTest extends ShopAppTest {

	private UtopGoodsCarActivity open() throws InterruptedException {
		UtopGoodsCarActivity car = Robolectric.buildActivity(UtopGoodsCarActivity.class).setup().get();
		// The first load can settle three ways: shop rows arrived, the empty cart hid the button
		// bar, or the screen already started another activity such as login. Waiting on rows alone
		// would hang in the last two cases.
		waitFor(() -> shops(car) > 0 || car.findViewById(R.id.btn_layout).getVisibility() == View.GONE
				|| shadowOf(car).peekNextStartedActivity() != null);
		return car;
	}

	private static int shops(UtopGoodsCarActivity car) {
		ListView list = ((PullToRefreshListView) car.findViewById(R.id.listView)).getRefreshableView();
		// Counts shops only, since the pull-to-refresh list adds header and footer views to the
		// adapter count.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The shop rows the cart list shows now. */
	private static ListView list(UtopGoodsCarActivity car) {
		// Runs the main looper for 100 ms first, so selection changes and adapter updates posted
		// by a click are applied before a row is redrawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return ((PullToRefreshListView) car.findViewById(R.id.listView)).getRefreshableView();
	}

	/** The row the list's adapter draws for that shop now. */
	private static View shopRow(UtopGoodsCarActivity car, int shop) {
		ListView list = list(car);
		// A null convert view makes the adapter build a fresh row, so each call reflects current
		// data rather than a recycled view.
		return list.getAdapter().getView(list.getHeaderViewsCount() + shop, null, list);
	}

	private static View goodsRow(UtopGoodsCarActivity car, int shop, int goods) {
		return ((ViewGroup) shopRow(car, shop).findViewById(R.id.goods_info_layout)).getChildAt(goods);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theCartListsGoodsPerShopAndTotalsTheSelectedForCheckout() throws Exception {
		signIn("1");
		UtopGoodsCarActivity car = open();
		assertEquals("优家家居旗舰店", text(shopRow(car, 0), R.id.shop_name));
		assertEquals("洁美卫浴专营店", text(shopRow(car, 1), R.id.shop_name));
		assertEquals("实木茶几", text(goodsRow(car, 0, 1), R.id.goods_desc));
		assertEquals("899.50", text(goodsRow(car, 0, 1), R.id.goods_money));
		assertEquals(View.VISIBLE, car.findViewById(R.id.btn_layout).getVisibility());

		shopRow(car, 0).findViewById(R.id.radiobutton).performClick();
		assertEquals("￥4798.00", text(car.findViewById(android.R.id.content), R.id.all_money));
		goodsRow(car, 1, 0).findViewById(R.id.goodsselectbutton).performClick();
		goodsRow(car, 0, 0).findViewById(R.id.jia_btn).performClick();
		// The total rises from 4798.00 to 8255.00, that is by 3457.00. The rise comes from the
		// second shop's first goods plus one more unit of the first shop's first goods.
		assertEquals("￥8255.00", text(car.findViewById(android.R.id.content), R.id.all_money));

		car.findViewById(R.id.jisuan_btn).performClick();
		Intent confirm = nextStarted(car);
		assertEquals(UtopGoodsConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<GoodsCarBean> chosen = (List<GoodsCarBean>) confirm.getSerializableExtra("list");
		assertEquals(2, chosen.size());
		// Only selected lines travel. The first shop's first line carries the count 2 left by the
		// plus click, and the second shop sends its one selected line.
		assertEquals(2, chosen.get(0).getCartGoodsDetails().get(0).getGoodsCount());
		assertEquals(1, chosen.get(1).getCartGoodsDetails().size());
	}

	@Test
	public void deletingAnItemRemovesItFromTheStoredCartAndCheckoutNeedsASelection() throws Exception {
		signIn("1");
		UtopGoodsCarActivity car = open();
		// With nothing selected, checkout only shows the select_product toast and starts nothing.
		assertEquals(car.getString(R.string.select_product), clickForToast(car.findViewById(R.id.jisuan_btn)));

		assertEquals("删除成功!", clickForToast(goodsRow(car, 1, 0).findViewById(R.id.delete_goods_btn)));
		assertNull(row("carts", "cartId", "3"));
		// Cart row 3 was the second shop's only line, so removing it leaves a single shop in the
		// list.
		assertEquals(1, shops(car));
	}

	@Test
	public void anEmptyCartShowsTheEmptyViewAndAGuestIsSentToLogin() throws Exception {
		signIn("2");
		// Moving cart 4 to user 1 leaves user 2 with an empty cart.
		row("carts", "cartId", "4").addProperty("userID", "1");
		UtopGoodsCarActivity car = open();
		assertEquals(View.GONE, car.findViewById(R.id.btn_layout).getVisibility());
		assertEquals(View.VISIBLE, ((PullToRefreshListView) car.findViewById(R.id.listView)).getRefreshableView()
				.getEmptyView().getVisibility());
		car.findViewById(R.id.btn_goToShop).performClick();
		Intent toShop = nextStarted(car);
		assertEquals(UTopMainActivity.class.getName(), toShop.getComponent().getClassName());
		assertEquals(true, toShop.getBooleanExtra("toShop", false));

		// Changing the server's token makes the saved login stale, so the second open goes to the
		// login screen instead of loading rows.
		server.store.userById("2").addProperty("token", "expired");
		UtopGoodsCarActivity guest = open();
		assertEquals(UtopgdLoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
	}
}
