/*
 * Robolectric tests of the filter popup on the all-images screen. Each test opens the screen with
 * an "ImageType" extra, presses the filter button and checks which lists the popup shows. Picking
 * a row closes the popup, marks that row and hands the choice to the image fragment in
 * `R.id.content`. Both tests call `settle()` so the server answers have filled the lists before
 * anything is asserted.
 */
package com.belvaro.utopgd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utopgd.activity.AllImageActivity;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.fragment.ImageFragment;
import com.belvaro.utopgd.model.AdminAreasBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AreaPopupTest extends HomeTest {

	/**
	 * `setup()` takes the activity through create, start and resume. `settle()` then drains the
	 * main looper so the filter lists loaded from the server are filled before a test reads them.
	 */
	private AllImageActivity open(int imageType) throws InterruptedException {
		AllImageActivity screen = Robolectric.buildActivity(AllImageActivity.class,
				new Intent().putExtra("ImageType", imageType)).setup().get();
		settle();
		return screen;
	}

	private static void pick(ListView list, int position) {
		// `performItemClick` needs a row view, so one is built from the adapter with no view to
		// reuse. The position is also passed as the id, so the listener sees the same index a real
		// tap would give.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void aPickedEntryIsMarkedAndFiltersTheShownList() throws Exception {
		// Type 3 is the case whose popup shows the house-type and price lists beside the styles;
		// the second test shows that type 1 hides them.
		AllImageActivity screen = open(3);
		screen.findViewById(R.id.btn_fg).performClick();
		PopupWindow pop = latestPopup();
		assertTrue(pop.isShowing());
		View content = pop.getContentView();
		assertEquals("风格", ((TextView) content.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(View.VISIBLE, content.findViewById(R.id.listView_houseType).getVisibility());
		ListView styles = (ListView) content.findViewById(R.id.listView_city);
		assertEquals(12, styles.getCount());

		// Picking row 3 closes the popup and sets the fragment's renderings id to "3".
		pick(styles, 3); // 欧式
		assertFalse(pop.isShowing());
		ImageFragment shown = (ImageFragment) screen.getFragmentManager().findFragmentById(R.id.content);
		assertEquals("3", shown.getRenderingsId());
		// Only the picked entry gets flag 1 and the others keep 0; its rebuilt row is drawn in the
		// `top_bg` colour.
		assertEquals(1, ((AdminAreasBean) styles.getItemAtPosition(3)).getFlag());
		assertEquals(0, ((AdminAreasBean) styles.getItemAtPosition(0)).getFlag());
		TextView row = (TextView) styles.getAdapter().getView(3, null, styles);
		assertEquals("欧式", row.getText().toString());
		assertEquals(screen.getResources().getColor(R.color.top_bg), row.getCurrentTextColor());

		screen.findViewById(R.id.btn_fg).performClick(); // the same popup again
		// The same `PopupWindow` comes back, so the earlier style choice is still held when the
		// price is picked.
		assertSame(pop, latestPopup());
		pick((ListView) content.findViewById(R.id.listView_price), 2);
		// A price pick sets "16" and leaves the renderings id at "3", so the two filters combine.
		assertEquals("16", shown.getPrice());
		assertEquals("3", shown.getRenderingsId());
	}

	@Test
	public void newHousesOfferOnlyTheStyles() throws Exception {
		// With type 1 the popup hides the house-type list, the price list and their heading row,
		// leaving only the styles.
		AllImageActivity screen = open(1);
		screen.findViewById(R.id.btn_fg).performClick();
		View content = latestPopup().getContentView();
		assertEquals(View.GONE, content.findViewById(R.id.listView_houseType).getVisibility());
		assertEquals(View.GONE, content.findViewById(R.id.listView_price).getVisibility());
		assertEquals(View.GONE, content.findViewById(R.id.relativeLayout_hx).getVisibility());
	}
}
