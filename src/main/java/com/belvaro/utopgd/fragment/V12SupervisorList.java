/*
 * Shows a pull-to-refresh list of supervisors whose query fields live in bodyMap: keyword and row
 * count are set once, sortType by the radio group, and currentPage on each request. A sort change
 * clears the list and resets paging, pull-down reloads page 1, and pull-up asks for the next page
 * until currentPage reaches the server's totalPage. Each answer appends its supervisors to data,
 * the list the adapter shows, and stores the page numbers it reports. Tapping a row bumps its
 * browse count locally, passes the view to PageViewUp and opens the detail screen.
 */
package com.belvaro.utopgd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.activity.EmptyView;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopSupervisorSearch;
import com.belvaro.utopgd.activity.V13UTopSupervisorDesc;
import com.belvaro.utopgd.adapter.V12SupervisorAdapter;
import com.belvaro.utopgd.model.RespSupervisor;
import com.belvaro.utopgd.model.UTopSupervisor;
import com.belvaro.utopgd.service.PageViewUp;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选监理: the supervisors by rating or by popularity, loaded page by page, with a search.
 */
public class V12SupervisorList extends FragmentActivity {
	/**
	 * Sent as sortType; TYPE_HOT is also passed to the adapter through setHot.
	 */
	private static final int TYPE_STAR = 1;// 星级
	private static final int TYPE_HOT = 2;// 人气

	private PullToRefreshListView listView;
	private V12SupervisorAdapter supervisorAdapter;
	private List<UTopSupervisor> data = new ArrayList<UTopSupervisor>();
	private Map<String, String> bodyMap = new HashMap<String, String>();
	private int currentPage = 1;
	/**
	 * Pull-up asks for more pages until the first answer tells the real page count.
	 */
	private int totalPage = Integer.MAX_VALUE;

	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any checked id other than radBtnHot falls back to TYPE_STAR.
			int sortType = checkedId == R.id.radBtnHot ? TYPE_HOT : TYPE_STAR;
			supervisorAdapter.setHot(sortType == TYPE_HOT);
			bodyMap.put("sortType", String.valueOf(sortType));
			// Rows of the old sort are dropped before the new first page arrives, and totalPage is
			// reset so pull-up works again until the new answer gives its count.
			data.clear();
			supervisorAdapter.notifyDataSetChanged();
			currentPage = 1;
			totalPage = Integer.MAX_VALUE;
			getData(1);
		}
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// totalPage is kept here; the page 1 answer overwrites it.
			data.clear();
			supervisorAdapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: after page 2 of 3 loads, currentPage is 2, so pull-up asks for page 3; once
			// it loads, 3 < 3 is false and the toast shows instead.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// No request runs in this branch, so this posted runnable is what ends the pull-up
				// indicator, one second later, together with the toast.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
						Toast.makeText(V12SupervisorList.this, "没有更多了...", Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The pull-to-refresh list counts its header as row 0.
			go2SupervisorDesc(data.get(position - 1));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v12utop_supervisor);
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.imgSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(V12SupervisorList.this, UTopSupervisorSearch.class));
			}
		});
		bodyMap.put("keyword", "");
		// Each requested page holds up to 15 rows.
		bodyMap.put("requestRow", String.valueOf(15));

		supervisorAdapter = new V12SupervisorAdapter(this, data);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setEmptyView(new EmptyView(this).contentView);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(refreshListener2);
		listView.setAdapter(supervisorAdapter);

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedListener);
		// Checking the first button loads the first page.
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
	}

	private void go2SupervisorDesc(UTopSupervisor uTopSupervisor) {
		// The shown browse count rises at once, so the row reflects the visit without a reload.
		uTopSupervisor.setBrowsePoints(uTopSupervisor.getBrowsePoints() + 1);
		supervisorAdapter.notifyDataSetChanged();
		new PageViewUp(this, "6", uTopSupervisor.getSupervisorId()).postPageViewUp();
		Intent intent = new Intent(this, V13UTopSupervisorDesc.class);
		intent.putExtra("uTopSupervisor", uTopSupervisor);
		startActivity(intent);
	}

	private void getData(int page) {
		// bodyMap is shared by every request, so the page set here goes out with the current
		// sortType, keyword and row count.
		bodyMap.put("currentPage", String.valueOf(page));
		HttpInterfaceImpl.getInstance().querySupervisor(this, bodyMap, new QTTRequestCallBack(this) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					RespSupervisor resp = new Gson().fromJson(responseInfo.result, RespSupervisor.class);
					// The server's page numbers replace the local ones, so currentPage follows the
					// page actually returned.
					totalPage = resp.getTotalPage();
					currentPage = resp.getCurrentPage();
					// Appends to the list; only a sort change or pull-down clears it.
					data.addAll(resp.getSupervisorList());
					supervisorAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				} finally {
					// Ends the pull indicator whether or not the answer parsed.
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				super.onFailure(e, s);
				// After a failed request currentPage is unchanged, so the next pull-up asks for
				// the same page again.
				listView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session calls are made in pairs, resume here and pause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
