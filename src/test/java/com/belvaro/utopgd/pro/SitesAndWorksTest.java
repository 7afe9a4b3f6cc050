/*
 * Robolectric tests of a foreman's site detail and of a designer's work sets. They cover the
 * site's fields, its stages and the link to its foreman; opening a set in the swipeable gallery,
 * collecting it and reopening it from the collections; and a set the server rejects. A local swipe
 * helper sends raw touch events to the gallery so its paging can be checked between frames.
 */
package com.belvaro.utopgd.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belvaro.utopgd.activity.ImagePagerActivity;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopCollections;
import com.belvaro.utopgd.activity.UTopgdDesc;
import com.belvaro.utopgd.activity.UTopgdForemanDesc;
import com.belvaro.utopgd.activity.V12UTopDesignDesc;
import com.belvaro.utopgd.activity.V12UtopDescGallery;
import com.belvaro.utopgd.activity.V14UTopCollections;
import com.belvaro.utopgd.db.T_MyRendering;
import com.belvaro.utopgd.model.MyRenderings;
import com.belvaro.utopgd.view.ViewFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SitesAndWorksTest extends ProTest {

	/** A finger goes down at the first of the fractions of the view's width, moves through the rest, lifts. */
	private static void swipe(View view, float... xs) {
		// All events share the down time t, are spaced 10 ms apart and sit at y 100. For a
		// 400-pixel view, the fractions 0.8, 0.6, 0.4 send a down at x 320, a move at 240 and an
		// up at 160. A single fraction sends only the down.
		long t = SystemClock.uptimeMillis();
		int last = xs.length - 1;
		for (int i = 0; i <= last; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i] * view.getWidth(), 100, 0));
		}
	}

	@Test
	public void theSiteDetailShowsItsStagesAndLeadsToItsForeman() throws Exception {
		// Site 1's texts come from the server. The area is checked only by its prefix.
		UTopgdDesc site = start(UTopgdDesc.class, new Intent().putExtra("foremanSitesId", "1"));
		ListView stages = site.findViewById(R.id.tjListView);
		waitFor(() -> stages.getAdapter() != null);
		assertEquals("锦江花园", text(site, R.id.villageName_tv));
		assertEquals("王师傅", text(site, R.id.forman_name_TextView));
		assertTrue(text(site, R.id.tv_acreage).startsWith("面积:98.5m"));
		assertEquals("造价:8.6万元", text(site, R.id.tv_buildingCost));
		assertEquals(3, stages.getAdapter().getCount());

		// The first stage opens the image pager with two pictures. The foreman block opens that
		// foreman's detail, whose gallery shows the pictures of both his sites.
		stages.getAdapter().getView(0, null, stages).performClick();
		ImagePagerActivity pictures = follow(site);
		assertEquals(2, ((ViewPager) pictures.findViewById(R.id.pager)).getAdapter().getCount());

		site.findViewById(R.id.forman_des_LinearLayout).performClick();
		UTopgdForemanDesc foreman = follow(site);
		ViewFlow gallery = foreman.findViewById(R.id.viewFlow);
		waitFor(() -> gallery.getAdapter() != null);
		assertEquals("王建国", text(foreman, R.id.tv_formanName));
		assertEquals(14, gallery.getAdapter().getCount()); // sites 1 and 3: seven stages, two pictures each

		// An unknown site ID leaves the village name empty.
		UTopgdDesc unknown = start(UTopgdDesc.class, new Intent().putExtra("foremanSitesId", "99"));
		settle();
		assertEquals("", text(unknown, R.id.villageName_tv));
	}

	@Test
	public void aDesignersSetOpensInTheGalleryIsCollectedAndReopensFromTheCollections() throws Exception {
		V12UTopDesignDesc desc = start(V12UTopDesignDesc.class, new Intent().putExtra("designerID", "1"));
		ListView works = desc.findViewById(R.id.tjListView);
		waitFor(() -> works.getAdapter() != null);
		// Row 1 is the first set, because row 0 of the works list holds the pictures.
		works.getAdapter().getView(1, null, works).performClick();
		V12UtopDescGallery gallery = follow(desc);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ViewFlow flow = gallery.findViewById(R.id.viewFlow);
		assertEquals(4, flow.getAdapter().getCount()); // cover and 3
		// The few frames after the fling let the slide run only part of the way, so the two-point
		// tap lands while it is still moving. After a hundred more frames, the scroll must rest on
		// the left edge of the selected picture.
		frames(gallery, 5);
		swipe(flow, 0.8f, 0.7f, 0.6f, 0.5f, 0.4f); // a fling to the next picture
		frames(gallery, 3);
		swipe(flow, 0.5f, 0.5f); // a tap while it slides
		frames(gallery, 100);
		assertEquals(flow.getSelectedView().getLeft(), flow.getScrollX()); // one whole picture shows

		// Collecting shows the success toast, writes set 101 into the local T_MyRendering table
		// and raises the server's stored collect count to the expected value.
		gallery.findViewById(R.id.imageView_shoucang).performClick();
		assertEquals("收藏成功.", ShadowToast.getTextOfLatestToast());
		assertNotNull(new T_MyRendering(gallery).select(101));
		waitFor(() -> stored("works", "collectiveDrawingId", "101").get("collectPoints").getAsInt() == 5);

		// A folder on the collections screen opens the saved list holding this one set, and its
		// row reopens the gallery with the same four pictures.
		V14UTopCollections folders = start(V14UTopCollections.class, null);
		folders.findViewById(R.id.relativeLayout_zxfa).performClick();
		UTopCollections saved = follow(folders);
		ListView list = saved.findViewById(R.id.example_lv_list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		V12UtopDescGallery again = follow(saved);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> ((ViewFlow) again.findViewById(R.id.viewFlow)).getAdapter().getCount() == 4);
	}

	@Test
	public void aSetTheServerDoesNotKnowIsReported() throws Exception {
		// A MyRenderings with only ID 999 set, which the server does not know, ends in the
		// request-failure toast.
		MyRenderings gone = new MyRenderings();
		gone.setId(999);
		start(V12UtopDescGallery.class, new Intent().putExtra("myRenderings", gone));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> "请求失败,请检查网络... ".equals(ShadowToast.getTextOfLatestToast()));
	}
}
