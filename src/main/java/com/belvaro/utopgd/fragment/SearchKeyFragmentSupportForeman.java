/*
 * Hosts a fragment that lists saved search keywords with cType 4, newest first, capped at 15, for
 * UTopForemanSearch. A tapped keyword goes to that activity's goResult, and the footer's clear
 * button deletes stored keywords and empties the list. onCreate casts the host activity to
 * UTopForemanSearch, so the fragment works only inside it. The outer activity only calls the
 * superclass onCreate.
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
import com.belvaro.utopgd.activity.UTopForemanSearch;
import com.belvaro.utopgd.adapter.UTopKeyWordsAdapter;
import com.belvaro.utopgd.model.UTopKeyWords;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyFragmentSupportForeman extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static class SearchKeyFragment extends Fragment {

		/**
		 * Uses database DB_UTOP at version 2 with no upgrade listener.
		 */
		private DbUtils dbUtils;
		UTopForemanSearch mContxt;
		private UTopKeyWordsAdapter wordsAdapter;
		List<UTopKeyWords> dataRecord = new ArrayList<UTopKeyWords>();
		private ListView listView;
		private View footerView;
		private View contentView;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mContxt = (UTopForemanSearch) getActivity();
			// Built over dataRecord, so updates to that list show after notifyDataSetChanged.
			wordsAdapter = new UTopKeyWordsAdapter(mContxt, dataRecord);
			// The footer is created once per fragment and attached in onCreateView before the
			// adapter is set.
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
			// Reads rows on every view creation and appends them to dataRecord.
			getData();
			return contentView;
		}

		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions beyond dataRecord (the footer row) are ignored.
				if (position >= dataRecord.size()) {
					return;
				}
				// Passes only the keyword's name to the activity.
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
		 * deleteAll drops every UTopKeyWords row in the table, whatever its cType. The list is
		 * emptied only if that succeeds; on DbException a toast is shown and nothing changes.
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
				// Rows with cType 4, by date with the descending flag set, at most 15 of them.
				List<UTopKeyWords> tempArray = dbUtils
						.findAll(Selector.from(UTopKeyWords.class)
								.where("cType", "=", 4)
								.orderBy("date", true)
								.limit(15));
				// Null or empty results leave the current list untouched.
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
