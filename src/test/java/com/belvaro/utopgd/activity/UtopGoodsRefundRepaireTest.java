/*
 * Opens the after-sales lists and checks the refund tab and the repair tab. Requests still under
 * way are listed before finished ones. Rows show the state, shop, goods name, and either the
 * amounts or the update time. Tapping a row opens the matching detail screen with the request's
 * id. goodsName reads the first goods line of a row and checks that its buttons are hidden.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.fragment.GoodsRefundFragment;
import com.belvaro.utopgd.fragment.GoodsRepaireFragment;

import org.junit.Test;

public class UtopGoodsRefundRepaireTest extends GoodsServiceTestBase {

	/** The goods name of the row's goods line, which shows none of the order's buttons. */
	private static String goodsName(ListView list, int position) {
		// The position is shifted past the header views, so position 0 is the first data row.
		View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
		View goods = ((LinearLayout) row.findViewById(R.id.goods_info)).getChildAt(0);
		assertEquals(View.GONE, goods.findViewById(R.id.btn_layout).getVisibility());
		return ((TextView) goods.findViewById(R.id.goods_desc)).getText().toString();
	}

	@Test
	public void theListsShowTheUsersRefundsAndRepairsOpenOnesFirst() throws Exception {
		UtopGoodsRefundRepaire screen = openLists();

		ListView refunds = list(screen, GoodsRefundFragment.class, 2);
		assertEquals("退款申请中", rowText(refunds, 0, R.id.order_state));
		assertEquals("洁美卫浴专营店", rowText(refunds, 0, R.id.shop_name));
		assertEquals("智能马桶", goodsName(refunds, 0));
		assertEquals("退款金额：￥500.00", rowText(refunds, 0, R.id.refund_money));
		assertEquals("订单金额：￥4211.00", rowText(refunds, 0, R.id.order_money));
		assertEquals("退款成功", rowText(refunds, 1, R.id.order_state));
		assertEquals("花洒套装", goodsName(refunds, 1));
		Intent desc = tapRow(screen, refunds, 0);
		assertEquals(UtopGoodsRefundDesc.class.getName(), desc.getComponent().getClassName());
		// Refund details receive the id under the key "id".
		assertEquals("gr2", desc.getStringExtra("id"));

		// Tapping this section switches from refunds to repairs.
		screen.findViewById(R.id.sectionrepaire).performClick();
		ListView repairs = list(screen, GoodsRepaireFragment.class, 2);
		assertEquals("售后申请中", rowText(repairs, 0, R.id.order_state));
		assertEquals("智能马桶", goodsName(repairs, 0));
		assertEquals("更新时间：2026-01-20 10:00:00", rowText(repairs, 0, R.id.update_time));
		assertEquals("已完成", rowText(repairs, 1, R.id.order_state));
		desc = tapRow(screen, repairs, 1);
		assertEquals(UtopGoodsRepaireDesc.class.getName(), desc.getComponent().getClassName());
		// Repair details receive the id under the key "Id", with a capital I.
		assertEquals("ga1", desc.getStringExtra("Id"));
	}
}
