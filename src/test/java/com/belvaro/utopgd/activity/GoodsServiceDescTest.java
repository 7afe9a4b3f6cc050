/*
 * Checks the refund and repair detail screens of goods orders: what they show, the call button and
 * cancelling. Server rows are read back through stored(). The first two tests apply through a
 * screen opened with fromOrderList(), find the new application in the refund or repair list and
 * build the detail from the intent the row tap started. The last test opens two details on one
 * application to check that only the first cancel succeeds, and that an unknown id keeps the
 * content hidden. The number passed to nextToast rises by one for each toast a test expects.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvaro.utopgd.fragment.GoodsRefundFragment;
import com.belvaro.utopgd.fragment.GoodsRepaireFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** UtopGoodsRefundDesc and UtopGoodsRepaireDesc: the detail of an application, and its cancel. */
public class GoodsServiceDescTest extends GoodsServiceTestBase {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The content layout becomes visible only after the detail has loaded, so fields are read
	 * after this wait; an unknown id keeps it hidden.
	 */
	private static void waitShown(Activity screen) throws InterruptedException {
		waitFor(() -> screen.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aRefundsDetailShowsItAndCancelsIt() throws Exception {
		// The apply screen gets the intent that fromOrderList builds for order 4, item 1 and the
		// refund button.
		UtopGoodsRefundActivity apply = Robolectric.buildActivity(UtopGoodsRefundActivity.class,
				fromOrderList("4", 1, R.id.refund_btn)).setup().get();
		type(apply, R.id.tkyy, "少了一个喷头");
		type(apply, R.id.tkje, "150");
		((RadioGroup) apply.findViewById(R.id.radiogroup)).getChildAt(1).performClick(); // 退货退款
		apply.findViewById(R.id.refund_btn).performClick();
		// No toast has been shown yet in this test, hence 0.
		assertEquals("提交成功", nextToast(0));

		UtopGoodsRefundRepaire lists = openLists();
		// The refund list is expected to hold three rows, with the new application first.
		ListView refunds = list(lists, GoodsRefundFragment.class, 3);
		Intent open = tapRow(lists, refunds, 0);
		UtopGoodsRefundDesc screen = Robolectric.buildActivity(UtopGoodsRefundDesc.class, open).setup().get();
		waitShown(screen);
		assertEquals("洁美卫浴专营店", text(screen, R.id.shop_name));
		assertEquals("退款申请中", text(screen, R.id.order_state));
		assertEquals("退货退款", text(screen, R.id.refund_type));
		assertEquals("少了一个喷头", text(screen, R.id.refund_reason));
		// The amount typed as 150 is shown with two decimals.
		assertEquals("150.00", text(screen, R.id.refund_money));
		assertEquals("4211.00", text(screen, R.id.order_money));
		View goods = ((LinearLayout) screen.findViewById(R.id.linearLayout_goodsDesc)).getChildAt(0);
		assertEquals("花洒套装", ((TextView) goods.findViewById(R.id.goods_desc)).getText().toString());
		// No photo was added, so the photo area stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.img_layout).getVisibility());

		tap(screen.findViewById(R.id.call_btn));
		assertEquals("tel:028-85550002", shadowOf(screen).getNextStartedActivity().getData().toString());

		screen.findViewById(R.id.cancel_refund_btn).performClick();
		assertEquals("取消成功", nextToast(1));
		assertTrue(screen.isFinishing());
		// The cancel sets the stored refund's state to 4 and clears the applying-refund flag on
		// detail 1 of order 4, the item the refund was made from.
		assertEquals(4, stored("goodsRefunds", "refundId", "gr3").get("state").getAsInt());
		assertEquals(0, stored("goodsOrders", "orderId", "4").getAsJsonArray("details").get(1).getAsJsonObject()
				.get("isExistApplyingRefund").getAsInt());
		// Back in the list, the row shows the new state.
		ShadowActivity shadow = shadowOf(screen);
		// Robolectric does not pass results between activities built separately, so the detail's
		// result is handed to the list screen by hand, which then updates the row.
		shadowOf(lists).receiveResult(open, shadow.getResultCode(), shadow.getResultIntent());
		assertEquals("已取消", rowText(refunds, 0, R.id.order_state));
	}

	@Test
	public void aRepairsDetailShowsItsPhotosAndCancelsIt() throws Exception {
		UtopGoodsRepaireActivity apply = Robolectric.buildActivity(UtopGoodsRepaireActivity.class,
				fromOrderList("4", 1, R.id.repaire_btn)).setup().get();
		type(apply, R.id.shyy, "花洒漏水");
		takePhoto(apply, R.id.imgView1);
		apply.findViewById(R.id.sqwx).performClick();
		assertEquals("提交成功", nextToast(0));

		UtopGoodsRefundRepaire lists = openLists();
		// The repairs are in the second section, which is selected before its fragment's list is
		// read.
		lists.findViewById(R.id.sectionrepaire).performClick();
		ListView repairs = list(lists, GoodsRepaireFragment.class, 3);
		Intent open = tapRow(lists, repairs, 0);
		UtopGoodsRepaireDesc screen = Robolectric.buildActivity(UtopGoodsRepaireDesc.class, open).setup().get();
		waitShown(screen);
		// The state label is waited on separately, after the content layout is shown.
		waitFor(() -> "售后申请中".equals(text(screen, R.id.order_state)));
		assertEquals("花洒套装", text(screen, R.id.goods_desc));
		assertEquals("颜色：无", text(screen, R.id.goods_color));
		assertEquals("花洒漏水", text(screen, R.id.refund_reason));
		assertEquals("4211.00", text(screen, R.id.order_money));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.imgView1).getVisibility());

		tap(screen.findViewById(R.id.call_btn));
		assertEquals("tel:028-85550002", shadowOf(screen).getNextStartedActivity().getData().toString());

		screen.findViewById(R.id.cancel_repaire_btn).performClick();
		assertEquals("取消成功", nextToast(1));
		assertTrue(screen.isFinishing());
		assertEquals(4, stored("goodsRepairs", "afterSaleId", "ga3").get("state").getAsInt());
		// The repair detail returns RESULT_OK, with the new state's name in a stateName extra.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("已取消", shadowOf(screen).getResultIntent().getStringExtra("stateName"));
	}

