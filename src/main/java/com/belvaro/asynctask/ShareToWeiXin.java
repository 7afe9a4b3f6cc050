/*
 * Sends a downloaded image with title, description and thumbnail to the WeChat timeline, running
 * the network work off the UI thread. execute takes the URL, title and description in that order.
 * It matches ShareToFriend except for the scene, and closes Util's dialog when done.
 */
package com.belvaro.asynctask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.belvaro.utopgd.other.activity.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.net.URL;

/**
 * 分享到微信
 *
 */
public class ShareToWeiXin extends AsyncTask<String, Integer, Integer> {
	private static final int THUMB_SIZE = 100;
	private IWXAPI api;
	Activity activity ;
	
	public ShareToWeiXin(Activity act, IWXAPI api){
		this.activity = act;
		this.api = api;
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		
		// Only an exception sets -1; a null decode leaves 1 even though nothing is sent.
		int  result = 1;
		String url = params[0];
		
		try {
			Bitmap bmp = BitmapFactory.decodeStream(new URL(url).openStream());
			if (bmp != null ) {
				WXImageObject imgObj = new WXImageObject(bmp);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				msg.title = params[1];
				msg.description = params[2];
				// Makes the 100 by 100 thumbnail before bmp is recycled, because scaling a
				// recycled bitmap fails.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
				bmp.recycle();
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				// Timeline scene, which posts to the user's moments instead of a single chat.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			}
		} catch (Exception e) {
			result = -1;
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// Called on the UI thread for both results, so the dialog always closes.
		Util.dismissDialog();
	}
	
	private String buildTransaction(final String type) {
		// A null type gives only the millisecond time as a string.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

}
