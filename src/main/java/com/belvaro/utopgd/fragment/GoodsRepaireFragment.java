/*
 * Shows a paged list of repair after-sale records, built the same way as the refund list and
 * reusing its layout. Data is fetched page by page, appended to the list the adapter reads, and
 * cleared for a restart at page one on pull-down or on MSG_REFRESH. A tapped row opens the repair
 * detail screen, and the state it returns is written into the matching record in place.
 */
package com.belvaro.utopgd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.activity.EmptyView;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UtopGoodsRepaireDesc;
import com.belvaro.utopgd.adapter.RepaireListAdapter;
import com.belvaro.utopgd.model.GoodsRepaireBean;
import com.belvaro.utopgd.model.RespGoodsRepaire;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class GoodsRepaireFragment extends UIFragment implements
		Handler.Callback {

	private List<GoodsRepaireBean> data = new ArrayList<GoodsRepaireBean>();
	/**
	 * Page number taken from the latest server response; the next pull-up asks for one more.
	 */
	private int currentPage = 1;
	/**
	 * Stays at Integer.MAX_VALUE until a response arrives, so early pull-ups always issue a
	 * request.
	 */
	private int totalPage = Integer.MAX_VALUE;
	private PullToRefreshListView listView;
	private View mContent;
	private Context context;
	public static final int MSG_REFRESH = 1;
	private RepaireListAdapter repaireListAdapter;

	public GoodsRepaireFragment() {
	}

	/**
	 * Inflates the views right away with this context; the no-argument constructor defers this to
	 * onCreateView, which uses the host activity.
	 */
	public GoodsRepaireFragment(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		mContent = LayoutInflater.from(context).inflate(
				R.layout.utop_refund_layout, null);
		listView = (PullToRefreshListView) mContent
				.findViewById(R.id.pull_refresh_list);
		listView.setOnItemClickListener(itemClickListener);
		repaireListAdapter = new RepaireListAdapter(context, data);
		listView.setAdapter(repaireListAdapter);
		listView.setOnRefreshListener(refreshListener2);
		listView.setEmptyView(new EmptyView(context).contentView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only the first time; afterwards the same view, with its loaded rows, is handed
		// back.
		if (mContent == null) {
			context = getActivity();
			init();
		}
		// The cached view may still belong to a previous container, and a view with a parent
		// cannot be added elsewhere, so it is removed first.
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if (parent != null) {
			parent.removeView(mContent);
		}
		return mContent;
	}

	private OnRefreshListener2<ListView> refreshListener2 = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			data.clear();
			repaireListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: with totalPage 2 and currentPage 1, page 2 is requested; once both are 2,
			// only the delayed indicator close and toast run.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(context, "没有更多了...",
								Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}

	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions are one higher than the data index, so the second record, at position 2,
			// reads data.get(1).
			go2Desc(position - 1);
		}

	};

	private void go2Desc(int pos) {
		Intent intent = new Intent(context, UtopGoodsRepaireDesc.class);
		// Sends the after-sale id under the key "Id"; the result comes back under "afterSaleId".
		intent.putExtra("Id", data.get(pos).getAfterSaleId());
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one go2Desc uses.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			if (data != null) {
				String afterSaleId = data.getStringExtra("afterSaleId");
				int state = data.getIntExtra("state", 0);
				String stateName = data.getStringExtra("stateName");
				// Stops at the first record with an equal after-sale id; if none matches, no
				// record changes.
				for (int i = 0; i < this.data.size(); i++) {
					if (this.data.get(i).getAfterSaleId().equals(afterSaleId)) {
						this.data.get(i).setState(state);
						this.data.get(i).setStateName(stateName);
						break;
					}
				}
				repaireListAdapter.notifyDataSetChanged();
			}
		}
	}

	private void getData(int index) {
		HttpInterfaceImpl.getInstance().getRepaireOrderList(context, index,
				new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							RespGoodsRepaire respOrder = new Gson().fromJson(
									resp.result, RespGoodsRepaire.class);
							// Takes both counters from the response, so currentPage follows the
							// server even when it returns a page other than the one requested.
							mesureMore(respOrder.getTotalPage(),
									respOrder.getCurrentPage());
							data.addAll(respOrder.getAfterSaleList());
							repaireListAdapter.notifyDataSetChanged();
						} catch (Exception e) {
						} finally {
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

	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	public void loadData() {
		// The hasCome flag limits this to a single fetch of the current page.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REFRESH:
			data.clear();
			currentPage = 1;
			getData(1);
			break;
		}
		// Returning false means the Handler's own handleMessage also runs after this one.
		return false;
	}

	@Override
	public void changeOrderState(int stateId, String stateName,
			String orderCode) {

	}

}