	@Test
	public void aCancelRefusedOrADetailNotFoundLeavesTheScreen() throws Exception {
		// A refund not found: its detail stays hidden (checked at the end, its answer long handled).
		UtopGoodsRefundDesc none = Robolectric.buildActivity(UtopGoodsRefundDesc.class,
				new Intent().putExtra("id", "gr9")).setup().get();

		// Two screens of the same open refund: once cancelled in one, the other's cancel is refused.
		Intent refund = new Intent().putExtra("id", "gr2");
		// Both screens load the open refund gr2 before either cancels, so the second still shows
		// its cancel button.
		UtopGoodsRefundDesc first = Robolectric.buildActivity(UtopGoodsRefundDesc.class, refund).setup().get();
		UtopGoodsRefundDesc second = Robolectric.buildActivity(UtopGoodsRefundDesc.class, refund).setup().get();
		waitShown(second);
		first.findViewById(R.id.cancel_refund_btn).performClick();
		assertEquals("取消成功", nextToast(0));
		second.findViewById(R.id.cancel_refund_btn).performClick();
		// The second cancel is refused, and that screen stays open.
		assertEquals("取消失败", nextToast(1));
		assertFalse(second.isFinishing());

		// The repair detail takes its id from an extra named "Id", unlike the refund detail's
		// "id".
		Intent repair = new Intent().putExtra("Id", "ga2");
		UtopGoodsRepaireDesc one = Robolectric.buildActivity(UtopGoodsRepaireDesc.class, repair).setup().get();
		UtopGoodsRepaireDesc other = Robolectric.buildActivity(UtopGoodsRepaireDesc.class, repair).setup().get();
		waitFor(() -> "售后申请中".equals(text(other, R.id.order_state)));
		one.findViewById(R.id.cancel_repaire_btn).performClick();
		assertEquals("取消成功", nextToast(2));
		other.findViewById(R.id.cancel_repaire_btn).performClick();
		assertEquals("取消失败", nextToast(3));
		assertFalse(other.isFinishing());
		assertEquals(View.GONE, none.findViewById(R.id.content_layout).getVisibility());
	}
}
