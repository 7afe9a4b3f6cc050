/*
 * Robolectric test of the main screen's third tab. It opens the main screen and switches to the
 * tab. It checks that the guide overlay hides on a tap and records that it was seen. It checks
 * that each tool entry starts its screen with the expected extras, that the budget entry asks a
 * guest to sign in first, and that the study button fills its frame. The helper opened ties each
 * tap to the one screen it started.
 */
package com.belvaro.utopgd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.belvaro.utopgd.activity.AllImageActivity;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopBrainTonic;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.belvaro.utopgd.activity.UTopWorker;
import com.belvaro.utopgd.activity.UTopZXYSActivity;
import com.belvaro.utopgd.activity.UtopRenovationInfo;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.util.ConstantsUtils;
import com.belvaro.utopgd.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The tools tab of the main screen (MyTools, "我要装"). */
public class MyToolsTest extends MineTest {

	/**
	 * Taps an entry and takes the next started intent from the activity's shadow, asserting its
	 * class name. Robolectric removes the intent it hands out, so each call sees only what its own
	 * tap started. A tap that starts nothing fails with a NullPointerException at getComponent.
	 */
	private static Intent opened(UTopMainActivity main, int entry, Class<?> screen) {
		click(main, entry);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void theGuideShowsOnceAndTheEntriesOpenTheirScreens() throws Exception {
		SharedPreferencesConfig.saveTheAppFirst(RuntimeEnvironment.getApplication(), 1); // not the first run
		UTopMainActivity main = openMain();
		// Index 2 is the third button of tabs_rg; tab idles the main looper, so the tab's views
		// exist before the guide is looked up.
		tab(main, 2);
		View guide = main.findViewById(R.id.study_RelativeLayout);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// Hiding the guide and storing NO_FIRST_STUDY_DECORATION happen in the same tap.
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());
		assertTrue(PreferencesUtils.getBoolean(main, ConstantsUtils.NO_FIRST_STUDY_DECORATION));

		// getIntExtra defaults to 0 and neither expected value is 0, so a missing ImageType extra
		// fails rather than passes.
		assertEquals(2, opened(main, R.id.imageView_zxfa, AllImageActivity.class).getIntExtra("ImageType", 0));
		assertEquals(1, opened(main, R.id.imageView_xfg, AllImageActivity.class).getIntExtra("ImageType", 0));
		assertEquals("装修招标", opened(main, R.id.imageView_zxzb, UtopRenovationInfo.class).getStringExtra("title"));
		assertEquals("装修知识", opened(main, R.id.imageView_zxzs, UTopBrainTonic.class).getStringExtra("title"));
		assertEquals("找小工", opened(main, R.id.imageView_zxg, UTopWorker.class).getStringExtra("title"));

		click(main, R.id.imageView_zys); // the budget asks a guest to sign in first
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		// CurrentClick holds the entry that asked for the sign-in.
		assertEquals(ProjectConfig.LoginToZXYS, ProjectConfig.CurrentClick);
		// With the login flag set directly, the second tap passes the sign-in check and opens the
		// budget screen.
		ProjectConfig.getInstence().setLogin(true);
		assertEquals("装修预算", opened(main, R.id.imageView_zys, UTopZXYSActivity.class).getStringExtra("title"));

		FrameLayout study = (FrameLayout) main.findViewById(R.id.fl_content_studyRenovation);
		// The frame stays empty until btnStudyRenovation is tapped, which adds exactly one child.
		assertEquals(0, study.getChildCount());
		click(main, R.id.btnStudyRenovation);
		assertEquals(1, study.getChildCount());
	}
}
