/*
 * Base activity that lets subclasses share content to two WeChat targets, to Weibo or to Qzone
 * from a popup of share buttons. A subclass first stores a view and a String array of share values
 * through showShareWindow, showShareWindowAtPosition or setValues. A tap in the popup goes through
 * onClickListener to one share method, which reads fixed positions of that array, and the popup is
 * then dismissed. Weibo sharing first needs a valid OAuth token, kept by AccessTokenKeeper, and
 * its result comes back in onResponse. Qzone sharing runs on a worker thread and passes error text
 * to myHandler.
 */
package com.belvaro.utopgd.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.belvaro.asynctask.ShareToFriend;
import com.belvaro.asynctask.ShareToFriendWebPage;
import com.belvaro.asynctask.ShareToWeiXin;
import com.belvaro.asynctask.ShareToWeiXinWebPage;
import com.belvaro.utopgd.activity.circlemenu.SharePopupWindow;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.AccessTokenKeeper;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class UTopShareActivity extends FragmentActivity implements
		IWeiboHandler.Response {

	/**
	 * Created only when shareToWeibo finds no valid stored token; it drives the single sign-on
	 * authorization, reported to AuthListener.
	 */
	private SsoHandler mSsoHandler;
	/** 授权认证所需的信息 */
	private WeiboAuth mWeiboAuth;
	/** 认证后的 AccessToken */
	private Oauth2AccessToken mAccessToken;
	protected Weibo mWeibo;
	protected IWeiboShareAPI mWeiboShareAPI;
	protected Bitmap mSharedPic;
	private IWXAPI WXapi;
	private Tencent mTencent;
	private QzoneShare mQzoneShare;
	private SharePopupWindow sharePopupWindow;
	private View baseView;
	/**
	 * Share values read by position. Index 0 becomes the link, 1 the title and 2 the description
	 * or summary. Index 3 goes to the WeChat image tasks and becomes the Qzone image URL, so those
	 * paths need at least four entries and Weibo needs three.
	 */
	private String[] args = null;
	/**
	 * Value 1 selects the ShareToFriend or ShareToWeiXin task fed with args[3], args[1] and
	 * args[2]; any other value selects the web-page task, which receives the whole args array.
	 */
	public int weiXinType=1;
	public Bitmap vShareBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app is registered with WeChat here, before any isWXAppInstalled check in the share
		// methods; mTencent supplies the QQ token that shareToQQByHtml passes to QzoneShare.
		WXapi= WXAPIFactory.createWXAPI(UTopShareActivity.this, "YOUR_WEIXIN_APP_ID");   
        WXapi.registerApp("YOUR_WEIXIN_APP_ID");  
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", UTopShareActivity.this);
        if (savedInstanceState != null &&mWeiboShareAPI!=null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * The popup is built once and reused. showPos 1 drops it 20 pixels below the view, showPos 2
	 * pins it to the bottom of the root view, and any other value shows nothing.
	 */
	private void showCityPopupWindow(View view,int showPos) {
		if (sharePopupWindow == null) {
			sharePopupWindow = new SharePopupWindow(R.layout.dialog_share,this, onClickListener);
		}
        if(showPos==1){
			sharePopupWindow.showAsDropDown(view, 0, 20);	
        }else if(showPos==2){
           	sharePopupWindow.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0); 	
        }
	}
	
	protected void showShareWindow(View view,	String... args){
	   this.baseView = view;
	   this.args = args;
	   showCityPopupWindow(baseView,1);
	}
	
	protected void showShareWindowAtPosition(View view,String... args){
		   this.baseView = view;
		   this.args = args;
		   showCityPopupWindow(baseView,2);
		}
	
	/**
	 * Stores the type and values without showing the popup, so a subclass can call a share method
	 * directly afterwards.
	 */
	protected void setValues(int weiXinType,String... args){
		this.weiXinType=weiXinType;
		this.args = args;
	}
	
	public void shareToFirend() {
		UILApplication.logOperator.add(new TLog("分享装修方案.", "36",DoDate.getLocalTime()));
		// Example: with WeChat installed and weiXinType 2, the first test fails, the second
		// passes, and ShareToFriendWebPage gets the full args array. If WeChat is missing, only
		// the toast is shown, whatever the type.
		if (WXapi.isWXAppInstalled() && weiXinType == 1) {
		   new ShareToFriend(this, WXapi).execute(args[3], args[1], args[2]);
		}else if (WXapi.isWXAppInstalled()) {
		   ShareToFriendWebPage shareToWeiXinWebPage= new ShareToFriendWebPage(this, WXapi);
           shareToWeiXinWebPage.execute(args);
		}else{
			Util.toastMessage(this, "检查到本机没有安装微信,请先安装微信.");
		}
		
	}
	
	public void shareToWeiXin() {
		UILApplication.logOperator.add(new TLog("分享装修方案.", "36",DoDate.getLocalTime()));
		if (WXapi.isWXAppInstalled() && weiXinType == 1) {
		   new ShareToWeiXin(this, WXapi).execute(args[3], args[1], args[2]);
		}else if (WXapi.isWXAppInstalled()) {
		   ShareToWeiXinWebPage shareToWeiXinWebPage= new ShareToWeiXinWebPage(this, WXapi);
           shareToWeiXinWebPage.execute(args);
		}else{
			Util.toastMessage(this, "检查到本机没有安装微信,请先安装微信.");
		}
		
	}
	
	/***
	 * 分享到微博
	 */
	public void shareToWeibo(){
		UILApplication.logOperator.add(new TLog("分享装修方案.", "36",DoDate.getLocalTime()));
		// initialize rebuilds the share API and reloads the saved token on every call, so a token
		// stored by AuthListener after an earlier authorization is picked up here.
		initialize();
		if (mAccessToken.isSessionValid()) {
			sendToWeibo();
		} else {
			mSsoHandler = new SsoHandler(this, mWeiboAuth);
			// Authorization only saves the token; it does not call sendToWeibo, so the share
			// happens on a later call to shareToWeibo.
			mSsoHandler.authorize(new AuthListener());
		}	
	}
	
	public void  sendToWeibo(){
		try {
			// checkEnvironment(true) may throw WeiboShareException; the catch below turns that
			// into a long toast with its message.
			if (mWeiboShareAPI.checkEnvironment(true)) {
				if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
					sendMultiMessage(args[0], args[1],args[2]);
				} else {
					Toast.makeText(this, R.string.weibosdk_demo_not_support_api_hint,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (WeiboShareException e){
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 */
	private void sendMultiMessage( String share_url,
			String share_title, String share_content) {
		// 以网页形式分享
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.mediaObject = getWebpageObj(share_url,share_title, share_content);

		// 用transaction唯一标识一个请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds, written as a decimal string, identifies this request
		// so its response can be matched to it.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		
		mWeiboShareAPI.sendRequest(request);
	}
	
	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObj( String share_url,
			String share_title, String share_content) {
		WebpageObject mediaObject = new WebpageObject();
		

		// identify gets a fresh GUID on each call, and the thumbnail is decoded again from the app
		// logo resource each time.
		mediaObject.actionUrl = share_url;
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = share_title;
		mediaObject.description = share_content;
		Bitmap bmp = BitmapFactory.decodeResource(UTopShareActivity.this.getResources(),
				R.drawable.applogo);
		mediaObject.setThumbImage(bmp);
		return mediaObject;
	}
	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj( String imagePath) {
		ImageObject imageObject = new ImageObject();
		// The image comes from vShareBitmap; the imagePath argument is not read.
		imageObject.setImageObject(vShareBitmap);
		return imageObject;
	}
	/**
	 * 分享到QQ空间
	 */
	public void shareToQQByHtml(){
		UILApplication.logOperator.add(new TLog("分享装修方案.", "36",DoDate.getLocalTime()));
		mQzoneShare = new QzoneShare(UTopShareActivity.this,mTencent.getQQToken());
		Bundle params = new Bundle();
		// With shareType fixed at 1, the test below always passes and the target URL is always
		// added.
		int shareType=1;
		params.putInt("req_type",shareType);
		params.putString("title", args[1]);
	    params.putString("summary",args[2]);
		if (shareType != 6) {
				params.putString("targetUrl", args[0]);
			}
		ArrayList<String> imageUrls =new ArrayList<String>();
		// Qzone takes a list of image URLs; here it holds the single entry args[3].
		imageUrls.add(args[3]);
		
		params.putStringArrayList("imageUrl", imageUrls);
		doShareToQzone(params);
		
	}
	private void initialize(){
		
		// A new API object replaces any earlier one on each call, and the app is registered with
		// the Weibo client before the install check.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(UTopShareActivity.this,
				"YOUR_WEIBO_APP_KEY");

		// 注册第三方应用到微博客户端中
		mWeiboShareAPI.registerApp();

		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		if (!isInstalledWeibo) {
			// This listener is attached only when the client is not installed, and it shows a
			// toast if the user cancels the download.
			mWeiboShareAPI
					.registerWeiboDownloadListener(new IWeiboDownloadListener() {
						@Override
						public void onCancel() {
							Toast.makeText(UTopShareActivity.this.getBaseContext(),
									R.string.weibosdk_demo_cancel_download_weibo,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
		/**
		 * 初始化 Weibo 实例
		 */
		mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
				"http://www.sina.com",
				"email,direct_messages_read,"
				+ "direct_messages_write,"
				+ "friendships_groups_read,"
				+ "friendships_groups_write,"
				+ "statuses_to_me_read,"
				+ "follow_app_official_microblog,"
				+ "invitation_write");
		// If the stored token is not valid, authorization starts here through AuthListener, before
		// shareToWeibo makes its own validity check.
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		if (!mAccessToken.isSessionValid()) {
			mWeiboAuth.anthorize(new AuthListener());
		} 
	
	}
	/**
	 * 在子线程中发起QQ空间分享
	 * @param params
	 */
	 private void doShareToQzone(final Bundle params){
		    // shareToQzone runs off the main thread, so its listener callbacks may arrive on this
		    // worker thread.
		    new Thread(new Runnable() {  
		        @Override  
		       public void run() {  
		    	   mQzoneShare.shareToQzone(UTopShareActivity.this, params, new IUiListener() {
			    		@Override
			    		public void onCancel() {
			    			Log.e("qzone share", "cancel");
			    		}
			    		@Override
			    		public void onComplete(Object response) {
			    			Log.e("qzoneshare", "success");
			    		}
			    		@Override
			    		public void onError(UiError e) {
			    			Looper.prepare();
			    			  Toast.makeText(UTopShareActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
			    			  Looper.getMainLooper();
			    			  // The error text also goes to myHandler, which shows a toast on the
			    			  // thread that created the handler.
			    			  Message message = new Message();
			    			  message.obj = e.errorMessage;
			    			  //交给handler显示提示信息
			    			  myHandler.sendMessage(message);  
			    		}
			    	});
		       } 
		   }).start();    
	 }
	 
	 /**
	  * Created during construction with no Looper argument, so it is bound to the activity's
	  * creating thread, where handleMessage can show a toast.
	  */
	 Handler  myHandler= new Handler(){  
		   public void handleMessage(Message msg){  
		     String message = (String)msg.obj;  
		     Toast.makeText(UTopShareActivity.this, message, Toast.LENGTH_SHORT).show();  
		     super.handleMessage(msg);  
		   }  
		  };
	
	protected View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgView_weixin:
				shareToWeiXin();
				break;
			case R.id.imgView_weixinFriend:
				shareToFirend();
				break;
			case R.id.imgView_weibo:
				shareToWeibo();
				break;
			case R.id.imgView_kongjian:
				shareToQQByHtml();
				break;
			}
			// The popup closes after any tap, including on a view whose id matches no case.
			if(sharePopupWindow!=null){
				sharePopupWindow.dismiss();
			}	
		}
	};
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		
		// Code 0 shows success, code 1 shows canceled, code 2 shows failure with baseResp.errMsg
		// appended, and any other code shows nothing.
		switch (baseResp.errCode) {
			case 0:
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_success,
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(this,
						getString(R.string.weibosdk_demo_toast_share_failed)
								+ "Error Message: " + baseResp.errMsg,
						Toast.LENGTH_LONG).show();
				break;
		}
	}
	
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(UTopShareActivity.this.getBaseContext(),
						mAccessToken);
				Toast.makeText(UTopShareActivity.this.getBaseContext(),
						R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT)
						.show();
			} else {
				// When the parsed token is not valid, any code returned in the bundle is appended
				// to the failure toast to help diagnose the response.
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(UTopShareActivity.this.getBaseContext(), message,
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(UTopShareActivity.this.getBaseContext(),
					R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(UTopShareActivity.this.getBaseContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}
	
	@Override
    protected void onResume() {
    	super.onResume(); 
    	// Every subclass reports the same page name, and onPause ends that same name, so starts
    	// and ends stay paired for the analytics.
    	MobclickAgent.onPageStart("SplashScreen"); //统计页面
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {           
    	super.onPause();
    	MobclickAgent.onPageEnd("SplashScreen"); 
    	MobclickAgent.onPause(this);
    }
}
