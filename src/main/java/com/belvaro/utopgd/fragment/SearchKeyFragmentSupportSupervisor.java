/*
 * Shows the stored supervisor search history as a list of keywords, lets a tap on a keyword start
 * a search through the host activity, and offers a footer button that wipes the history. The
 * nested fragment builds its adapter, footer and database handle in onCreate. onCreateView then
 * attaches the footer and adapter to the list and loads up to fifteen records into dataRecord, the
 * list the adapter reads. Item taps and clearing both act on that same list, so it must stay in
 * step with what the adapter shows.
 */
package com.belvaro.utopgd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopSupervisorSearch;
import com.belvaro.utopgd.adapter.UTopKeyWordsAdapter;
import com.belvaro.utopgd.model.UTopKeyWords;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity only forwards onCreate; the nested fragment expects its host activity to be a
 * UTopSupervisorSearch.
 */
public class SearchKeyFragmentSupportSupervisor extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static class SearchKeyFragment extends Fragment {
		private DbUtils dbUtils;
		/** 历史记录数据 */
		List<UTopKeyWords> dataRecord = new ArrayList<UTopKeyWords>();
		/** 显示列表 */
		private ListView listView;
		/** 列表的填充器 */
		private UTopKeyWordsAdapter wordsAdapter;
		/** 意图与状态的管理者 */
		UTopSupervisorSearch mContxt;
		/** 页脚 */
		private View footerView, contentView;
		/** 点击某一项的事件 */
		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer is also a list row and sits right after the data rows, so its
				// position equals the record count. With three records, a tap on the footer at
				// position 3 lands here and does nothing.
				if (position >= dataRecord.size()) {
					return;
				}
				mContxt.goResult(dataRecord.get(position).getName());
			}
		};

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The host must be a UTopSupervisorSearch; any other activity makes this cast throw
			// ClassCastException.
			mContxt = (UTopSupervisorSearch) getActivity();
			// 填充器实例化
			wordsAdapter = new UTopKeyWordsAdapter(mContxt, dataRecord);
			// 页脚的实例化
			footerView = LayoutInflater.from(mContxt).inflate(R.layout.utop_design_search_footer, null);
			// 设置页脚中的点击事件
			footerView.findViewById(R.id.clear).setOnClickListener(removeListener);
			// onCreate runs before onCreateView, so this database handle exists by the time
			// getData and clearHistory use it.
			dbUtils = DbUtils.create(mContxt, "DB_UTOP", 2, null);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			contentView = inflater.inflate(R.layout.utop_search_fragment_key, container, false);
			// 初始化ListView
			listView = (ListView) contentView.findViewById(R.id.listView);
			// 设置点击事件
			listView.setOnItemClickListener(itemClickListener);
			// 显示页脚
			listView.addFooterView(footerView);
			// 对数据的填充进行管理
			listView.setAdapter(wordsAdapter);
			// 获取搜索的历史记录
			getData();
			return contentView;
		}

		/** 清空历史记录的点击事件 */
		private View.OnClickListener removeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearHistory();
			}
		};

		final void clearHistory() {
			try {
				// Removes every stored UTopKeyWords row, whatever its cType, before touching the
				// in-memory list, so a failed delete leaves the shown history intact.
				dbUtils.deleteAll(UTopKeyWords.class);
				// 这里也要删除数据源
				dataRecord.clear();
				wordsAdapter.notifyDataSetChanged();
			} catch (DbException e) {
				Toast.makeText(mContxt, "暂时无法删除历史纪录", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * 取得历史记录
		 */
		private void getData() {
			List<UTopKeyWords> tempArray;
			// Reads only rows with cType 5, newest date first (the true flag asks for descending
			// order), capped at 15 rows.
			try {
				/**
				 * 监理 5
				 */
				tempArray = dbUtils.findAll(Selector.from(UTopKeyWords.class).where("cType", "=", 5)
						.orderBy("date", true).limit(15));
				// findAll may give null or an empty list when nothing matches; either way
				// dataRecord keeps its current contents.
				if (tempArray == null || tempArray.size() == 0) {
					return;
				}
				// Appends to dataRecord, the list handed to the adapter in onCreate, and then
				// refreshes the adapter so the rows appear.
				dataRecord.addAll(tempArray);
				wordsAdapter.notifyDataSetChanged();
			} catch (DbException e) {
				// A failed query is only logged; the list stays as it was.
				e.printStackTrace();
			}
		}
	}
}
