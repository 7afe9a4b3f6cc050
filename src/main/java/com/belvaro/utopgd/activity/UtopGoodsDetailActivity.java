/*
 * Shows a goods page from the wap goods URL in a JavaScript-enabled web view and exposes an
 * "android" bridge through which the page opens native screens (shop, cart, order confirmation,
 * map, dialer, comments), shows login, closes the screen, or asks for the user id and token. Links
 * on the same host as the goods URL load inside the web view, and any other link is handed to the
 * system. The token is returned only while the current page is on that host, and each value is
 * escaped by jsString before being placed into the JavaScript call.
 */
package com.belvaro.utopgd.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.model.GoodsCarBean;
import com.belvaro.utopgd.province.ProvinceActivity;
import com.belvaro.utopgd.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtopGoodsDetailActivity extends ProvinceActivity {
	private String goodsId;
	private String isFrom;

	ProgressWebView webView;
	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A link to another host goes to an ACTION_VIEW intent, and a missing handler is
			// ignored. Both branches return true because the web view loads same-host links itself
			// through loadUrl.
			if (!isWapPage(url)) {
				try {
					UtopGoodsDetailActivity.this.startActivity(new Intent(
							Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_shop_index_layout);
		goodsId = getIntent().getStringExtra("goodsId");
		isFrom = getIntent().getStringExtra("isFrom");

		webView = (ProgressWebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.addJavascriptInterface(new JavaScriptinterface(), "android");

		// 来自购物车时追加 isFrom=cart
		if (TextUtils.isEmpty(isFrom)) {
			webView.loadUrl(ProjectConfig.getInstence().getWapGoodsUrl()
					+ "?goodsId=" + goodsId
					+ "&userId="
					+ SharedPreferencesConfig.getUserID(UILApplication.getInstance())
					+ "&flag=true");
		} else {
			webView.loadUrl(ProjectConfig.getInstence().getWapGoodsUrl()
					+ "?goodsId=" + goodsId
					+ "&userId="
					+ SharedPreferencesConfig.getUserID(UILApplication.getInstance()) + "&isFrom=cart"
					+ "&flag=true");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Adds the bridge again under the same "android" name on each resume.
		webView.addJavascriptInterface(new JavaScriptinterface(), "android");
		// Pairs with onPageEnd and onPause below, so the analytics page is open only while the
		// screen is in the foreground.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	/**
	 * Compares only hosts, case-insensitively, so any path or query on the goods host matches. A
	 * null URL, a URL without a host, or a goods URL without a host gives false.
	 */
	private boolean isWapPage(String url) {
		if (url == null)
			return false;
		String baseHost = Uri.parse(ProjectConfig.getInstence().getWapGoodsUrl()).getHost();
		String pageHost = Uri.parse(url).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(pageHost);
	}

	private static String jsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.append('\'').toString();
	}

	public class JavaScriptinterface {

		/**
		 * 跳转商铺
		 * 
		 * @param shopId
		 */
		@JavascriptInterface
		public void showToShop(String shopId, String shopName) {
			Intent vIntent = new Intent(UtopGoodsDetailActivity.this,
					UtopShopInfoActivity.class);
			vIntent.putExtra("shopId", shopId);
			vIntent.putExtra("shopName", shopName);
			startActivity(vIntent);
		}

		/**
		 * 跳转购物车
		 * 
		 */
		@JavascriptInterface
		public void showToCart() {
			if (ProjectConfig.getInstence().isLogin()) {
				Intent intentMessage = new Intent(UtopGoodsDetailActivity.this,
						UtopGoodsCarActivity.class);
				startActivity(intentMessage);
			} else {
				ProjectConfig.CurrentClick = 1012;
				LoginDialog loginDialog = new LoginDialog(
						UtopGoodsDetailActivity.this, null);
				loginDialog.show();
			}

		}

		/**
		 * 商品详情页面打开登陆窗口
		 * 
		 */
		@JavascriptInterface
		public void showLogin() {
			ProjectConfig.CurrentClick = 1010;
			LoginDialog loginDialog = new LoginDialog(
					UtopGoodsDetailActivity.this, null);
			loginDialog.show();
		}

		/**
		 * 进入跳转订单
		 */
		@JavascriptInterface
		public void showToOrder(String data) {
			if (data == null || data.equals(""))
				return;
			// The page's JSON becomes one cart group, wrapped in a list to match the "list" extra
			// that the confirmation screen reads. Null or empty data is ignored.
			GoodsCarBean carBean = new Gson().fromJson(data,
					GoodsCarBean.class);
			List<GoodsCarBean> info = new ArrayList<GoodsCarBean>();
			info.add(carBean);
			Intent vIntent = new Intent(UtopGoodsDetailActivity.this,
					UtopGoodsConfirmActivity.class);
			vIntent.putExtra("list", (Serializable) info);
			startActivity(vIntent);
		}

		/**
		 * 跳转地图
		 * 
		 * @param longitude
		 * @param latitude
		 * @param phone
		 * @param shopName
		 */
		@JavascriptInterface
		public void showToMap(String longitude, String latitude,
				String phone, String shopName) {
			Intent intent = new Intent(UtopGoodsDetailActivity.this,
					UTopShopMap.class);
			intent.putExtra("shopName", shopName);
			intent.putExtra("shopAddress", "");
			intent.putExtra("shopPhone", phone);
			// Appending "" turns a null coordinate into the text "null"; the shop address is
			// always sent empty.
			intent.putExtra("shopLongitude", longitude + "");
			intent.putExtra("shopLatitude", latitude + "");
			startActivity(intent);
		}

		/**
		 * 打开拨号界面(从js接受要呼叫的号码)
		 * 
		 * @param phone
		 */
		@JavascriptInterface
		public void telPhone(String phone) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:" + phone));
			startActivity(intent);
		}

		// 将用户ID和令牌回传给页面
		@JavascriptInterface
		public void getTokenByApp(final String type) {

			// Bridge methods are called off the UI thread, and the web view must be used on its
			// own thread, so the work is posted to it.
			webView.post(new Runnable() {
				@Override
				public void run() {

					// The host is checked when the posted task runs, against the page that is
					// loaded at that moment.
					if (!isWapPage(webView.getUrl()))
						return;
					String userId = SharedPreferencesConfig.getUserID(UtopGoodsDetailActivity.this);
					String token = SharedPreferencesConfig.getToken(UILApplication.getInstance());
					webView.loadUrl("javascript:setUserId(" + jsString(userId) + ","
							+ jsString(token) + "," + jsString(type) + ")");
				}
			});

		}

		/**
		 * 
		 * 跳转到评论页面
		 * */
		@JavascriptInterface
		public void showComment(String goodsId) {
			if (ProjectConfig.getInstence().isLogin()) {
				Intent vIntent = new Intent(UtopGoodsDetailActivity.this,
						UtopCommentActivity.class);
				vIntent.putExtra("goodsId", goodsId);
				startActivity(vIntent);

			} else {
				// When the user is not logged in, goodsId is handed to the login dialog in a
				// params map.
				Map<String, String> params = new HashMap<String, String>();
				params.put("goodsId",goodsId);
				ProjectConfig.CurrentClick = 1013;
				LoginDialog loginDialog = new LoginDialog(
						UtopGoodsDetailActivity.this, params);
				loginDialog.show();
			}
		}

		@JavascriptInterface
		public void goBack() {

			finish();
		}
	}

}
