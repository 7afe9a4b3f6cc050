package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UtopGoodsRepaireActivityTest extends GoodsServiceTestBase {

	@Test
	public void aRepairWithPhotosIsStoredAgainstItsOrderAndGoods() throws Exception {
		Intent intent = fromOrderList("4", 1, R.id.repaire_btn);
		UtopGoodsRepaireActivity screen = Robolectric.buildActivity(UtopGoodsRepaireActivity.class, intent).setup().get();
		type(screen, R.id.shyy, "花洒漏水");
		takePhoto(screen, R.id.imgView1);
		// Photos go into two of the image slots, so two evidence images are stored.
		takePhoto(screen, R.id.imgView3);
		screen.findViewById(R.id.sqwx).performClick();

		assertEquals("提交成功", nextToast(0));
		assertTrue(screen.isFinishing());
		// Two repairs already exist, so the new one gets id ga3.
		JsonObject repair = stored("goodsRepairs", "afterSaleId", "ga3");
		assertEquals("4", repair.get("orderId").getAsString());
		assertEquals("5", repair.get("orderDetailId").getAsString());
		assertEquals("5", repair.get("goodsId").getAsString());
		assertEquals("花洒漏水", repair.get("reason").getAsString());
		assertEquals(1, repair.get("state").getAsInt());
		assertEquals(2, repair.getAsJsonArray("evidenceImages").size());
		assertEquals(1, stored("goodsOrders", "orderId", "4").getAsJsonArray("details").get(1).getAsJsonObject()
				.get("isExistApplyingAfterSale").getAsInt());
	}

	@Test
	public void theReasonIsCheckedAndRefusedAnswersKeepTheScreenOpen() throws Exception {
		Intent intent = fromOrderList("4", 1, R.id.repaire_btn);
		UtopGoodsRepaireActivity first = Robolectric.buildActivity(UtopGoodsRepaireActivity.class, intent).setup().get();
		// A reason made only of spaces counts as empty.
		type(first, R.id.shyy, "  ");
		first.findViewById(R.id.sqwx).performClick();
		assertEquals("请输入维修原因", ShadowToast.getTextOfLatestToast());
		type(first, R.id.shyy, new String(new char[201]).replace('\0', '坏'));
		first.findViewById(R.id.sqwx).performClick();
		assertEquals("维修原因不能超过200个字", ShadowToast.getTextOfLatestToast());
		type(first, R.id.shyy, "花洒漏水");
		first.findViewById(R.id.sqwx).performClick();
		// The two refusals above were toasts 0 and 1, so this success is toast 2.
		assertEquals("提交成功", nextToast(2));

		// A second screen opened from the same (not yet reloaded) order list.
		UtopGoodsRepaireActivity second = Robolectric.buildActivity(UtopGoodsRepaireActivity.class, intent).setup().get();
		type(second, R.id.shyy, "还在漏水");
		second.findViewById(R.id.sqwx).performClick();
		// The first submit flagged the line, so the server refuses a second repair for it.
		assertEquals("该商品已申请维修", nextToast(3));
		server.store.userById("1").remove("token"); // signed out meanwhile
		second.findViewById(R.id.sqwx).performClick();
		assertEquals("提交失败", nextToast(4));
		assertFalse(second.isFinishing());
		// Two repairs were already stored and only the first screen's submit added one.
		assertEquals(3, server.store.table("goodsRepairs").getAsJsonArray().size());
	}
}
