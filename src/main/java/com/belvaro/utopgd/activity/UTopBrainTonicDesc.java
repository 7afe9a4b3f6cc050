/*
 * Detail screen for one Knowledge item received as the serializable "bean" extra. It loads the
 * item's info page in a progress web view, saves the item to local storage on request, and shares
 * it through the share window inherited from UTopShareActivity. When a lookup by the item's id
 * finds it already saved, and again after a successful save, the save icon switches to the
 * collected image and stops taking clicks.
 */
package com.belvaro.utopgd.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.belvaro.utopgd.db.T_MyKnowLedge;
import com.belvaro.utopgd.model.Knowledge;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.view.ProgressWebView;

public class UTopBrainTonicDesc extends UTopShareActivity implements View.OnClickListener {
	private ProgressWebView webView;
	private ImageView imgCollection, imgShare;
	private Knowledge bean;
	private T_MyKnowLedge t_MyKnowLedge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData uses bean without a null check, so the caller must always pass it.
		bean = (Knowledge) getIntent().getSerializableExtra("bean");
		t_MyKnowLedge = new T_MyKnowLedge(this);
		this.setContentView(R.layout.utop_braintonic_desc);
		findView();
		initData();
	}

	private void findView() {
		findViewById(R.id.imgBack).setOnClickListener(this);
		webView = (ProgressWebView) findViewById(R.id.webView);
		imgCollection = (ImageView) findViewById(R.id.imgCollection);
		imgShare = (ImageView) findViewById(R.id.imgShare);
		imgCollection.setOnClickListener(this);
		imgShare.setOnClickListener(this);
	}

	private void initData() {
		webView.setWebViewClient(webViewClient);
		webView.loadUrl(bean.getKnowledgeInfoPath());
		// The local table is queried by id to restore the collected state on entry.
		Knowledge knowledge = t_MyKnowLedge.select(bean.getKnowledgeID());
		if (knowledge != null) {
			imgCollection.setImageResource(R.drawable.ic_shoucang2x);
			imgCollection.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.imgCollection:
			if (bean != null) {
				// The log entry is written before the save, so it is recorded even when saving
				// fails.
				UILApplication.logOperator.add(new TLog("收藏知识.", "23", DoDate.getLocalTime()));
				// A result above zero is treated as success.
				if (t_MyKnowLedge.add(bean) > 0) {
					imgCollection.setImageResource(R.drawable.ic_shoucang2x);
					imgCollection.setClickable(false);
					Util.toastMessage(this, "收藏成功.");
				} else {
					Util.toastMessage(this, "收藏失败.");
				}
			} else {
				Util.toastMessage(this, "收藏失败.");
			}

			break;
		case R.id.imgShare:
			weiXinType = 2;
			showShareWindow(v, bean.getKnowledgeInfoPath(), bean.getKnowledgeTitle(), bean.getKnowledgeDescription(),
					bean.getKnowledgeLogoPath());
			break;

		default:
			break;
		}
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Every link is loaded in this same web view, and returning true keeps the system from
			// opening an external browser.
			view.loadUrl(url);

			return true;

		}
	};

}
