/*
 * Robolectric test of sharing from two detail screens. Each screen is built from a model passed as
 * an extra. The share helper opens the share window with the screen's button, taps one target and
 * checks that the window closed. The sent requests are read from the lists that WXAPIFactory,
 * WeiboShareSDK and QzoneShare record, which MineTest clears before each test. A rendering goes to
 * WeChat as an image, and to Weibo and Qzone as its share page. A knowledge item goes to WeChat as
 * a webpage with a thumbnail.
 */
package com.belvaro.utopgd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.RenderingItemActivity;
import com.belvaro.utopgd.activity.UTopBrainTonicDesc;
import com.belvaro.utopgd.model.Knowledge;
import com.belvaro.utopgd.model.MyRenderings;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Sharing through the share window (UTopShareActivity, SharePopupWindow) to WeChat, Weibo and QQ. */
public class ShareTest extends MineTest {

	/** Opens the share window with the share button and taps one target in it. */
	private static void share(Activity screen, int button, int target) {
		// The window is taken as the latest popup the application shadow recorded, so each call
		// checks the window this click showed.
		click(screen, button);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(target).performClick();
		// Tapping any target is expected to close the window.
		assertTrue(!popup.isShowing());
	}

	/**
	 * Waits until exactly count WeChat requests are recorded, then returns the last one, at index
	 * count - 1. Calls in a test must therefore ask for 1, 2 and so on in the order the shares
	 * were made.
	 */
	private static SendMessageToWX.Req wx(int count) throws InterruptedException {
		waitFor(() -> WXAPIFactory.SENT_REQUESTS.size() == count);
		return WXAPIFactory.SENT_REQUESTS.get(count - 1);
	}

	@Test
	public void aRenderingSharesItsPictureToWeChatAndItsPageToWeiboAndQzone() throws Exception {
		String host = "http://127.0.0.1:" + server.port();
		MyRenderings rendering = new MyRenderings(); // as the renderings list and the collections hand it
		rendering.setId(7);
		rendering.setChoiceType(1);
		// The rendering path and the image path are the same URL here. The Qzone check relies on
		// the image path being the one sent.
		rendering.setRendreingsPath(host + "/img/rendering7.png");
		rendering.setImagePath(host + "/img/rendering7.png");
		rendering.setShareUrl(host + "/utopMall/wap/rendering/7");
		rendering.setDescription("北欧风客厅");
		RenderingItemActivity item = Robolectric.buildActivity(RenderingItemActivity.class,
				new Intent().putExtra("myRenderings", rendering)).setup().get();
		// Lets the screen's start requests come back before the share button is used.
		settle();

		// imgView_weixinFriend gives WXSceneSession and imgView_weixin gives WXSceneTimeline, as
		// the asserts below show.
		share(item, R.id.btn_PlusRT, R.id.imgView_weixinFriend);
		SendMessageToWX.Req req = wx(1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(req.message.mediaObject instanceof WXImageObject);
		// The title is fixed text for every rendering, while the description comes from the
		// rendering.
		assertEquals("屋托邦精选效果图", req.message.title);
		assertEquals("北欧风客厅", req.message.description);
		share(item, R.id.btn_PlusRT, R.id.imgView_weixin);
		req = wx(2);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertTrue(req.message.mediaObject instanceof WXImageObject);

		share(item, R.id.btn_PlusRT, R.id.imgView_weibo); // the first time signs in to Weibo
		// After the posted tasks run, the first Weibo tap has still sent nothing; only the second
		// tap sends a request.
		runPosted();
		assertEquals(0, WeiboShareSDK.SENT_REQUESTS.size());
		share(item, R.id.btn_PlusRT, R.id.imgView_weibo);
		// Weibo gets a webpage object whose actionUrl is the share URL, not the picture.
		WebpageObject page = (WebpageObject) WeiboShareSDK.SENT_REQUESTS.get(0).multiMessage.mediaObject;
		assertEquals(host + "/utopMall/wap/rendering/7", page.actionUrl);
		assertEquals("北欧风客厅", page.description);

		share(item, R.id.btn_PlusRT, R.id.imgView_kongjian);
		// The Qzone share arrives asynchronously, so it is waited for. It carries the share URL as
		// targetUrl and the image path as the only imageUrl entry.
		waitFor(() -> QzoneShare.SHARED.size() == 1);
		Bundle qzone = QzoneShare.SHARED.get(0);
		assertEquals(host + "/utopMall/wap/rendering/7", qzone.getString("targetUrl"));
		assertEquals(Arrays.asList(host + "/img/rendering7.png"), qzone.getStringArrayList("imageUrl"));
	}

	@Test
	public void aKnowledgePageIsSharedAsAPage() throws Exception {
		String host = "http://127.0.0.1:" + server.port();
		Knowledge bean = new Knowledge();
		bean.setKnowledgeID(3);
		bean.setKnowledgeTitle("水电改造要点");
		bean.setKnowledgeDescription("开槽、布管与打压");
		bean.setKnowledgeLogoPath(host + "/img/knowledge3.png");
		bean.setKnowledgeInfoPath(host + "/knowledge/3");
		UTopBrainTonicDesc desc = Robolectric.buildActivity(UTopBrainTonicDesc.class,
				new Intent().putExtra("bean", bean)).setup().get();
		// No settle here: the knowledge screen is shared straight after it is built.
		share(desc, R.id.imgShare, R.id.imgView_weixin);
		SendMessageToWX.Req req = wx(1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		// A knowledge share is a webpage whose URL is the info path, with a thumbnail attached.
		assertEquals(host + "/knowledge/3", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("水电改造要点", req.message.title);
		assertNotNull(req.message.thumbData);
		share(desc, R.id.imgShare, R.id.imgView_weixinFriend);
		// wx(2) returns the same request both times, because the recorded count stays at 2.
		assertEquals(SendMessageToWX.Req.WXSceneSession, wx(2).scene);
		assertTrue(wx(2).message.mediaObject instanceof WXWebpageObject);
	}
}
