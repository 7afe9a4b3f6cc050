/*
 * Tests the province, city and district picker popup on the free home-inspection form. Submitting
 * before a region is chosen is refused with a toast. The three `NumberPicker` wheels are chained,
 * so turning a higher wheel refills the ones below it. Save writes the three names joined into
 * `txt_city`, and Cancel leaves that text as it was.
 */
package com.belvaro.utopgd.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UtopFreeHomeInspeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

public class ProvincePickerTest extends HomeTest {

	/** Turns a wheel to the value as a fling would: the wheel's change listener hears it. */
	private static void turn(NumberPicker wheel, int value) throws Exception {
		// `setValue` does not notify the change listener, so the private `setValueInternal` is
		// called through reflection with notify set to true. This makes the chained refill run as
		// it would after a fling.
		Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
		set.setAccessible(true);
		set.invoke(wheel, value, true);
	}

	private static String[] shown(View popup, int wheel) {
		return ((NumberPicker) popup.findViewById(wheel)).getDisplayedValues();
	}

	@Test
	public void aPickedProvinceCityAndDistrictFillTheForm() throws Exception {
		UtopFreeHomeInspeActivity form = Robolectric.buildActivity(UtopFreeHomeInspeActivity.class,
				new Intent()).setup().get();
		TextView city = (TextView) form.findViewById(R.id.txt_city);
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择省市区.", ShadowToast.getTextOfLatestToast());

		city.performClick();
		PopupWindow pop = latestPopup();
		assertTrue(pop.isShowing());
		View content = pop.getContentView();
		assertArrayEquals(new String[] { "北京市", "重庆市", "四川省" }, shown(content, R.id.wheelView_sheng));
		// At first the province wheel sits on index 0, 北京市, whose city wheel holds only itself.
		assertArrayEquals(new String[] { "北京市" }, shown(content, R.id.wheelView_shi));

		// Index 2 is 四川省. Its cities refill the second wheel, and the district wheel follows that
		// province's first city, starting at 锦江区.
		turn((NumberPicker) content.findViewById(R.id.wheelView_sheng), 2);
		assertArrayEquals(new String[] { "成都市", "绵阳市" }, shown(content, R.id.wheelView_shi));
		assertEquals("锦江区", shown(content, R.id.wheelView_qu)[0]);
		turn((NumberPicker) content.findViewById(R.id.wheelView_shi), 1);
		assertArrayEquals(new String[] { "涪城区", "游仙区" }, shown(content, R.id.wheelView_qu));
		turn((NumberPicker) content.findViewById(R.id.wheelView_qu), 1);
		content.findViewById(R.id.btn_save).performClick();

		assertFalse(pop.isShowing());
		// Save joins province, city and district with no separator: 四川省 + 绵阳市 + 游仙区.
		assertEquals("四川省绵阳市游仙区", city.getText().toString());

		// cancel keeps what was saved
		city.performClick();
		// The same `content` view is reused because the popup comes back with its wheels; turning
		// it to 北京市 and then cancelling must not touch the text.
		turn((NumberPicker) content.findViewById(R.id.wheelView_sheng), 0);
		content.findViewById(R.id.btn_cancel).performClick();
		assertFalse(pop.isShowing());
		assertEquals("四川省绵阳市游仙区", city.getText().toString());
	}
}
