/*
 * Shows a pull-to-refresh list of designers for one classification type, fetched from the server
 * ten rows per page. Pulling down clears the list and requests page 1. Pulling up requests the
 * next page until the server-reported total is reached. Each response is parsed with Gson, its
 * page numbers are stored in currentPage and totalPage, and its items are appended to the data
 * list that backs the adapter. Tapping a row bumps its browse count, reports a page view and opens
 * a detail screen, whose OK result writes an average rating back into that row.
 */
package com.belvaro.utopgd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.activity.EmptyView;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.V12UTopDesignDesc;
import com.belvaro.utopgd.adapter.UTopDesignerAdapter;
import com.belvaro.utopgd.model.RespDesigner;
import com.belvaro.utopgd.model.UTopDesigner;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.PageViewUp;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesignFragment extends Fragment{

	private Context context;
	private View mContent;
	private PullToRefreshListView listView;
	private UTopDesignerAdapter designerAdapter;
	private List<UTopDesigner> data = new ArrayList<UTopDesigner>();
	private int designType;
	/**
	 * totalPage starts at Integer.MAX_VALUE so pull-up is allowed before any response has reported
	 * the real count.
	 */
	private int currentPage = 1, totalPage = Integer.MAX_VALUE;
	/**
	 * Set by loadData so that the first fetch happens only once.
	 */
	private boolean hasCome = false;

	public DesignFragment() {
	}

	/**
	 * Only this constructor inflates mContent, and onCreateView relies on it having been set here.
	 */
	public DesignFragment(Context context,int type) {
		this.context = context;
		this.designType=type;
		init();
	}

	private void init() {
		mContent = LayoutInflater.from(context).inflate(
				R.layout.utop_fragment_design, null);
		listView = (PullToRefreshListView) mContent
				.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);

		// The adapter gets true only for type 1.
		designerAdapter = new UTopDesignerAdapter(context, data,designType == 1);
		listView.setAdapter(designerAdapter);
		listView.setOnRefreshListener(refreshListener2);
		
		View mEmptyView = new EmptyView(context).contentView;
		ImageView vImageEmpty = (ImageView) mEmptyView.findViewById(R.id.imageView1);
		TextView txtEmpty = (TextView) mEmptyView.findViewById(R.id.txt_empty);
		txtEmpty.setTextColor(context.getResources().getColor(R.color.white));
		vImageEmpty.setImageResource(R.drawable.ic_moren_white);
		listView.setEmptyView(mEmptyView);
		
		
		// Sets the request body once. getData later overwrites only currentPage, so requestRow and
		// classificationId stay fixed for this fragment.
		bodyMap.put("currentPage", currentPage + "");
		bodyMap.put("requestRow", 10 + "");
		bodyMap.put("classificationId", designType + "");
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list's positions are one ahead of the adapter's, so subtracting one gives the
			// data index. currentIndex keeps it for onActivityResult.
			currentIndex = position-1;
			go2DesignDesc((UTopDesigner) designerAdapter
					.getItem(position - 1));
		}
	};

	/**
	 * 下拉上拉刷新监听
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// 下拉刷新
			data.clear();
			designerAdapter.notifyDataSetChanged();
			// Restarts at page 1. mesureMore then replaces the value with the page the server
			// reports.
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉拉取更多
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				Handler handler = new Handler();
				// With no page left, no request is made: the refresh is ended one second later and
				// a no-more toast is shown.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContent outlives view recreation, so it is detached from any earlier parent before
		// being returned, because a view cannot have two parents.
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if (parent != null) {
			parent.removeView(mContent);
		}
		return mContent;
	}

	private int currentIndex=0;
	private void go2DesignDesc(UTopDesigner designer) {

		UTopDesigner uTopDesigner=designer;
		// Updates the count locally so the row shows it at once, without refetching.
		uTopDesigner.setBrowsePoints(uTopDesigner.getBrowsePoints()+1);
		designerAdapter.notifyDataSetChanged();
		// 增加浏览量接口
		new PageViewUp(context, "1", Integer.parseInt(uTopDesigner
				.getDesignerID())).postPageViewUp();

		Intent intent = new Intent(context, V12UTopDesignDesc.class);
		intent.putExtra("designerID", designer.getDesignerID());
		// Request code 0 is the one onActivityResult checks.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == android.app.Activity.RESULT_OK) {
				// 设置平均评分
				try {
					// A missing float extra becomes 0.0. The value is stored as text, so 4.5f
					// becomes "4.5". If the list no longer has that index, the exception is caught
					// and printed.
					this.data.get(currentIndex).setDesignerLevel(
							String.valueOf(data
									.getFloatExtra("agvage", 0.0f)));
					designerAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this map exists when init fills it.
	 */
	private Map<String, String> bodyMap = new HashMap<String, String>();

	private void getData(int index) {
		// Only the request uses index. currentPage changes only when a response arrives, so a
		// failed pull-up retries the same page next time.
		bodyMap.put("currentPage", index + "");
		Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().getDesigner(context, bodyMap,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						// Any parse or append error is swallowed. The finally block still closes
						// the dialog and ends the refresh indicator.
						try {
							RespDesigner respDesigner = new Gson().fromJson(
									resp.result, RespDesigner.class);

							mesureMore(respDesigner.getTotalPage(),
									respDesigner.getCurrentPage());

							data.addAll(respDesigner.getRendreingsList());

							designerAdapter.notifyDataSetChanged();
						} catch (Exception e) {
						} finally {
							Util.dismissDialog();
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The failure path does the same cleanup, leaving data and the page
						// counters untouched.
						Util.dismissDialog();
						listView.onRefreshComplete();
						
					}
				});
	}

	/**
	 * Stores the server's page numbers, which decide whether the next pull-up fetches.
	 */
	private void mesureMore(int totalPage2, int currentPage2) {
		this.totalPage = totalPage2;
		this.currentPage = currentPage2;
	}

	public void loadData() {
		// Only the first call fetches, even if that fetch failed.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}

	}
	public void onResume() {
        super.onResume();
        // Starts analytics timing for the page, and onPause ends it under the same name.
        MobclickAgent.onPageStart("MainScreen"); //统计页面("MainScreen"为页面名称，可自定义)
       //友盟 页面开始计时
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");

    }

}
