/*
 * Shows foremen matching a search keyword under a star tab and a popular tab, and opens a
 * foreman's detail page when a row is tapped. onCreate takes the keyword from the arguments and
 * seeds the shared request map with the row count and a default sort. onCreateView checks the
 * first tab, which fires the tab listener; that listener empties the list, moves the red marker
 * and calls getData. getData adds the keyword, page and sort type to the same map, queries the
 * server, and appends the parsed foremen to the list the adapter shows. The progress dialog opened
 * for each request is closed whether the reply parses, fails to parse or never arrives.
 */
package com.belvaro.utopgd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.belvaro.utopgd.activity.UTopForemanSearch;
import com.belvaro.utopgd.activity.V13UTopForemanDesc;
import com.belvaro.utopgd.execclass.ImageAdapterForeman;
import com.belvaro.utopgd.model.Foreman;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.PageViewUp;
import com.belvaro.utopgd.util.DrawInfo;
import com.belvaro.utopgd.util.HttpInterfaceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工长搜索--搜索后的结果，用于显示不同的分类
 */
public class SearchResultFragmentForeman extends Fragment {
	/** 单击类型：1：明星 2：人气 */
	private static final int TYPE_STAR = 1, TYPE_HOT = 2;
	/** 填充器 */
	private ImageAdapterForeman imageAdapterForeman;
	/** 数据源 */
	private List<Foreman> dataDesigner = new ArrayList<Foreman>();
	/** 请求参数 */
	private Map<String, String> bodyMap = new HashMap<String, String>();
	/** 页面布局 */
	private View contentView, moveLine;
	/** 列表 */
	private PullToRefreshListView listView;
	/** 分类按钮 */
	private RadioGroup radioGroup;
	/** 意图与状态的管理者 */
	private UTopForemanSearch mContext;
	/** 类型，默认明星 */
	private int designType = 1;
	/** 动画直线 */
	private android.widget.RelativeLayout.LayoutParams lineParams;

	public SearchResultFragmentForeman() {
	}

	/**
	 * The keyword goes into the arguments bundle, which is where onCreate reads it back from.
	 */
	public SearchResultFragmentForeman(String keyWord) {
		keyWords = keyWord;
		Bundle arguments = new Bundle();
		arguments.putString("keyWords", keyWord);
		setArguments(arguments);
	}

	/** 当前页 */
	private int currentPage = 1;
	/** 总页数 */
	private int totalPage = Integer.MAX_VALUE;
	/** 关键字 */
	private String keyWords;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is null unless the keyword constructor or setArguments supplied a bundle,
		// and in that case this line throws.
		keyWords = getArguments().getString("keyWords");
		// The host has to be a UTopForemanSearch, or this cast throws.
		mContext = (UTopForemanSearch) getActivity();
		// 获取填充器
		imageAdapterForeman = new ImageAdapterForeman(mContext, dataDesigner);
		// 请求的条数
		bodyMap.put("requestRow", String.valueOf(15));
		// 排序
		bodyMap.put("sortType", String.valueOf(1));
	}

	/**
	 * The marker width is a sixth of the screen, e.g. 120 px of 720 px. The tab listener is
	 * registered before the first button is checked, so that check already starts the star
	 * request, which relies on lineParams being set just above.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 填充布局
		contentView = inflater.inflate(R.layout.utop_search_fragment_result, container, false);
		// 点击的按钮
		radioGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
		// 获取移动的线
		moveLine = contentView.findViewById(R.id.moveLine);
		// 获取线的布局参数设置
		lineParams = (android.widget.RelativeLayout.LayoutParams) moveLine.getLayoutParams();
		// 动态更改线的宽度
		lineParams.width = DrawInfo.getWidth() / 6;
		// 设置顶部分类的点击事件
		radioGroup.setOnCheckedChangeListener(checkedListener);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		// 设置ListView
		listView = (PullToRefreshListView) contentView.findViewById(R.id.listView);
		// 设置空视图与点击事件
		listView.setEmptyView(new EmptyView(getActivity()).contentView);
		// The empty view set above stands in for the list while dataDesigner is empty, such as
		// before the first reply arrives.
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(imageAdapterForeman);
		return contentView;
	}

	/** listViewItem的点击事件 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions run one ahead of dataDesigner, so position 1 opens the first foreman.
			go2DesignDesc(dataDesigner.get(position - 1));
		}
	};
	/** 监听点击的事件 */
	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Replies are appended, so clearing here keeps one tab's foremen from mixing into the
			// other tab's.
			dataDesigner.clear();
			switch (checkedId) {
			case R.id.radBtnStar:
				// 设置适配器的格式
				imageAdapterForeman.setHot(false);
				// 使红色直线动起来
				lineParams.leftMargin = DrawInfo.getWidth() / 6;
				// For the star tab the marker sits one sixth in, 120 px on a 720 px screen; the
				// popular case puts it at four sixths, 480 px.
				moveLine.setLayoutParams(lineParams);
				getData(keyWords, TYPE_STAR);
				break;
			case R.id.radBtnHot:
				// 设置适配器的格式
				imageAdapterForeman.setHot(true);
				// TYPE_HOT becomes sortType "2" in the request map.
				getData(keyWords, TYPE_HOT);
				// 使红色直线动起来
				lineParams.leftMargin = (DrawInfo.getWidth() / 6) * 4;
				moveLine.setLayoutParams(lineParams);
				break;
			}
		}
	};

	private void go2DesignDesc(Foreman foreman) {
		// 浏览量加一并上报
		foreman.setBrowsePoints(foreman.getBrowsePoints() + 1);
		// Reports the view with type "4" and the foreman id; the count raised on the row above is
		// redrawn by the next line without a reload.
		new PageViewUp(mContext, "4", foreman.getForemanId()).postPageViewUp();
		imageAdapterForeman.notifyDataSetChanged();
		Intent intent = new Intent(mContext, V13UTopForemanDesc.class);
		// Only the id goes to the detail page, under the key "foremanId".
		intent.putExtra("foremanId", foreman.getForemanId());
		startActivity(intent);
	}

	/**
	 * 获取数据
	 */
	private void getData(String content, int sortType) {
		// 展示对话框
		Util.showProgressDialog(mContext, "提示", "正在查找数据,请稍后...");
		// 放入关键字
		bodyMap.put("keyword", keyWords);
		// currentPage stays 1, so together with requestRow from onCreate each request asks for
		// page 1 of 15 rows.
		bodyMap.put("currentPage", String.valueOf(currentPage));
		// 放入排序的类型
		bodyMap.put("sortType", String.valueOf(sortType));
		HttpInterfaceImpl.getInstance().queryForeMan(mContext, bodyMap, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					// Logs the raw reply at error level under the tag "TAG" before parsing it.
					Log.e("TAG", responseInfo.result);
					// A parse error, or an exception from a null foreman list, is swallowed inside
					// the try and leaves the list as the tab change cleared it; finally still
					// closes the dialog.
					RespForeMan respForeMan = new Gson().fromJson(responseInfo.result, RespForeMan.class);
					// 添加数据并刷新
					dataDesigner.addAll(respForeMan.getForemanList());
					imageAdapterForeman.notifyDataSetChanged();
				} catch (Exception e) {
					// 解析失败时忽略
				} finally {
					// 取消对话框
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request only closes the dialog, so the tab stays empty.
				Util.dismissDialog();
			}
		});
	}
}
