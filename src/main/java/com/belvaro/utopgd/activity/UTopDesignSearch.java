/*
 * Runs the designer search screen: a typed keyword is stored once in the local DB_UTOP keyword
 * table under cType 3, and the fragment container then switches from the keyword view to a
 * SearchResultFragment for that word. Tapping the input field switches back to the keyword view,
 * and the cancel text closes the screen. onCreate opens the database before findView and initData,
 * and it also adds a TLog entry with code "40" to the application's logOperator.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.belvaro.utopgd.fragment.SearchKeyFragmentSupport;
import com.belvaro.utopgd.fragment.SearchResultFragment;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.UTopKeyWords;
import com.belvaro.utopgd.util.DoDate;

import java.sql.Date;

/**
 * 设计师搜索
 */
public class UTopDesignSearch extends BaseActivity implements View.OnClickListener {
	private EditText edContent;
	private TextView cancel;
	private DbUtils dbUtils;
	private LinearLayout mTopLayout;
	/**
	 * Returns true only for the keyboard's search action, so other editor actions keep their
	 * default handling.
	 */
	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				saveKey(v.getText().toString().trim());
				handled = true;
			}
			return handled;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opens the DB_UTOP database at version 2 with no upgrade listener; dbUtils must exist
		// before saveKey runs.
		dbUtils = DbUtils.create(this, "DB_UTOP", 2, null);
		setContentView(R.layout.utop_design_search);
		UILApplication.logOperator.add(new TLog("设计师搜索.",
				"40", DoDate.getLocalTime()));
		findView();
		initData();
		
	}

	private void findView() {
		mTopLayout = (LinearLayout)findViewById(R.id.topLayer);
		// The designer color is the default; an intent extra type of 1 replaces it below with the
		// new top-bar colors and the alternative search box background.
		mTopLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_designer));
		cancel = (TextView) findViewById(R.id.txtCancel);
		cancel.setOnClickListener(this);
		edContent = (EditText) findViewById(R.id.edContent);
		edContent.setOnEditorActionListener(actionListener);
		edContent.setOnClickListener(this);
		Intent vIntent = getIntent();
		if(vIntent != null && vIntent.hasExtra("type")){
			if(vIntent.getIntExtra("type", 0)==1){
				mTopLayout.setBackgroundColor(getResources().getColor(R.color.new_top_bg_color));
				cancel.setTextColor(getResources().getColor(R.color.new_top_text_color));
				edContent.setBackgroundResource(R.drawable.bg_search_shap2);
			}
			
		}
	}

	private void saveKey(String keyWords) {
		// The caller trims the text, so blank input shows a toast and neither saves nor searches.
		if ("".equals(keyWords)) {
			Toast.makeText(this, "请输入关键字...", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// Looks for a stored keyword with the same name and cType 3, so each keyword is saved
			// at most once for this type; a copy stored under another type does not count.
			UTopKeyWords obj = (UTopKeyWords) dbUtils
					.findFirst(Selector
							.from(UTopKeyWords.class)
							.where("name", "=", keyWords)
							.and("cType", "=",
									3));
			if (obj == null) {
				// The stored date is the current time, as a java.sql.Date.
				dbUtils.saveBindingId(new UTopKeyWords(keyWords,
						new Date(new java.util.Date().getTime()),
						3));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}finally{
			closeSoftInput();
			goResult(keyWords);
		}
	}

	private void initData() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fContent, new SearchKeyFragmentSupport.SearchKeyFragment());
		// The back-stack pop and the replace are both queued; the replace swaps out whatever
		// fragment fContent holds.
		fm.popBackStack();
		ft.commit();
	}

	public void goResult(String keyWords) {
		closeSoftInput();
		
		edContent.setText(keyWords);
		// Puts the cursor after the keyword's last character, e.g. at index 5 for "villa".
		edContent.setSelection(edContent.getText().length());
		Log.e("UTopDesignSearch", "edContent=======");
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The result fragment gets the keyword through its constructor.
		ft.replace(R.id.fContent, new SearchResultFragment(keyWords));
		fm.popBackStack();
		ft.commit();
	}

	public void goSearch() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fContent, new SearchKeyFragmentSupport.SearchKeyFragment());
		fm.popBackStack();
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtCancel:
			finish();
			break;
		// Tapping the search box returns the container to the keyword fragment.
		case R.id.edContent:
			goSearch();
			break;
		}
	}
	
	private void closeSoftInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edContent.getWindowToken(), 0);
	}

}
