/*
 * Opens the budget analysis from the calculator after fillHouse has filled in a house, then checks
 * the room list, the totals, one room's item breakdown and publishing. Both tests start from
 * analysis(), so the analysis screen gets the same extras the calculator sends. Publishing takes
 * two steps: tap txt_sb, then confirm the dialog with btn_ok. On success the user's renovation
 * list opens with theType 1 and a fourth renovation is stored. A missing token or a stopped server
 * only shows a toast.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UTopYSFXActivityTest extends BudgetTestBase {

	/** The analysis of the house fillHouse() gives, as the calculator opens it. */
	UTopYSFXActivity analysis() {
		// The screen is opened through btn_ysfx, not built directly, so its intent carries exactly
		// what the calculator puts in it.
		UTopZXYSActivity calc = fillHouse();
		return tapTo(calc, R.id.btn_ysfx, UTopYSFXActivity.class);
	}

	@Test
	public void theBudgetIsShownRoomByRoomItemByItemAndPublished() throws Exception {
		UTopYSFXActivity result = analysis();
		ListView rooms = result.findViewById(R.id.listView_myHouseItem);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rooms.getCount(); i++) {
			names.append(rowText(rooms, i, R.id.txt_name)).append(' ');
		}
		assertEquals("客厅 主卧 次卧 厨房 公共卫生间 厅阳台 水电安装 综合其他 主材 ", names.toString());
		assertEquals("0.91万", rowText(rooms, 0, R.id.txt_price));
		// Each figure is parsed after stripping its 万 suffix, and the total must equal 装修 plus 主材
		// within 0.011. Each shown value is rounded to two decimals, so their sum can differ from
		// the rounded total by 0.01: for example 1.234 + 2.234 shows as 1.23 + 2.23 = 3.46, while
		// the total 3.468 shows as 3.47.
		float jz = Float.parseFloat(text(result, R.id.txt_total_jz).replace("万", ""));
		float zc = Float.parseFloat(text(result, R.id.txt_total_zc).replace("万", ""));
		assertEquals(jz + zc, Float.parseFloat(text(result, R.id.txt_total).replace("万", "")), 0.011);

		// 客厅 (30 m²): its four items at 豪华 prices.
		rooms.performItemClick(rooms.getAdapter().getView(0, null, rooms), 0, 0);
		// The item click starts the room's item screen, and open builds that screen from the
		// intent it started.
		UTopYSFXItemActivity items = open(UTopYSFXItemActivity.class, shadowOf(result).getNextStartedActivity());
		assertEquals("客厅报价", text(items, R.id.txt_title));
		ExpandableListView list = items.findViewById(R.id.expandableListView_iteminfo);
		assertEquals(4, list.getExpandableListAdapter().getGroupCount());
		StringBuilder lines = new StringBuilder();
		// The loop reads exactly the four groups counted above, so each group row holds one item
		// type and its total.
		for (int i = 0; i < 4; i++) {
			View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
			lines.append(((TextView) row.findViewById(R.id.txt_leixing)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.txt_zongjia)).getText()).append('|');
		}
		assertEquals("地面找平 总价  1440.00元|墙面乳胶漆 总价  3105.00元|石膏板吊顶 总价  4032.00元|踢脚线安装 总价  525.81元|",
				lines.toString());

		// 发布: the house goes to the server as the user's renovation request.
		result.findViewById(R.id.txt_sb).performClick();
		// Publishing asks for confirmation first, and the request is sent only once the dialog's
		// btn_ok is tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Intent mine = nextStarted(result);
		assertEquals(UTopMyZXXXActivity.class.getName(), mine.getComponent().getClassName());
		assertEquals(1, mine.getIntExtra("theType", 0));
		// The total is truncated to an int, for example 3.47万 becomes 3, because the stored
		// summary shows the budget as a whole number of 万.
		int budget = (int) Float.parseFloat(text(result, R.id.txt_total).replace("万", ""));
		// The store starts with three renovations (see the count below), so the published one is
		// number 4.
		assertEquals("1 110000/110100/110101 北京市北京市东城区 锦绣花园 81.00m² " + budget + "万 level 2 待审核",
				summary(renovation(4)));
	}

	@Test
	public void aRefusedOrLostPublishIsToldAndNothingIsStored() throws Exception {
		UTopYSFXActivity result = analysis();
		// Without a token the server refuses the request, which gives the "check the information"
		// toast.
		server.store.userById("1").remove("token"); // signed out meanwhile
		result.findViewById(R.id.txt_sb).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("发布装修信息失败,请检查所填信息是否完整.", nextToast(0));
		// With the server stopped, the request fails to connect, which gives the "check the
		// network" toast.
		server.stop();
		result.findViewById(R.id.txt_sb).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("发布装修信息失败,请检查网络", nextToast(1));
		assertEquals(null, shadowOf(result).getNextStartedActivity());
		// Neither failure starts a screen, and the renovations table keeps its three rows.
		assertEquals(3, server.store.table("renovations").getAsJsonArray().size());
	}
}
