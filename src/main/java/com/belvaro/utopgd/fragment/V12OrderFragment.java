/*
 * Shows a paged list of service orders, where type picks the request. Type 1 calls getDynamiction,
 * type 2 calls getWaitingTrusteeshipList with a fixed 4, and any other value calls getOrderList
 * with -1. Each reply sets currentPage and totalPage and appends its orders to data, which the
 * adapter shows. Four paths reset the list and reload page 1: a pull-down, a RESULT_OK return from
 * the detail screen, refresh(), and a MSG_REFRESH message sent to the handler the adapter is
 * given. The first fetch waits for loadData, and the view is built once and reused by each
 * onCreateView.
 */
package com.belvaro.utopgd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.belvaro.utopgd.activity.V12UtopOrderDesc;
import com.belvaro.utopgd.adapter.V12OrderListAdapter;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.V12OrderBean;
import com.belvaro.utopgd.model.V12RespOrder;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 12.订单Fragment
 */
public class V12OrderFragment extends Fragment implements Handler.Callback {
	/**
	 * Message code checked in handleMessage; the adapter receives the handler in init and can send
	 * this code to make the list reload from page 1.
	 */
	public static final int MSG_REFRESH = 0x01;
	private View mContent;
	private Context context;
	private int type;
	private PullToRefreshListView listView;

	private List<V12OrderBean> data = new ArrayList<>();
	private V12OrderListAdapter orderListAdapter;
	private int currentPage = 1;
	/**
	 * Largest int so a pull-up can fetch before the first reply sets the real page count.
	 */
	private int totalPage = Integer.MAX_VALUE;

