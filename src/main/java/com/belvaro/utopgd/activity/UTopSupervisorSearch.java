/*
 * A search screen whose fContent area switches between a keyword-suggestion fragment and a results
 * fragment. Pressing the keyboard's search action trims the text and saves it as a keyword with
 * cType 5 in the local DB_UTOP database, unless the same keyword already exists. It then shows
 * results for that text. Tapping the input field brings the suggestion fragment back.
 */
package com.belvaro.utopgd.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.belvaro.utopgd.fragment.SearchKeyFragmentSupportSupervisor;
import com.belvaro.utopgd.fragment.SearchResultFragmentSupervisor;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.UTopKeyWords;
import com.belvaro.utopgd.util.DoDate;

import java.sql.Date;

/**
 * 监理搜索
 */

public class UTopSupervisorSearch extends BaseActivity implements
		View.OnClickListener {
	private DbUtils dbUtils;

	private EditText edContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opens the xUtils database "DB_UTOP" at version 2 with no upgrade listener; it is used
		// only in saveKey.
		this.dbUtils = DbUtils.create(this, "DB_UTOP", 2, null);
		setContentView(R.layout.utop_design_search);
		// 添加日志
		UILApplication.logOperator.add(new TLog("监理搜索.", "42", DoDate
				.getLocalTime()));

		findView();
		initData();
	}

	private void findView() {
		findViewById(R.id.txtCancel).setOnClickListener(this);
		this.edContent = ((EditText) findViewById(R.id.edContent));
		this.edContent.setOnEditorActionListener(this.actionListener);
		this.edContent.setOnClickListener(this);
	}

	// 保存查询关键字
	private void saveKey(String keyWords) {
		// Input reaches here already trimmed, so blank input gets a toast with no database write
		// and no search.
		if ("".equals(keyWords))
			Toast.makeText(this, "请输入关键字...", Toast.LENGTH_SHORT).show();
		else
			try {
				// 如果没有相同的关键字，那么添加到keyWords
				UTopKeyWords obj = (UTopKeyWords) this.dbUtils
						.findFirst(Selector
								.from(UTopKeyWords.class)
								.where("name", "=", keyWords)
								.and("cType", "=", Integer.valueOf(5)));
				// The lookup matches both name and cType 5, so each keyword is stored at most once
				// for this search type.
				if (obj == null)
					this.dbUtils.saveBindingId(new UTopKeyWords(keyWords,
							new Date(new java.util.Date().getTime()),
							5));
			} catch (DbException e) {
				e.printStackTrace();
			} finally {
				// Runs in finally, so results are shown even if the lookup or save throws.
				closeSoftInput();

				goResult(keyWords);
			}
	}

	private void initData() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fContent, new SearchKeyFragmentSupportSupervisor.SearchKeyFragment());
		// Clears any back-stack entry before the replace; the replace itself is not added to the
		// back stack.
		fm.popBackStack();
		ft.commit();
	}

	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean flag = false;
			switch (actionId) {
			// 3 is EditorInfo.IME_ACTION_SEARCH. Only that action is consumed; other actions
			// return false and get default handling.
			case 3:
				saveKey(v.getText().toString().trim());

				flag = true;
			}
			return flag;
		}
	};

	public void goResult(String keyWords) {
		closeSoftInput();
		this.edContent.setText(keyWords);
		// Moves the cursor to the end of the text just filled in.
		this.edContent.setSelection(edContent.getText().length());
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fContent,
				new SearchResultFragmentSupervisor(keyWords));
		fm.popBackStack();
		ft.commit();
	}

	public void goSearch() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fContent,
				new SearchKeyFragmentSupportSupervisor.SearchKeyFragment());
		fm.popBackStack();
		ft.commit();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtCancel:
			finish();
			break;
		// Tapping the field swaps the results back to the suggestion fragment.
		case R.id.edContent:
			goSearch();
		}
	}

	private void closeSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.edContent.getWindowToken(), 0);
	}
}
