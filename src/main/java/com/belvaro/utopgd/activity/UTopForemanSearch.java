/*
 * Runs the foreman search screen in the same way as the designer search, but stores keywords under
 * cType 4 and uses the foreman keyword and result fragments in the fContent container. A keyboard
 * search action calls saveKey, which stores the keyword if it is new and then calls goResult.
 * Tapping the input calls goSearch to show the keyword fragment again. onCreate opens the
 * database, logs a TLog entry with code "41", and then wires the views and shows the keyword
 * fragment.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.belvaro.utopgd.fragment.SearchKeyFragmentSupportForeman;
import com.belvaro.utopgd.fragment.SearchResultFragmentForeman;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.UTopKeyWords;
import com.belvaro.utopgd.util.DoDate;

import java.sql.Date;

/** 
 * 工长搜索
 */ 
public class UTopForemanSearch extends BaseActivity implements View.OnClickListener{
	private DbUtils dbUtils;
	private EditText edContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dbUtils is opened before any listener can reach saveKey.
		dbUtils = DbUtils.create(this, "DB_UTOP", 2, null);
		setContentView(R.layout.utop_foreman_search);
		UILApplication.logOperator.add(new TLog("工长搜索.",
				"41", DoDate.getLocalTime()));
		findView();
		initData();
	}
	
	private void findView(){
		findViewById(R.id.txtCancel).setOnClickListener(this);
		edContent = (EditText)findViewById(R.id.edContent);
		// actionListener is set by a field initializer, so it already exists when onCreate calls
		// findView, even though it is declared further down.
		edContent.setOnEditorActionListener(actionListener);
		edContent.setOnClickListener(this);
	}
	
	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
	            // Only the search action is consumed; returning false for the rest lets them take
	            // default handling.
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	            	saveKey(v.getText().toString().trim());
	                handled = true;
	            }
	            return handled;
			}
	    };
	    
		private void saveKey(String keyWords) {
			// The caller trims the text, so blank input shows the toast and stops here.
			if ("".equals(keyWords)) {
				Toast.makeText(this, "请输入关键字...", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// Matches on name and cType 4, so a keyword saved by another search type does not
				// stop it being saved here.
				UTopKeyWords obj = (UTopKeyWords) dbUtils
						.findFirst(Selector
								.from(UTopKeyWords.class)
								.where("name", "=", keyWords)
								.and("cType", "=",
										4));
				if (obj == null) {
					dbUtils.saveBindingId(new UTopKeyWords(keyWords,
							new Date(new java.util.Date().getTime()),
							4));
				}
			} catch (DbException e) {
				e.printStackTrace();
			}finally{
				closeSoftInput();
				goResult(keyWords);
			}
		}
		
		private void initData(){
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fContent, new SearchKeyFragmentSupportForeman.SearchKeyFragment());
			// The back-stack pop and the replace are queued; the replace swaps out any fragment in
			// fContent.
			fm.popBackStack();
			ft.commit();
		}
		
		public void goResult(String keyWords){
			// goResult closes the keyboard itself, so callers other than saveKey need not do it.
			closeSoftInput();
			edContent.setText(keyWords);
			// The cursor is placed after the keyword's last character.
			edContent.setSelection(edContent.getText().length());
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fContent, new SearchResultFragmentForeman(keyWords));
			fm.popBackStack();
			ft.commit();
		}
		
		public void goSearch(){
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fContent, new SearchKeyFragmentSupportForeman.SearchKeyFragment());
			fm.popBackStack();
			ft.commit();
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.txtCancel:
				finish();
				break;
			// Tapping the field brings back the keyword fragment in place of any result fragment.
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