	/**
	 * Guards loadData so the first fetch runs only once per fragment instance.
	 */
	private boolean hasCome = false;

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			data.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Example: a reply with totalPage 2 and currentPage 1 lets a pull-up fetch page 2;
			// after that reply both are 2 and the else branch runs instead.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT)
								.show();
					}
				}, 1000);
			}
		}
	};

	/**
	 * Built in init with this fragment as its Callback, so its messages are delivered to
	 * handleMessage on the looper of the thread that ran init.
	 */
	private android.os.Handler handler;

	public V12OrderFragment() {
	}

	/**
	 * @param context
	 *            上下文
	 * @param type
	 *            订单类型
	 */
	public V12OrderFragment(Context context, int type) {
		// Each of types -1, 1 and 2 adds one operation-log entry with its own code and the local
		// time; any other type logs nothing.
		if (type == -1) {
			UILApplication.logOperator.add(new TLog("查看全部服务订单.",
					"67", DoDate.getLocalTime()));
		} else if (type == 1) {
			UILApplication.logOperator.add(new TLog("查看进行中服务订单.",
					"68", DoDate.getLocalTime()));
		} else if (type == 2) {
			UILApplication.logOperator.add(new TLog("查看已完成服务订单.",
					"69", DoDate.getLocalTime()));
		}
		this.context = context;
		this.type = type;
		Bundle arguments = new Bundle();
		arguments.putInt("type", type);
		// Only type goes into the arguments, which is all onCreateView needs to rebuild the view
		// after the system recreates the fragment through the no-arg constructor.
		setArguments(arguments);
		init();
	}

	private void init() {
		handler = new android.os.Handler(this);
		mContent = LayoutInflater.from(context).inflate(
				R.layout.utop_fragment_book, null);
		listView = (PullToRefreshListView) mContent
				.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		// The adapter gets both this fragment and the handler, so a reload it asks for arrives
		// through handleMessage.
		orderListAdapter = new V12OrderListAdapter(context, data, this, handler);
		listView.setAdapter(orderListAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// mContent is null only when the no-arg constructor was used, so context and type come
		// from the attached activity and the saved arguments.
		if (mContent == null) {
			context = getActivity();
			type = getArguments().getInt("type");
			init();
		}
		// A View can have only one parent, so the cached view is removed from any earlier parent
		// before it is returned; adding it again while attached would throw IllegalStateException.
		ViewGroup viewGroup = (ViewGroup) mContent.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(mContent);
		}
		return mContent;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Position 1 is treated as the first order, so one is subtracted to index into data.
			go2Desc(position - 1);
		}
	};

	private void go2Desc(int pos) {
		Intent intent = new Intent(context, V12UtopOrderDesc.class);
		// The detail screen gets the tapped order's code, state, state name and total fee.
		intent.putExtra("orderCode", data.get(pos).getOrderCode());
		intent.putExtra("orderStatus", data.get(pos).getOrderState());
		intent.putExtra("orderStatusName", data.get(pos).getStateName());
		intent.putExtra("orderTotalFee", data.get(pos).getOrderTotalFee());
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is the value of Activity.RESULT_OK. The parameter named data hides the list field, so
		// the list is reached through this.data.
		if (resultCode == -1) {
			// 刷新
			this.data.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}
	}

	private void getData(int mCurrentPage) {
		if (type == 1) {//进行中
			HttpInterfaceImpl.getInstance().getDynamiction(context, mCurrentPage,
					new QTTRequestCallBack(context) {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							// In this branch any parse exception is dropped, and finally both
							// dismisses the dialog and ends the refresh indicator.
							try {
								V12RespOrder respOrder = new Gson().fromJson(
										responseInfo.result, V12RespOrder.class);
								mesureMore(respOrder.getTotalPage(),
										respOrder.getCurrentPage());
								data.addAll(respOrder.getOrderInfoList());
								orderListAdapter.notifyDataSetChanged();
							} catch (Exception e) {
							} finally {
								Util.dismissDialog();
								listView.onRefreshComplete();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// On failure this branch also calls onRefreshComplete, so the
							// refresh header goes away.
							super.onFailure(arg0, arg1);
							listView.onRefreshComplete();
						}
					});
		} else if (type == 2) {//已完成
			HttpInterfaceImpl.getInstance().getWaitingTrusteeshipList(context,
					4, mCurrentPage, new QTTRequestCallBack(context) {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							try {
								// The raw reply is logged at error level before it is parsed.
								Log.e("V12OrderFragment",
										"initDataresponseInfo.result=="
												+ responseInfo.result);
								V12RespOrder respOrder = new Gson().fromJson(
										responseInfo.result, V12RespOrder.class);
								mesureMore(respOrder.getTotalPage(),
										respOrder.getCurrentPage());
								data.addAll(respOrder.getOrderInfoList());
							} catch (Exception e) {
							} finally {
								Util.dismissDialog();
								listView.onRefreshComplete();
								// Here notifyDataSetChanged sits in finally, so the adapter is
								// told to redraw even when parsing fails.
								orderListAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							super.onFailure(arg0, arg1);
							listView.onRefreshComplete();
						}
					});
		} else {//全部
			// The all-orders branch does not dismiss the dialog the other branches dismiss.
			HttpInterfaceImpl.getInstance().getOrderList(context, -1,
					mCurrentPage, new QTTRequestCallBack(context) {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							try {
								V12RespOrder respOrder = new Gson().fromJson(
										responseInfo.result, V12RespOrder.class);
								mesureMore(respOrder.getTotalPage(),
										respOrder.getCurrentPage());
								data.addAll(respOrder.getOrderInfoList());
								orderListAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								// A parse failure in this branch is logged under the EXP tag
								// instead of being dropped silently.
								Log.e("EXP", "Http Parse EXP");
							} finally {
								listView.onRefreshComplete();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							super.onFailure(arg0, arg1);
							listView.onRefreshComplete();
						}
					});
		}
	}

	private void mesureMore(int mTotalPage, int mCurrentPage) {
		// Server values replace the local counters, which drive the pull-up check against
		// totalPage.
		totalPage = mTotalPage;
		currentPage = mCurrentPage;
	}

	/**
	 * 懒加载
	 */
	public void loadData() {
		if (!hasCome) {
			// The first call fetches currentPage, which is 1 unless a refresh already moved it;
			// later calls do nothing.
			getData(currentPage);
			hasCome = true;
		}
	}


	/**
	 * 刷新列表
	 */
	public void refresh() {
		// Same reset as a pull-down: clear the rows, redraw, set page 1 and fetch it.
		data.clear();
		orderListAdapter.notifyDataSetChanged();
		currentPage = 1;
		getData(1);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_REFRESH:
				data.clear();
				orderListAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData(1);
				break;
		}
		// Returning false lets the Handler's own handleMessage run as well, and for a plain
		// android.os.Handler that does nothing further.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics page timing, paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("MainScreen"); //统计页面
	}


	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
