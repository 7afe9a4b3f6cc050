/*
 * Checks the renovation budget calculator. For the filled house it checks the labels, the hidden
 * rooms and the summed area, then the extras passed to the analysis. It also checks that a new
 * calculator screen restores the kept house, that a smaller house type drops a room from the
 * total, and that area, community name and size are checked in that order before anything is
 * opened.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UTopZXYSActivityTest extends BudgetTestBase {

	@Test
	public void theHouseIsTotalledKeptAndHandedToTheAnalysis() throws Exception {
		UTopZXYSActivity calc = fillHouse();
		assertEquals("北京市北京市东城区", text(calc, R.id.txt_area));
		assertEquals("豪华", text(calc, R.id.txt_zxdc));
		assertEquals("2室1厅1卫1阳台", text(calc, R.id.txt_huxingValue));
		// 2室1厅 leaves no rows for the 客卧 and 餐厅 rooms, and only the visible rooms add up to the
		// 81.00 m².
		assertEquals(View.GONE, calc.findViewById(R.id.linearLayout_kewo).getVisibility());
		assertEquals(View.GONE, calc.findViewById(R.id.linearLayout_canting).getVisibility());
		assertEquals("81.00", text(calc, R.id.txt_result));

		calc.findViewById(R.id.btn_ysfx).performClick();
		Intent analysis = shadowOf(calc).getNextStartedActivity();
		assertEquals(UTopYSFXActivity.class.getName(), analysis.getComponent().getClassName());
		// The 豪华 level shown on screen travels to the analysis as decorationLevel "2".
		assertEquals("110000 110100 110101 锦绣花园 81.00 2", analysis.getStringExtra("provinceCode") + " "
				+ analysis.getStringExtra("cityCode") + " " + analysis.getStringExtra("areaCode") + " "
				+ analysis.getStringExtra("villageAddress") + " " + analysis.getStringExtra("zxmj") + " "
				+ analysis.getStringExtra("decorationLevel"));

		// Coming back later, the screen shows the house as it was kept.
		UTopZXYSActivity again = Robolectric.buildActivity(UTopZXYSActivity.class).setup().get();
		assertEquals("北京市北京市东城区", text(again, R.id.txt_area));
		assertEquals("锦绣花园", text(again, R.id.txt_xqmc));
		assertEquals("2室1厅1卫1阳台", text(again, R.id.txt_huxingValue));
		assertEquals(View.GONE, again.findViewById(R.id.linearLayout_canting).getVisibility());
		assertEquals("30.0", text(again, R.id.edit_keting));
		assertEquals("81.00", text(again, R.id.txt_result));
	}

	@Test
	public void aRoomTheNewHouseTypeDropsNoLongerCounts() throws Exception {
		UTopZXYSActivity calc = fillHouse();
		// The four wheels select 0 室, 1 厅, 1 卫, 1 阳台.
		pick(calc, R.id.txt_huxingValue, new int[] { R.id.wheelView_shi, R.id.wheelView_ting, R.id.wheelView_wei,
				R.id.wheelView_yang }, 0, 1, 1, 1);
		assertEquals(View.GONE, calc.findViewById(R.id.linearLayout_ciwo).getVisibility());
		type(calc, R.id.edit_chufang, "9");
		// The total now leaves out the hidden 次卧 and counts 厨房 as 9.
		assertEquals("70.00", text(calc, R.id.txt_result));
	}

	@Test
	public void aMissingAreaCommunityOrSizeIsRefused() throws Exception {
		signIn();
		// This screen is opened from the tools page without fillHouse, so every field starts
		// empty.
		UTopZXYSActivity calc = tapTo(host(new MyTools()), R.id.imageView_zys, UTopZXYSActivity.class);
		calc.findViewById(R.id.btn_ysfx).performClick();
		assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
		pickPlace(calc, R.id.txt_area);
		// A single character is below the 2-character minimum for a community name.
		type(calc, R.id.txt_xqmc, "锦");
		calc.findViewById(R.id.btn_ysfx).performClick();
		assertEquals("请输入2到20个字的小区名称", ShadowToast.getTextOfLatestToast());
		type(calc, R.id.txt_xqmc, "锦绣花园");
		calc.findViewById(R.id.btn_ysfx).performClick();
		assertEquals("请输入正确的面积", ShadowToast.getTextOfLatestToast());
		type(calc, R.id.edit_zhuwo, "0.50");
		EditText zhuwo = calc.findViewById(R.id.edit_zhuwo);
		zhuwo.setSelection(4);
		// Inserting a third decimal is rejected: both the text and the cursor stay where they
		// were.
		zhuwo.getText().insert(4, "5"); // a third decimal is not taken
		assertEquals("0.50", text(calc, R.id.edit_zhuwo));
		assertEquals(4, zhuwo.getSelectionStart());
		calc.findViewById(R.id.btn_ysfx).performClick();
		assertEquals("请输入正确的面积", ShadowToast.getTextOfLatestToast());
		// Four toasts are shown: the four refusals above. The rejected keystroke shows none.
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals(null, shadowOf(calc).getNextStartedActivity());
	}
}
