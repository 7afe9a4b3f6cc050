/*
 * Opens a rendering from the renderings list, reached through the tools tab, and checks its detail
 * screen. The screen shows the designer and the style, collects the rendering into the local
 * T_MyRendering table, saves the image into UTopMainActivity.FILE_PATH_CAMERA, opens the share
 * popup, and returns isCollection. renderings() builds the list on one tab and waits for 3 rows;
 * open() clicks a row and builds RenderingItemActivity from the intent the list's activity
 * started. The second test opens the same row twice, so the second open sees the collection made
 * by the first.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.db.T_MyRendering;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class RenderingItemTest extends DecorationScreensTest {

	/** The renderings list as the tools tab's 效果图 entry opens it, on the tab of that button. */
	private ListView renderings(int tab) throws Exception {
		MyTools tools = new MyTools();
		FragmentActivity home = host(tools);
		// MyTools is hosted in a plain activity, and its 效果图 entry starts AllImageActivity.
		tools.getView().findViewById(R.id.imageView_xfg).performClick();
		AllImageActivity screen = Robolectric.buildActivity(AllImageActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		screen.findViewById(tab).performClick();
		// The tab tap posts work to the main looper; idling runs it before the wait for three
		// rows.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		waitFor(() -> rows(list).getCount() == 3);
		return list;
	}

	/** Opens the rendering of that row as the list does. */
	private RenderingItemActivity open(ListView list, int row) {
		click(list, row);
		// The list's context is the AllImageActivity, so the intent it started carries the chosen
		// rendering.
		Intent intent = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
		return Robolectric.buildActivity(RenderingItemActivity.class, intent).setup().get();
	}

	@Test
	public void aRenderingShowsItsDesignerAndIsCollectedSavedAndShared() throws Exception {
		RenderingItemActivity item = open(renderings(R.id.rendering_new_btn), 0);
		assertEquals("王设计", ((TextView) item.findViewById(R.id.txt_sjsName)).getText().toString());
		assertEquals("现代简约", ((TextView) item.findViewById(R.id.txt_frameName)).getText().toString());

		item.findViewById(R.id.imageView_shoucang).performClick();
		assertEquals("收藏成功.", ShadowToast.getTextOfLatestToast());
		assertNotNull(new T_MyRendering(item).select(1));

		item.findViewById(R.id.btn_download).performClick();
		// The download completes later, so the test waits for the toast instead of reading it at
		// once.
		waitFor(() -> "图片已下载至相册.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(UTopMainActivity.FILE_PATH_CAMERA).list()[0].endsWith(".jpg"));

		item.findViewById(R.id.btn_PlusRT).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		item.findViewById(R.id.imageView_back).performClick();
		// Because the rendering was collected, leaving returns isCollection "1".
		assertEquals("1", shadowOf(item).getResultIntent().getStringExtra("isCollection"));
	}

	@Test
	public void aCollectedRenderingCannotBeCollectedAgainAndOneWithoutImageIsNotSaved() throws Exception {
		ListView list = renderings(R.id.rendering_btn);
		RenderingItemActivity item = open(list, 2);
		item.findViewById(R.id.btn_download).performClick();
		// Row 2 of this tab has no image, so the download fails straight away with a toast.
		assertEquals("找不到图片,下载失败.", ShadowToast.getTextOfLatestToast());
		item.findViewById(R.id.imageView_shoucang).performClick();

		RenderingItemActivity again = open(list, 2);
		// After the first open collected this rendering, a new open shows the collect button as
		// not clickable.
		assertFalse(again.findViewById(R.id.imageView_shoucang).isClickable());
	}
}
