/*
 * Shows a paged, pull-to-refresh list of knowledge items of one type, fetched page by page from
 * the server. Each response is parsed with Gson into RespKownledge and appended to knowledgeData,
 * the list the adapter draws from. The view is built once, either in the two-argument constructor
 * or lazily in onCreateView from the saved arguments, and the same view is reused afterwards.
 * Nothing is fetched until loadData is called. After that, pulling down reloads page 1 and pulling
 * up asks for the next page while currentPage is below totalPage.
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
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.activity.EmptyView;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopBrainTonicDesc;
import com.belvaro.utopgd.adapter.BrainTonicAdapter;
import com.belvaro.utopgd.model.Knowledge;
import com.belvaro.utopgd.model.RespKownledge;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeFragment extends Fragment {
	private View mContent;
	private Context context;
	private PullToRefreshListView listView;
	/**
	 * The adapter holds this same list, so every change must be followed by notifyDataSetChanged.
	 * Successful responses append to it, and pulling down clears it.
	 */
	private List<Knowledge> knowledgeData = new ArrayList<Knowledge>();
	private BrainTonicAdapter adapter;

	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE, so a pull-up before any response still requests the next page.
	 * Each successful response then replaces it with the server's total.
	 */
	private int totalPage = Integer.MAX_VALUE;
	private int kownledgeType;
	/**
	 * Lets loadData start the first request only once per fragment instance.
	 */
	private boolean hasCome = false;

	public KnowledgeFragment() {
	}

	/**
	 * The type is also stored in the arguments so that an instance rebuilt through the empty
	 * constructor can read it back in onCreateView.
	 */
	public KnowledgeFragment(Context pContext, int kownledgeType) {
		context = pContext;
		this.kownledgeType = kownledgeType;
		Bundle arguments = new Bundle();
		arguments.putInt("kownledgeType", kownledgeType);
		setArguments(arguments);
		init();
	}

	private void init() {
		// 初始化列表视图
		mContent = LayoutInflater.from(context).inflate(
				R.layout.utop_fragment_braintonic, null);
		listView = (PullToRefreshListView) mContent
				.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(refreshListener2);
		adapter = new BrainTonicAdapter(context, knowledgeData);
		listView.setAdapter(adapter);
		listView.setEmptyView(new EmptyView(context).contentView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container, Bundle savedInstanceState) {
		// mContent is null only when the empty constructor was used. The context and type then
		// come from the host activity and the arguments.
		if (mContent == null) {
			context = getActivity();
			kownledgeType = getArguments().getInt("kownledgeType");
			init();
		}
		// The cached view may still be attached to a previous container, and Android throws if a
		// view with a parent is added again.
		ViewGroup parent = (ViewGroup) mContent.getParent();
		if (parent != null) {
			parent.removeView(mContent);
		}
		return mContent;
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clearing before the request means the list ends up holding page 1 only, rather than
			// old rows followed by page 1 again.
			knowledgeData.clear();
			adapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: currentPage 2 and totalPage 3 request page 3. At 3 of 3, the refresh is
			// completed after 1000 ms and a toast is shown instead.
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

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 列表带有下拉刷新头部，位置需减一
			go2Desc(knowledgeData.get(position - 1));
		}
	};

	/**
	 * 根据pageIndex获取知识列表
	 * 
	 * @param pageIndex
	 * @return void
	 */
	private void getData(int pageIndex) {
		Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().getKnowledge(context, kownledgeType,
				pageIndex, new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							RespKownledge kownledgeResp = new Gson().fromJson(
									resp.result, RespKownledge.class);
							// mesureMore takes both counters from the server's reply, so the next
							// pull-up asks for one more than the page the server reported.
							mesureMore(kownledgeResp.getTotalPage(),
									kownledgeResp.getCurrentPage());
							// 为了知识的列表分页总页面；
							totalPage = kownledgeResp.getTotalPage();
							knowledgeData.addAll(kownledgeResp
									.getKnowledgeList());
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
						} finally {
							// Runs even when parsing fails, so the dialog and the refresh header
							// never stay open after a reply.
							Util.dismissDialog();
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Util.dismissDialog();
						listView.onRefreshComplete();
					}
				});

	}

	/**
	 * 跳转知识详情
	 * 
	 * @param bean
	 * @return void
	 */
	private void go2Desc(Knowledge bean) {
		Intent intent = new Intent(context, UTopBrainTonicDesc.class);
		// This putExtra overload requires Knowledge to be Serializable or Parcelable.
		intent.putExtra("bean", bean);
		startActivity(intent);

	}

	/**
	 * 判断是否还有更多
	 * 
	 * @param pTotalPage
	 * @param pCurrentPage
	 * @return void
	 */
	private void mesureMore(int pTotalPage, int pCurrentPage) {
		totalPage = pTotalPage;
		currentPage = pCurrentPage;
	}

	/**
	 * The first call loads currentPage, which is still 1 unless a pull-down has already run. Later
	 * calls do nothing.
	 */
	public void loadData() {
		if (!hasCome) {
			getData(currentPage);
			hasCome = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
