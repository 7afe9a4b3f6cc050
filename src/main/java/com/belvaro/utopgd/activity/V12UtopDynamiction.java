/*
 * Shows a paged list of dynamic entries fetched through HttpInterfaceImpl.getDynamiction,
 * appending each page to data, which the adapter shares. currentPage and totalPage come from each
 * server reply. A pull-down, a RESULT_OK return from the detail screen, and a MSG_REFRESH message
 * sent through the Handler given to the adapter all clear the list and reload page 1. A pull-up
 * asks for the next page only while currentPage is below totalPage.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

/** 动态列表
 */
public class V12UtopDynamiction extends BaseActivity implements Handler.Callback {

	public static final int MSG_REFRESH = 1;
	private Handler handler;
	
	private PullToRefreshListView listView;
	private V12DynamicAdapter orderListAdapter;
	private List<V12OrderBean> data = new ArrayList<V12OrderBean>();
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so a pull-up is allowed before the first reply sets the real
	 * count.
	 */
	private int totalPage = Integer.MAX_VALUE;//页码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v12utop_dynamiction);
		init();
		getData(currentPage);
	}

	private void init() {
		handler = new Handler(this);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		orderListAdapter = new V12DynamicAdapter(this, data, handler);
		listView.setAdapter(orderListAdapter);

		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(this).contentView);

		//返回
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//跳转到详情
	private void go2Desc(int pos) {
		Intent intent=new Intent(V12UtopDynamiction.this,V12UtopOrderDesc.class);
		// Passes the tapped entry's order code, state, state name and total fee. The result comes
		// back in onActivityResult.
		intent.putExtra("orderCode", data.get(pos).getOrderCode());
		intent.putExtra("orderStatus", data.get(pos).getOrderState());
		intent.putExtra("orderStatusName",data.get(pos).getStateName());
		intent.putExtra("orderTotalFee", data.get(pos).getOrderTotalFee());
		startActivityForResult(intent, 0);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			//重新加载数据.
			data.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}
	}

	/**
	 * 加载数据
	 * @param index 页码,1开始
	 */
	private void getData(int index) {
		// Appends rather than replaces, so any caller that wants a fresh list clears data first.
		HttpInterfaceImpl.getInstance().getDynamiction(this, index, new QTTRequestCallBack(this){

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
				try {
					V12RespOrder orderResp = new Gson().fromJson(resp.result, V12RespOrder.class);
					
					// Stores the page numbers from the reply, not the index that was requested.
					mesureMore(orderResp.getTotalPage(), orderResp.getCurrentPage());		
					
					data.addAll(orderResp.getOrderInfoList());
					orderListAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				} finally {
					// Any parse or null error in the try block is swallowed, but the dialog and
					// the refresh indicator are cleared either way.
					Util.dismissDialog();
					listView.onRefreshComplete();
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * 上拉加载设置控制
	 * @param totalPage
	 * @param currentPage
	 */
	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			data.clear();
			orderListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// With totalPage 3 and currentPage 3, no request is made; the spinner stops after 1 s
			// with a "no more" toast.
			if (currentPage < totalPage) {
				getData(currentPage+1);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(V12UtopDynamiction.this, "没有更多了...", Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked position is one ahead of the index into data, so 1 is subtracted;
			// position 1 opens data.get(0).
			go2Desc(position - 1);
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REFRESH:
			// Unlike the pull-down path, this one does not notify the adapter before the reload.
			data.clear();
			currentPage = 1;
			getData(currentPage);
			break;
		default:
			break;
		}
		// Returning false means the Handler also runs its own handleMessage.
		return false;
	}

}
