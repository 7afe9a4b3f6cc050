/*
 * Hosts a fragment that lists saved search keywords with cType 3, newest first, capped at 15. A
 * tapped keyword is passed to the hosting UTopDesignSearch through goResult, and a footer button
 * deletes the saved keywords. The fragment must be attached to a UTopDesignSearch, since onCreate
 * casts its activity to that type. The outer activity itself only calls the superclass onCreate.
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
import com.belvaro.utopgd.activity.UTopDesignSearch;
import com.belvaro.utopgd.adapter.UTopKeyWordsAdapter;
import com.belvaro.utopgd.model.UTopKeyWords;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyFragmentSupport extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static class SearchKeyFragment extends Fragment {

		/**
		 * Opened on database DB_UTOP at version 2 with no upgrade listener.
		 */
		private DbUtils dbUtils;
		UTopDesignSearch mContxt;
		private UTopKeyWordsAdapter wordsAdapter;
		List<UTopKeyWords> dataRecord = new ArrayList<UTopKeyWords>();
		private ListView listView;
		private View footerView;
		private View contentView;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mContxt = (UTopDesignSearch) getActivity();
			// The adapter wraps dataRecord itself, so later changes to the list only need
			// notifyDataSetChanged.
			wordsAdapter = new UTopKeyWordsAdapter(mContxt, dataRecord);
			// The footer is inflated once here and added to the list in onCreateView, before
			// setAdapter is called.
			footerView = LayoutInflater.from(mContxt).inflate(
					R.layout.utop_design_search_footer, null);
			footerView.findViewById(R.id.clear).setOnClickListener(
					removeListener);
			dbUtils = DbUtils.create(mContxt, "DB_UTOP", 2, null);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			contentView = inflater.inflate(R.layout.utop_search_fragment_key,
					container, false);
			listView = (ListView) contentView.findViewById(R.id.listView);
			listView.setOnItemClickListener(itemClickListener);
			listView.addFooterView(footerView);
			listView.setAdapter(wordsAdapter);
			// Loads rows each time a view is created; rows are appended to dataRecord.
			getData();
			return contentView;
		}

		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer has no dataRecord entry; it takes the last position, so a tap on it
				// is ignored.
				if (position >= dataRecord.size()) {
					return;
				}
				// Only the keyword's name is passed to the activity.
				mContxt.goResult(dataRecord.get(position).getName());
			}
		};

		private View.OnClickListener removeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearHistory();
			}
		};

		/**
		 * deleteAll removes every UTopKeyWords row, not only those with cType 3. The in-memory
		 * list is cleared only after the delete succeeds, and a failure leaves both unchanged and
		 * shows a toast.
		 */
		final void clearHistory() {
			try {
				dbUtils.deleteAll(UTopKeyWords.class);
				dataRecord.clear();
				wordsAdapter.notifyDataSetChanged();
			} catch (DbException e) {
				Toast.makeText(mContxt, "暂时无法删除历史纪录",
						Toast.LENGTH_SHORT).show();
			}
		}

		private void getData() {
			try {
				// The orderBy flag true requests descending date order. limit(15) caps how many
				// rows are read.
				List<UTopKeyWords> tempArray = dbUtils
						.findAll(Selector.from(UTopKeyWords.class)
								.where("cType", "=", 3)
								.orderBy("date", true)
								.limit(15));
				// An empty or null result leaves the list as it was.
				if (tempArray != null && tempArray.size() != 0) {
					dataRecord.addAll(tempArray);
					wordsAdapter.notifyDataSetChanged();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

	}
}
