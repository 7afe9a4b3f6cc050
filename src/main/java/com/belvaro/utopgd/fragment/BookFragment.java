/*
 * Shows a pull-to-refresh list of book entries fetched page by page from a server, with the list
 * kind chosen by type. The two-argument constructor inflates the view and wires the adapter, click
 * and refresh listeners. getData requests one page, and mesureMore takes the page counters from
 * the reply before items are appended to data. A pull-down, a RESULT_OK from the detail screen, or
 * MSG_REFRESH sent by the adapter through the shared handler all clear data and reload from page
 * 1. Pull-up asks for the next page until the server's total is reached.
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
import com.belvaro.utopgd.activity.V12UtopBookDesc;
import com.belvaro.utopgd.adapter.BookListAdapter;
import com.belvaro.utopgd.model.BookBean;
import com.belvaro.utopgd.model.RespBookList;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BookFragment extends Fragment implements Handler.Callback {

	private Context context;
	private View mContent;
	private PullToRefreshListView listView;
	private BookListAdapter bookListAdapter;
	private List<BookBean> data = new ArrayList<BookBean>();
	private int type;
	/**
	 * totalPage starts at Integer.MAX_VALUE so currentPage < totalPage holds until a reply reports
	 * the real count, and only mesureMore overwrites either value.
	 */
	private int currentPage = 1, totalPage = Integer.MAX_VALUE;
	private boolean hasCome = false;
	public static final int MSG_REFRESH = 1;
	private Handler handler;

	public BookFragment() {
	}

	/**
	 * The view is built here rather than in onCreateView, so this constructor must have run before
	 * the fragment is shown.
	 */
	public BookFragment(Context context, int type) {
		this.context = context;
		this.type = type;
		init();
	}

	private void init() {
		handler = new Handler(BookFragment.this);
		mContent = LayoutInflater.from(context).inflate(
				R.layout.utop_fragment_book, null);
		listView = (PullToRefreshListView) mContent
				.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);

		
		bookListAdapter = new BookListAdapter(context, data,handler);
		listView.setAdapter(bookListAdapter);
		listView.setOnRefreshListener(refreshListener2);
		
		listView.setEmptyView(new EmptyView(context).contentView);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list reports positions one ahead of data indices, so position 1 opens
			// data.get(0).
			go2Desc(position - 1);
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
			bookListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉拉取更多
			if (currentPage < totalPage) {
				// currentPage is not advanced here but only when the server's reply sets it, so
				// after a failed request the same page is asked for again.
				getData(currentPage + 1);
			} else {
				Handler handler = new Handler();
				// The refresh indicator is closed and the end-of-list toast shown one second
				// later.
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
		// mContent is reused across view creations, so it is detached from any earlier parent
		// before being returned.
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if (parent != null) {
			parent.removeView(mContent);
		}
		return mContent;
	}

	private void go2Desc(int pos) {
		Intent intent = new Intent(context,V12UtopBookDesc.class);
		intent.putExtra("bean", data.get(pos));
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the detail screen triggers a full reload from page 1.
		if (resultCode == android.app.Activity.RESULT_OK) {
			this.data.clear();
			bookListAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(currentPage);
		}
	}

	private void getData(int index) {

		HttpInterfaceImpl.getInstance().getSubscribeList(context, type, index,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							Log.e("BookFrament", "getDataresp.result=="
									+ resp.result);

							RespBookList respBookList = new Gson().fromJson(
									resp.result, RespBookList.class);

							// For example, a reply with totalPage 3 and currentPage 2 lets one
							// more pull-up fetch page 3.
							mesureMore(respBookList.getTotalPage(),
									respBookList.getCurrentPage());

							// Items are appended, so every reload path clears data first.
							data.addAll(respBookList.getRendreingsList());

							bookListAdapter.notifyDataSetChanged();

						} catch (Exception e) {
						} finally {
							// Any exception while parsing is dropped, yet this block still closes
							// the dialog and the refresh indicator.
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

	private void mesureMore(int totalPage2, int currentPage2) {
		this.totalPage = totalPage2;
		this.currentPage = currentPage2;
	}

	public void loadData() {
		// hasCome makes only the first call fetch, and later calls do nothing.
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// This message comes through the handler given to the adapter, and unlike a pull-down it
		// does not notify the adapter before fetching.
		case MSG_REFRESH:
			data.clear();
			currentPage = 1;
			getData(currentPage);
			break;

		default:
			break;
		}
		return false;
	}
	public void onResume() {
        super.onResume();
        // The page timing started here is ended in onPause under the same page name.
        MobclickAgent.onPageStart("MainScreen"); //统计页面("MainScreen"为页面名称，可自定义)
       //友盟 页面开始计时
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");

    }

}
