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

	private static String goodsName(ListView list, int position) {
		View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
		View goods = ((LinearLayout) row.findViewById(R.id.goods_info)).getChildAt(0);
		return ((TextView) goods.findViewById(R.id.goods_desc)).getText().toString();
	}

	@Test
	public void theListsShowTheUsersRefundsAndRepairsOpenOnesFirst() throws Exception {
		UtopGoodsRefundRepaire screen = openLists();

		ListView refunds = list(screen, GoodsRefundFragment.class, 2);
		assertEquals("退款申请中", rowText(refunds, 0, R.id.order_state));
		assertEquals("木语家具旗舰店", rowText(refunds, 0, R.id.shop_name));
		assertEquals("实木餐椅", goodsName(refunds, 0));
		assertEquals("退款金额：￥150.00", rowText(refunds, 0, R.id.refund_money));
		assertEquals("订单金额：￥1290.00", rowText(refunds, 0, R.id.order_money));
		assertEquals("退款成功", rowText(refunds, 1, R.id.order_state));
		assertEquals("LED吸顶灯", goodsName(refunds, 1));
		Intent desc = tapRow(screen, refunds, 0);
		assertEquals(UtopGoodsRefundDesc.class.getName(), desc.getComponent().getClassName());
		assertEquals("gr2", desc.getStringExtra("id"));

		screen.findViewById(R.id.sectionrepaire).performClick();
		ListView repairs = list(screen, GoodsRepaireFragment.class, 2);
		assertEquals("售后申请中", rowText(repairs, 0, R.id.order_state));
		assertEquals("实木餐桌", goodsName(repairs, 0));
		assertEquals("更新时间：2016-01-01 10:00:00", rowText(repairs, 0, R.id.update_time));
		assertEquals("已完成", rowText(repairs, 1, R.id.order_state));
		desc = tapRow(screen, repairs, 1);
		assertEquals(UtopGoodsRepaireDesc.class.getName(), desc.getComponent().getClassName());
		assertEquals("ga1", desc.getStringExtra("Id"));
	}
}
