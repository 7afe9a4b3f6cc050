/*
 * Lists goods orders, requested with mType, in a pull-to-refresh list and opens an order's detail
 * screen on tap. mType is also stored in the fragment arguments. That way, a fragment the system
 * recreates through the no-argument constructor recovers it in onCreateView before init builds the
 * adapter. Data loads lazily: loadData fetches the first page once, guarded by the inherited
 * hasCome flag, and later pages come from pull-up while currentPage is below totalPage. State
 * changes come back through onActivityResult from the detail screen or through changeOrderState,
 * and both rewrite the matching order in the shared list and redraw.
 */
package com.belvaro.utopgd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.activity.EmptyView;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UILApplication;
import com.belvaro.utopgd.activity.UtopGoodsOrderDesc;
import com.belvaro.utopgd.adapter.GoodsOrderAdapter;
import com.belvaro.utopgd.model.GoodsOrderBean;
import com.belvaro.utopgd.model.RespGoodsOrder;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GoodsOrderFragment extends UIFragment {
	private View mContent;
	private Context context;
	private PullToRefreshListView listView;
	private List<GoodsOrderBean> data = new ArrayList<GoodsOrderBean>();
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE, so before any response a pull-up passes the paging check and
	 * requests page currentPage + 1.
	 */
	private int totalPage = Integer.MAX_VALUE;
	private GoodsOrderAdapter OrderListAdapter;
	private int mType;// 1:全部订单 2:已完成订单
	
	public GoodsOrderFragment() {
	}

	public GoodsOrderFragment(Context _context, int type) {
		context = _context;
		mType = type;
		Bundle arguments = new Bundle();
		arguments.putInt("type", type);
		setArguments(arguments);
		if (mType == 1) {
			// 统计功能代码
			UILApplication.logOperator.add(new TLog(
			"查看全部商品订单.",
			"87", DoDate.getLocalTime()));
		} else if (mType == 2) {
			UILApplication.logOperator.add(new TLog(
					"查看已完成商品订单.",
					"88", DoDate.getLocalTime()));
		}
		// The view is built here, or in the first onCreateView of a fragment the system recreates.
		init();
	}

	private void init() {
		mContent = LayoutInflater.from(context).inflate(
				R.layout.utop_refund_layout, null);
		listView = (PullToRefreshListView) mContent
				.findViewById(R.id.pull_refresh_list);
		listView.setOnItemClickListener(itemClickListener);
		// The adapter also receives mType, so mType must be set before init runs. Both
		// construction paths assign it first.
		OrderListAdapter = new GoodsOrderAdapter(context, data, mType);
		listView.setAdapter(OrderListAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContent == null) {
			context = getActivity();
			// Restores the type saved by the typed constructor, since the no-argument constructor
			// leaves mType at zero.
			mType = getArguments().getInt("type");
			init();
		}
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if (parent != null) {
			parent.removeView(mContent);
		}
		return mContent;
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			data.clear();
			OrderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT)
								.show();
					}
				}, 1000);
			}
		}
	};
	public static final int MSG_REFRESH = 1;
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// Shifts the tapped position back by one for the pull-to-refresh header so that it
			// indexes data.
			go2Desc(pos - 1);
		}
	};

	private void go2Desc(int pos) {
		Intent intent = new Intent(context, UtopGoodsOrderDesc.class);
		intent.putExtra("orderId", data.get(pos).getOrderId());
		// Uses request code 0. onActivityResult handles the result without checking the request
		// code.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Expects orderId, state and stateName extras, and state defaults to 0 when absent. Only
		// the first order with a matching id is updated, and the adapter is notified even when no
		// order matches.
		if (resultCode == Activity.RESULT_OK && data != null) {
			String orderId = data.getStringExtra("orderId");
			int state = data.getIntExtra("state", 0);
			String stateName = data.getStringExtra("stateName");
			for (int i = 0; i < this.data.size(); i++) {
				if (this.data.get(i).getOrderId().equals(orderId)) {
					this.data.get(i).setState(state);
					this.data.get(i).setStateName(stateName);
					break;
				}
			}
			OrderListAdapter.notifyDataSetChanged();
		}

	}

	public void getData(int currentPage) {
		HttpInterfaceImpl.getInstance().getGoodsOrderList(context,
				currentPage, mType, new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							// A parse failure or a null result ends in the catch and leaves the
							// list unchanged. The finally block still dismisses the dialog and
							// stops the indicator.
							RespGoodsOrder data = new Gson().fromJson(
									resp.result, RespGoodsOrder.class);
							// For example, totalPage 4 with currentPage 1 makes the next pull-up
							// request page 2.
							mesureMore(data.getTotalPage(),
									data.getCurrentPage());
							GoodsOrderFragment.this.data.addAll(data
									.getOrderList());
							OrderListAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure is left to the base callback; this class only stops the
						// refresh indicator here.
						super.onFailure(error, msg);
						listView.onRefreshComplete();
					}
				});
	}

	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	@Override
	public void loadData() {
		// After the first call, loadData never fetches again. Later reloads go through refresh or
		// pull-down.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	/**
	 * Does the same reset as pull-down, but can be called from outside the list.
	 */
	public void refresh() {
		data.clear();
		OrderListAdapter.notifyDataSetChanged();
		currentPage = 1;
		getData(1);
	}

	@Override
	public void changeOrderState(int stateId, String stateName, String orderId) {
		// Unlike onActivityResult, this updates every order with the given id, not just the first.
		for (GoodsOrderBean goodsOrderBean : data) {
			if (goodsOrderBean.getOrderId().equals(orderId)) {
				goodsOrderBean.setState(stateId);
				goodsOrderBean.setStateName(stateName);
			}
		}
		OrderListAdapter.notifyDataSetChanged();
	}
	@Override
	public void onResume() {
		super.onResume();
		// The analytics page start and end calls are paired under the same page name, one in
		// onResume and one in onPause.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
