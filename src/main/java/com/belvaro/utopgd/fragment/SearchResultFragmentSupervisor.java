/*
 * Shows supervisor search results for one keyword in a pull-to-refresh list, with two radio tabs
 * that sort by star rating or by hot sales. The keyword travels in the fragment's arguments.
 * onCreate builds the adapter over the shared dataDesigner list and puts the fixed request fields
 * into bodyMap. Checking a tab empties the list, slides an indicator line under that tab and calls
 * getData, whose HTTP callback appends the parsed supervisors and refreshes the adapter. Tapping a
 * row raises its browse count locally, reports a page view and opens the detail screen.
 */
package com.belvaro.utopgd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.activity.EmptyView;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopSupervisorSearch;
import com.belvaro.utopgd.activity.V13UTopSupervisorDesc;
import com.belvaro.utopgd.adapter.V12SupervisorAdapter;
import com.belvaro.utopgd.model.RespSupervisor;
import com.belvaro.utopgd.model.UTopSupervisor;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.PageViewUp;
import com.belvaro.utopgd.util.DrawInfo;
import com.belvaro.utopgd.util.HttpInterfaceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragmentSupervisor extends Fragment {

	private UTopSupervisorSearch mContext;

	private View contentView;
	private PullToRefreshListView listView;
	private V12SupervisorAdapter supervisorAdapter;
	/**
	 * Backing list shared with the adapter; it is cleared on each tab change and filled by
	 * getData's success callback.
	 */
	private List<UTopSupervisor> dataDesigner = new ArrayList<UTopSupervisor>();
	/**
	 * Request body reused across calls; each getData overwrites keyword, currentPage and sortType,
	 * while requestRow stays at 15.
	 */
	private Map<String, String> bodyMap = new HashMap<String, String>();
	private int designType = TYPE_STAR;
	private static final int TYPE_STAR = 1;// 星级
	private static final int TYPE_HOT = 2;// 热销
	private int currentPage = 1;
	private int totalPage = Integer.MAX_VALUE;

	private View moveLine;
	private RadioGroup radioGroup;

	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Clearing first makes a tab switch replace the results, because the response callback
			// only appends.
			dataDesigner.clear();
			switch (checkedId) {
			case R.id.radBtnStar:
				supervisorAdapter.setHot(false);
				// With screen width w, the line spans w/6 to w/3, which centres it in the left
				// half; for w = 1080 the margin is 180.
				lineParams.leftMargin = (int) (DrawInfo.getWidth() / 6);
				moveLine.setLayoutParams(lineParams);
				getData(keyWords, TYPE_STAR);
				break;
			case R.id.radBtnHot:
				supervisorAdapter.setHot(true);
				getData(keyWords, TYPE_HOT);
				// The cast happens before the multiply, so w = 1080 gives 180 * 4 = 720 and the
				// line covers 720 to 900, the centre of the right half.
				lineParams.leftMargin = (int) (DrawInfo.getWidth() / 6) * 4;
				moveLine.setLayoutParams(lineParams);
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions run one ahead of dataDesigner indices, so subtracting 1 maps the
			// tapped row back to its supervisor.
			go2DSupervisorDesc(dataDesigner.get(position - 1));
		}
	};

	private String keyWords;
	private RelativeLayout.LayoutParams lineParams;

	public SearchResultFragmentSupervisor() {
	}

	/**
	 * The keyword is also stored in the arguments so that onCreate can read it back when the
	 * fragment is recreated through the empty constructor.
	 */
	public SearchResultFragmentSupervisor(String content) {
		this.keyWords = content;
		Bundle arguments = new Bundle();
		arguments.putString("keyWords", content);
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments to be present, as the one-argument constructor sets them.
		keyWords = getArguments().getString("keyWords");
		mContext = (UTopSupervisorSearch) getActivity();
		supervisorAdapter = new V12SupervisorAdapter(mContext, dataDesigner);
		bodyMap.put("requestRow", String.valueOf(15));
		bodyMap.put("sortType", String.valueOf(TYPE_STAR));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.utop_search_fragment_result2,
				container, false);

		radioGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
		moveLine = (View) contentView.findViewById(R.id.moveLine);
		// lineParams and moveLine must be ready before the first tab is checked, because checking
		// fires the listener that moves the line.
		lineParams = (RelativeLayout.LayoutParams) moveLine.getLayoutParams();
		lineParams.width = (int) (DrawInfo.getWidth() / 6);

		// Registering before the first tab is checked lets that check fire the listener, so the
		// star-sort request starts at once; the results land in the adapter built in onCreate
		// whether or not the list view is wired up yet.
		radioGroup.setOnCheckedChangeListener(checkedListener);

		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.listView);
		listView.setEmptyView(new EmptyView(getActivity()).contentView);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(supervisorAdapter);
		return contentView;
	}

	private void go2DSupervisorDesc(UTopSupervisor uTopSupervisor) {
		// The count is raised on the local object so the list shows the new value without
		// reloading.
		uTopSupervisor.setBrowsePoints(uTopSupervisor.getBrowsePoints() + 1);
		new PageViewUp(mContext, "6", uTopSupervisor.getSupervisorId())
				.postPageViewUp();
		supervisorAdapter.notifyDataSetChanged();
		Intent intent = new Intent(mContext, V13UTopSupervisorDesc.class);
		intent.putExtra("uTopSupervisor", uTopSupervisor);
		startActivity(intent);
	}

	private void getData(String content, int sortType) {
		Util.showProgressDialog(mContext, "提示", "正在查找数据,请稍后...");
		bodyMap.put("keyword", keyWords);
		// currentPage stays at 1, so each request asks for the first page of 15 rows.
		bodyMap.put("currentPage", String.valueOf(currentPage));
		bodyMap.put("sortType", String.valueOf(sortType));
		HttpInterfaceImpl.getInstance().querySupervisor(mContext, bodyMap,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							RespSupervisor respDesigner = new Gson().fromJson(
									responseInfo.result, RespSupervisor.class);
							dataDesigner.addAll(respDesigner.getSupervisorList());
							supervisorAdapter.notifyDataSetChanged();
						} catch (Exception e) {
						} finally {
							// Dismissing in finally closes the dialog even when parsing throws.
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
					}
				});
	}

}
