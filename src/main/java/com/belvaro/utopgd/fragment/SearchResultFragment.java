/*
 * Shows designers matching a search keyword under two tabs, star and popular, and opens a
 * designer's detail page when a row is tapped. onCreate reads the keyword from the arguments and
 * fills the shared request map. onCreateView wires the tabs and checks the first one, which fires
 * the tab listener; that listener clears the list, moves the red marker under the chosen tab and
 * calls getData. getData puts the keyword and sort type into the same map and posts it, and the
 * success callback parses the reply with Gson and appends designers to the list the adapter reads.
 * A progress dialog is shown for each request and dismissed on success, on a parse failure and on
 * a network failure alike.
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
import com.belvaro.utopgd.activity.UTopDesignSearch;
import com.belvaro.utopgd.activity.V12UTopDesignDesc;
import com.belvaro.utopgd.adapter.UTopDesignerAdapter;
import com.belvaro.utopgd.model.RespDesigner;
import com.belvaro.utopgd.model.UTopDesigner;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.PageViewUp;
import com.belvaro.utopgd.util.DrawInfo;
import com.belvaro.utopgd.util.HttpInterfaceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设计搜索--搜索后的结果，用于显示不同的分类
 */
public class SearchResultFragment extends Fragment {
	/** 单击类型：1：明星设计师 2：人气设计师 */
	private static final int TYPE_STAR = 1, TYPE_HOT = 2;
	/** 填充器 */
	private UTopDesignerAdapter designerAdapter;
	/** 数据源 */
	private List<UTopDesigner> dataDesigner = new ArrayList<UTopDesigner>();
	/** 请求参数 */
	private Map<String, String> bodyMap = new HashMap<String, String>();
	/** 页面布局 */
	private View contentView, moveLine;
	/** 列表 */
	private PullToRefreshListView listView;
	/** 分类按钮 */
	private RadioGroup radioGroup;
	/** 意图与状态的管理者 */
	private UTopDesignSearch mContext;
	/** 类型，默认明星设计 */
	private int designType = 1;
	/** 动画直线 */
	private android.widget.RelativeLayout.LayoutParams lineParams;

	/**
	 * The keyword is also kept in the arguments, which the framework hands back to the
	 * no-argument constructor's fragment when it recreates this one.
	 */
	public SearchResultFragment() {
	}

	/**
	 * Stores the keyword both in the field and in the arguments bundle; onCreate reads it back
	 * from the arguments, so that is the copy that counts.
	 */
	public SearchResultFragment(String keyWord) {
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
		// Arguments must have been set, as the keyword constructor does; with none, getArguments
		// returns null and this line throws.
		keyWords = getArguments().getString("keyWords");
		// The host has to be a UTopDesignSearch, or this cast throws.
		mContext = (UTopDesignSearch) getActivity();
		// 获取填充器
		designerAdapter = new UTopDesignerAdapter(mContext, dataDesigner, false);
		// 设置页码
		bodyMap.put("currentPage", String.valueOf(currentPage));
		// 请求的条数
		bodyMap.put("requestRow", String.valueOf(15));
		// 排序
		bodyMap.put("sortType", String.valueOf(1));
	}

	/**
	 * Sets the marker line to one sixth of the screen width, e.g. 120 px on a 720 px screen. The
	 * tab listener is registered before the first button is checked, so that first check already
	 * sends the star request; lineParams, moveLine and the adapter must exist by then because the
	 * listener uses them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 填充布局
		contentView = inflater.inflate(R.layout.utop_search_fragment_result, container, false);
		// 修改背景颜色
		contentView.findViewById(R.id.the_content).setBackgroundColor(getResources().getColor(R.color.bg_color_designer));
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
		// The empty view set above takes the list's place while dataDesigner has no rows, for
		// instance while the first request is still running.
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(designerAdapter);
		return contentView;
	}

	/** listViewItem的点击事件 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Treats the list's reported positions as one ahead of dataDesigner, so position 1
			// opens the first designer.
			go2DesignDesc(dataDesigner.get(position - 1));
		}
	};
	/** 监听点击的事件 */
	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Replies are appended to dataDesigner, so clearing it here first keeps each tab
			// showing only its own results instead of mixing in the other tab's designers.
			dataDesigner.clear();
			switch (checkedId) {
			case R.id.radBtnStar:
				// 设置适配器的格式
				designerAdapter.setHot(false);
				// 使红色直线动起来
				lineParams.leftMargin = DrawInfo.getWidth() / 6;
				// The star tab puts the marker one sixth of the screen width in, 120 px on a 720
				// px screen; the popular tab puts it at four sixths, 480 px.
				moveLine.setLayoutParams(lineParams);
				getData(keyWords, TYPE_STAR);
				break;
			case R.id.radBtnHot:
				// 设置适配器的格式
				designerAdapter.setHot(true);
				// Passes TYPE_HOT, which getData writes into the request map as sortType "2".
				getData(keyWords, TYPE_HOT);
				// 使红色直线动起来
				lineParams.leftMargin = (DrawInfo.getWidth() / 6) * 4;
				moveLine.setLayoutParams(lineParams);
				break;
			}
		}
	};

	private void go2DesignDesc(UTopDesigner designer) {
		// 浏览量加一并上报
		designer.setBrowsePoints(designer.getBrowsePoints() + 1);
		// getDesignerID is a string that is parsed to an int for the page-view report tagged with
		// type "1"; a non-numeric id throws NumberFormatException here.
		new PageViewUp(mContext, "1", Integer.parseInt(designer.getDesignerID())).postPageViewUp();
		// The browse count was raised locally above, so this refresh shows the new count on the
		// row at once without reloading the list.
		designerAdapter.notifyDataSetChanged();
		Intent intent = new Intent(mContext, V12UTopDesignDesc.class);
		// The whole designer object travels to the detail page as an extra, so UTopDesigner must
		// be a type an Intent can carry.
		intent.putExtra("uTopDesigner", designer);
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
		// 放入排序的类型
		bodyMap.put("sortType", String.valueOf(sortType));
		// The map still holds currentPage "1" and requestRow "15" from onCreate, so every request
		// asks for the first fifteen results; the sortType put just above replaces the default of
		// 1.
		HttpInterfaceImpl.getInstance().getDesigner(mContext, bodyMap, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					// Any exception while parsing or appending, including one from a null designer
					// list, is swallowed and leaves the list unchanged; the finally block still
					// closes the dialog.
					RespDesigner respDesigner = new Gson().fromJson(responseInfo.result, RespDesigner.class);
					// 添加数据并刷新
					dataDesigner.addAll(respDesigner.getRendreingsList());
					designerAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// 解析失败时忽略
				} finally {
					// 取消对话框
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only closes the dialog, so the list stays as the tab change
				// cleared it.
				Util.dismissDialog();
			}
		});
	}
}
