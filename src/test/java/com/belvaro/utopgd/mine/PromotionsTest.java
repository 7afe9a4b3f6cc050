/*
 * Robolectric test of the promotions list reached from the main screen's handle image. Two banners
 * are seeded into the local server's banners table: one GIF, and one picture with a video detail
 * URL. The test waits until the list has loaded and the GIF has been decoded. It checks which
 * views each row shows, then taps the play button. It builds VideoPlayerActivity from the intent
 * that the tap started, and drives the player's error listener to check the toast and the hidden
 * spinner.
 */
package com.belvaro.utopgd.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopBannerActivity;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.belvaro.utopgd.media.VideoPlayerActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/** The promotions list (UTopBannerActivity with MainPromoAdapter): a GIF banner and a video banner. */
public class PromotionsTest extends MineTest {

	/**
	 * Appends one row to the server's banners table. cityCode and isValid are the same for every
	 * seeded row. The test gives type 1 to the GIF banner and type 2 to the video banner.
	 */
	private void banner(int id, String name, String url, String detail, int type, String time) {
		JsonObject b = new JsonObject();
		b.addProperty("bannerId", id);
		b.addProperty("cityCode", "510100");
		b.addProperty("bannerName", name);
		b.addProperty("bannerUrl", url);
		b.addProperty("bannerDetailUrl", detail);
		b.addProperty("bannerType", type);
		b.addProperty("createTime", time);
		b.addProperty("isValid", 1);
		server.store.table("banners").getAsJsonArray().add(b);
	}

	/** The row view of the list position (the pull header is position 0). */
	private static View row(ListView list, int position) {
		// getChildAt counts only views that are laid out, so the list position minus the first
		// visible position gives the child index. The result is null for a row that is not on
		// screen.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void aGifBannerPlaysAndAVideoBannerOpensThePlayer() throws Exception {
		// The port is read at run time, so every URL points at the local test server.
		String host = "http://127.0.0.1:" + server.port();
		banner(11, "七夕动图", host + "/img/qixi.gif", "", 1, "2015-07-02 10:00:00");
		// The test expects this banner, which has the earlier createTime, at position 2, below the
		// GIF banner at position 1.
		banner(12, "样板间视频", host + "/img/show_room.png", host + "/video/12.mp4", 2, "2015-07-01 10:00:00");
		UTopMainActivity main = openMain();
		click(main, R.id.handleImg);
		UTopBannerActivity banners = next(main, UTopBannerActivity.class);
		ListView list = ((PullToRefreshListView) banners.findViewById(R.id.listView)).getRefreshableView();
		// A count above 4 needs the pull header plus the seeded banners and further rows. The
		// GifDrawable check means the GIF file was fetched and decoded, not just that the row
		// exists.
		waitFor(() -> list.getCount() > 4 && row(list, 1) != null
				&& ((GifImageView) row(list, 1).findViewById(R.id.imgViewGif)).getDrawable() instanceof GifDrawable);

		View gif = row(list, 1);
		assertEquals("七夕动图", ((TextView) gif.findViewById(R.id.textView)).getText().toString());
		assertEquals(View.VISIBLE, gif.findViewById(R.id.imgViewGif).getVisibility());
		assertEquals(View.GONE, gif.findViewById(R.id.imgView).getVisibility());
		View video = row(list, 2);
		assertEquals(View.GONE, video.findViewById(R.id.imgViewGif).getVisibility());
		assertEquals(View.VISIBLE, video.findViewById(R.id.imgBtn).getVisibility());
		// Row 3 holds a banner not seeded here, and it shows no play button.
		assertEquals(View.GONE, row(list, 3).findViewById(R.id.imgBtn).getVisibility());

		// The play button starts the player with the banner's detail URL in the "url" extra.
		video.findViewById(R.id.imgBtn).performClick();
		Intent play = shadowOf(banners).getNextStartedActivity();
		assertEquals(host + "/video/12.mp4", play.getStringExtra("url"));
		// The player is built from that same intent, so it reads the URL the tap put there.
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
		VideoView view = (VideoView) player.findViewById(R.id.videoView);
		assertEquals(host + "/video/12.mp4", shadowOf(view).getVideoURIString());
		shadowOf(view).getOnErrorListener().onError(null, 1, 0); // the player cannot play it
		assertEquals("视频无法播放", ShadowToast.getTextOfLatestToast());
		// After the error the loading spinner is hidden as well as the toast being shown.
		assertEquals(View.GONE, player.findViewById(R.id.progressBar_loading).getVisibility());
	}
}
