/*
 * Shows a paged, pull-to-refresh list of orders loaded from the server, with the request chosen by
 * the integer "id" extra of the launching intent. Each successful page reply is parsed into
 * V12RespOrder. Its rows are appended to data, the list the adapter was built with. Its page
 * numbers are stored through mesureMore, so that pull-up knows whether another page exists.
 * Pull-down, a RESULT_OK from the detail screen and a MSG_REFRESH message on handler all clear
 * data and request page 1 again. Tapping a row opens V12UtopOrderDesc with that order's fields.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.adapter.V12DynamicAdapter;
import com.belvaro.utopgd.model.V12OrderBean;
import com.belvaro.utopgd.model.V12RespOrder;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.List;

//type 99 is Dynamic
public class V12UtopOrderListWithType extends BaseActivity implements Handler.Callback {
	private PullToRefreshListView listView;
	private Handler handler;
	public final static int MSG_REFRESH = 1;
	private TextView ordName;
	private V12DynamicAdapter orderListAdapter;
	private List<V12OrderBean> data = new ArrayList<V12OrderBean>();
	/**
	 * totalPage starts at Integer.MAX_VALUE so a pull-up before any reply still asks for the next
	 * page; both counters are then overwritten only from server replies.
	 */
	private int type, currentPage = 1, totalPage = Integer.MAX_VALUE;

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Success handlers append rather than replace, so the list must be emptied before page
			// 1 is requested again, or old rows would stay above the new ones.
			data.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// currentPage is not advanced here; only the reply moves it. Example: a reply with
			// currentPage 2 and totalPage 3 lets the next pull-up request page 3, after which 3 <
			// 3 fails and no request is sent.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// With no request to wait for, the refresh indicator is closed and the toast shown
				// one second later.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(V12UtopOrderListWithType.this, "没有更多了...", Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position passed here is one higher than the matching index in data, so one is
			// subtracted before looking up the order.
			go2Desc(position - 1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v12utop_order_listwith_type);
		init();
		// A missing extra gives -1, the general order list. A value other than 99, 4 or -1 makes
		// getData send no request at all.
		type = getIntent().getIntExtra("id", -1);
		ordName.setText(getIntent().getStringExtra("name"));
		getData(currentPage);
	}

	private void init() {
		handler = new Handler(this);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		ordName = (TextView) findViewById(R.id.ordName);
		listView.setOnItemClickListener(itemClickListener);
		orderListAdapter = new V12DynamicAdapter(this, data, handler);
		listView.setAdapter(orderListAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(this).contentView);
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Request code 0 is not checked on return; onActivityResult reloads on any RESULT_OK.
	 */
	private void go2Desc(int pos) {
		Intent i = new Intent(this, V12UtopOrderDesc.class);
		i.putExtra("orderCode", data.get(pos).getOrderCode());
		i.putExtra("orderStatus", data.get(pos).getOrderState());
		i.putExtra("orderStatusName", data.get(pos).getStateName());
		i.putExtra("orderTotalFee", data.get(pos).getOrderTotalFee());
		startActivityForResult(i, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			this.data.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}
	}

	/**
	 * index is the page number to fetch. All three branches parse the same V12RespOrder shape. A
	 * parse error is swallowed, leaving data and the page counters unchanged, but the finally
	 * block still closes the dialog and the refresh indicator.
	 */
	private void getData(int index) {
		if (type == 99) {
			HttpInterfaceImpl.getInstance().getDynamiction(this, index, new QTTRequestCallBack(this) {
				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					super.onSuccess(resp);
					try {
						V12RespOrder respOrder = new Gson().fromJson(resp.result, V12RespOrder.class);
						// Page counters are stored before the rows are appended; if the reply has
						// no list, addAll throws after the counters have already moved.
						mesureMore(respOrder.getTotalPage(), respOrder.getCurrentPage());
						data.addAll(respOrder.getOrderInfoList());
						orderListAdapter.notifyDataSetChanged();
					} catch (Exception e) {
					} finally {
						Util.dismissDialog();
						listView.onRefreshComplete();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// On failure data and the counters stay as they were, so the next pull-up
					// retries the same page.
					super.onFailure(error, msg);
					listView.onRefreshComplete();
				}
			});
		} else if (type == 4) {
			HttpInterfaceImpl.getInstance().getWaitingTrusteeshipList(this, type, index, new QTTRequestCallBack(this) {

				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					super.onSuccess(resp);
					try {
						V12RespOrder respOrder = new Gson().fromJson(resp.result, V12RespOrder.class);
						mesureMore(respOrder.getTotalPage(), respOrder.getCurrentPage());
						data.addAll(respOrder.getOrderInfoList());
					} catch (Exception e) {
					} finally {
						Util.dismissDialog();
						listView.onRefreshComplete();
						orderListAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					listView.onRefreshComplete();
				}
			});
		} else if (type == -1) {
			HttpInterfaceImpl.getInstance().getOrderList(this, type, index, new QTTRequestCallBack(this) {

				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					super.onSuccess(resp);
					try {
						V12RespOrder respOrder = new Gson().fromJson(resp.result, V12RespOrder.class);
						mesureMore(respOrder.getTotalPage(), respOrder.getCurrentPage());
						data.addAll(respOrder.getOrderInfoList());
					} catch (Exception e) {
					} finally {
						Util.dismissDialog();
						listView.onRefreshComplete();
						orderListAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					listView.onRefreshComplete();
				}
			});
		}
	}

	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Unlike pull-down, this clears data without notifying the adapter first; rows redraw only
		// when the reply's success handler calls notifyDataSetChanged.
		switch (msg.what) {
		case MSG_REFRESH:
			data.clear();
			currentPage = 1;
			getData(currentPage);
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
