package com.belvaro.asynctask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.other.activity.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Shares a web page to the WeChat timeline. Like ShareToWeiXin, but the message is a link: execute
 * with the page URL, title and description, in that order (a fourth value, an image URL, is not
 * used); the thumbnail is the app logo.
 */
public class ShareToWeiXinWebPage extends AsyncTask<String, Integer, Integer> {
	private static final int THUMB_SIZE = 100;
	private IWXAPI api;
	Activity activity;

	public ShareToWeiXinWebPage(Activity act, IWXAPI api) {
		this.activity = act;
		this.api = api;
	}

	@Override
	protected Integer doInBackground(String... params) {
		int result = 1;
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = params[0];
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = webpage;
			// A missing title or description is caught below and gives -1.
			msg.title = params[1];
			msg.description = params[2];
			Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.applogo);
			if (bmp != null) {
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
				bmp.recycle();
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// Posts to the timeline, unlike ShareToFriendWebPage, which sends to a chat.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		} catch (Exception e) {
			result = -1;
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		Util.dismissDialog();
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

}
