/*
 * Shows a pull-to-refresh list of banners fetched for the city code saved in shared preferences.
 * Tapping a row opens a detail screen, but only for banners that have a detail URL and whose type
 * is not 2. onCreate builds the views, plays the entry animation and starts the first load; a
 * pull-down clears the list and loads again. The int "key" extra picks the enter and exit
 * animations, and both the back arrow and the back key go through setExitSwichLayout.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.adapter.MainPromoAdapter;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.RespBanner;
import com.belvaro.utopgd.model.UTopBanner;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.tandong.swichlayout.SwichLayoutInterFace;
import com.tandong.swichlayout.SwitchLayout;

import java.util.ArrayList;
import java.util.List;

public class UTopBannerActivity extends BaseActivity implements SwichLayoutInterFace {
	/**
	 * Read from the launching intent; 0 selects the scale animations toward the bottom-right
	 * corner, and any other value plays none.
	 */
	private int key = 0;
	private Context mContext;
	private Intent intent;
	private ImageView imageView_back;
	private MainPromoAdapter promoAdapter;
	// 活动
	private List<UTopBanner> promoData = new ArrayList<UTopBanner>();
	// 当前页
	private int currentPage = 1;
	// 总页数
	private int totalPage = Integer.MAX_VALUE;
	private PullToRefreshListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is added, so this has to come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);
		mContext = this;
		initView();
		setEnterSwichLayout();
		getData(currentPage);
	}

	private void initView() {
		intent = getIntent();
		// getExtras() is null when the caller added no extras, so callers must supply the "key"
		// extra; if extras exist without it, getInt gives 0.
		key = intent.getExtras().getInt("key");
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExitSwichLayout();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// 刷新监听
		listView.setOnRefreshListener(refreshListener2);
		listView.setOnItemClickListener(itemClickListener);
		// The adapter wraps the same promoData list, so adding to or clearing that list followed
		// by notifyDataSetChanged is enough to redraw the rows.
		promoAdapter = new MainPromoAdapter(mContext, promoData);
		listView.setAdapter(promoAdapter);
	}

	private void getData(int pagenum) {
		HttpInterfaceImpl.getInstance().getBanner(mContext,
				SharedPreferencesConfig.getLocationCityCode(mContext),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							RespBanner respBanner = gson.fromJson(
									responseInfo.result, RespBanner.class);
							// Results are appended rather than replacing the list, which is why a
							// pull-down clears promoData first; a null banner list throws here and
							// is swallowed by the catch.
							promoData.addAll(respBanner.getBannerList());
							promoAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							// 解析失败时忽略本次结果
						} finally {
							// Runs on both parse success and failure, so the refresh spinner
							// always stops.
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						listView.onRefreshComplete();
					}
				});
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Emptying the list before the request makes the old rows vanish at once instead of
			// staying until the response arrives.
			promoData.clear();
			promoAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		}

	};

	// ListView
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// PullToRefreshListView adds its loading header as the first list row, so adapter
			// positions are shifted by one; the first banner arrives as position 1 and maps to
			// index 0.
			UTopBanner banner = promoData.get(position - 1);
			if (TextUtils.isEmpty(banner.getBannerDetailUrl())) {
				Toast.makeText(mContext, "亲，暂时无活动详情！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// A type-2 banner with a URL ignores the tap silently, without the toast.
				if (banner.getBannerType() != 2) {
					Intent intent = new Intent(mContext, UTopBannerDesc.class);
					intent.putExtra("bean", banner);
					startActivity(intent);
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event is handled, so holding the key does not repeat the exit;
		// returning true consumes it so the default finish is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setExitSwichLayout();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setEnterSwichLayout() {
		switch (key) {
		case 0:
			SwitchLayout.ScaleBigRightBottom(this, false, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void setExitSwichLayout() {
		switch (key) {
		case 0:
			SwitchLayout.ScaleSmallRightBottom(this, true, null);
			break;
		default:
			break;
		}
	}
}
