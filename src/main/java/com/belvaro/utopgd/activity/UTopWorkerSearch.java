/*
 * Lets the user search workers by keyword and page through the results the server returns. On
 * start, and on every tap of the search box, stored keywords are loaded into a history list that
 * replaces the results area, and typing filters that history through mTextWatcher. Submitting a
 * keyword from the keyboard or tapping a history entry saves it, shows the results area, clears
 * listAll and calls getData for page 1. The sort tabs and pull-down do the same reset with the
 * current keyword. getData posts keyword, sort type and location, then appends each returned page
 * to listAll, which the shared ImageAdapterWorker displays; currentPage and totalPage from the
 * reply drive pull-up paging.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.db.T_MySearchKey;
import com.belvaro.utopgd.execclass.ImageAdapterWorker;
import com.belvaro.utopgd.execclass.SearchKeyAdapter;
import com.belvaro.utopgd.model.MySearchKey;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.Worker;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.PageViewUp;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.JSONTools;
import com.belvaro.utopgd.util.Param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小工搜索
 * 
 */
public class UTopWorkerSearch extends BaseActivity implements View.OnClickListener {

    /**
     * Sort tabs for sortType 1, 2 and 3 in onClick; each has a moveLine underline of the same
     * number, and onClick leaves only the active tab's line visible.
     */
    private TextView mWorkerlist_title_textbtn1;
    private TextView mWorkerlist_title_textbtn2;
    private TextView mWorkerlist_title_textbtn3;

    private View moveLine1;
    private View moveLine2;
    private View moveLine3;

    /**
     * Holds the sort tabs; it is shown together with mlistview_Workers when results are up and
     * hidden while the keyword history list is shown.
     */
    private LinearLayout mmiddlelinearlayout;

    private PullToRefreshListView mlistview_Workers;

    private Context context;
    
    // 历史搜索关键字
 	private ArrayList<MySearchKey> dataRecord = null;
 	/**
 	 * adapterKey draws dataRecord, so that list is cleared and refilled in place by initSearchKey
 	 * and mTextWatcher rather than replaced, and the adapter is notified afterwards.
 	 */
 	private SearchKeyAdapter adapterKey;
 	private EditText mtxt_searchContent;
 	private ListView listViewKeyWord;
 	
 	
 	/**
 	 * Local keyword store: select(2) and select(text) read past keywords, add writes a new one.
 	 */
 	private T_MySearchKey t_MySearchKey;

    // ----------------------上拉下拉数据刷新start----------------------------//
    private int currentPage = 1;// 当前页1
    /**
     * Stays 0 until the first successful reply, so a pull-up before then takes the "no more"
     * branch because 1 < 0 is false.
     */
    private int totalPage = 0;
    /**
     * Shared by reference with adapter; every reset clears it in place and every loaded page is
     * appended to it.
     */
    private ArrayList<Worker> listAll = null;// 全部数据
    public ImageAdapterWorker adapter = null;//员工显示适配
    
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down discards everything loaded, then reloads page 1 with the current keyword
			// and sort order.
			listAll.clear();
			adapter.notifyDataSetChanged();
			currentPage = 1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			// Example: a reply of currentPage 2 and totalPage 3 lets the next pull-up request page
			// 3; once page 3 arrives, the next pull-up takes the else branch.
			if (currentPage < totalPage) {
				getData(currentPage + 1);
			} else {
				// 为了防止刷新过快
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// No request is made on this path, so the delayed call is what closes the
						// pull header, 1000 ms later, before the toast.
						mlistview_Workers.onRefreshComplete();
						Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}

		}
	};

	// 搜索框监听
	private String keyword = "";// 搜索关键字
	/**
	 * requestArea and businessID are sent with every request but are not reassigned in this class,
	 * so each search uses area -1 and job type -1.
	 */
	private String requestArea = "-1";// 区域ID
	private int sortType = 1;// 排序类型：1:附近,2:日工资,3:从业时间,默认1
	private int businessID = -1;// 工种ID,-1:全部,默认-1
	
	
	TextWatcher mTextWatcher = new TextWatcher(){
		// Set by onTextChanged, which runs before afterTextChanged for the same edit, so
		// afterTextChanged reads the new text.
		private CharSequence temp;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if(dataRecord!=null && dataRecord.size()>0){
				dataRecord.clear();
			}

			List<MySearchKey> list = null;
			// Empty text reloads the same list initSearchKey shows via select(2); any other text
			// is passed to select as a filter.
			if(temp.toString()==null || temp.toString().length()<=0){
				list = t_MySearchKey.select(2);
				if (list != null) {
					dataRecord.addAll(list);
				}
			}else{
				list = t_MySearchKey.select(temp.toString());
				if (list != null) {
					dataRecord.addAll(list);
				}
			}
			
			// Notified on every edit, so a filter with no matches shows the history list emptied.
			adapterKey.notifyDataSetChanged();
		}
	};
    
    
    // ----------------------上拉下拉数据刷新end----------------------------//
    protected void onCreate(Bundle savedInstanceState) {
        // t_MySearchKey and context are set before findView and initSearchKey because the adapters
        // built in findView take context and initSearchKey queries the store.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utop_worker_search);
        // Records this screen visit in the application-wide operation log with the current local
        // time.
        UILApplication.logOperator.add(new TLog("小工搜索.", "43", DoDate.getLocalTime()));
        t_MySearchKey = new T_MySearchKey(this);
        context = this;
        findView();
        initSearchKey();
        
    }

    /** 对控件进行绑定 */
    private void findView() {
        mWorkerlist_title_textbtn1 = (TextView) findViewById(R.id.Shoplist_title_textbtn1);
        mWorkerlist_title_textbtn1.setOnClickListener(this);
        mWorkerlist_title_textbtn2 = (TextView) findViewById(R.id.Shoplist_title_textbtn2);
        mWorkerlist_title_textbtn2.setOnClickListener(this);
        mWorkerlist_title_textbtn3 = (TextView) findViewById(R.id.Shoplist_title_textbtn3);
        mWorkerlist_title_textbtn3.setOnClickListener(this);

        moveLine1 = findViewById(R.id.moveLine1);
        moveLine2 = findViewById(R.id.moveLine2);
        moveLine3 = findViewById(R.id.moveLine3);

        findViewById(R.id.txtCancel).setOnClickListener(this);
        mtxt_searchContent = (EditText) findViewById(R.id.txt_searchContent);
        mtxt_searchContent.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Tapping the box switches back to the history view, leaving listAll as it was.
				initSearchKey();
			}
        });
        mtxt_searchContent.addTextChangedListener(mTextWatcher);
		mtxt_searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
    			// Only the keyboard's search action is handled and returns true; other actions
    			// return false and keep their default handling.
    			if (actionId == EditorInfo.IME_ACTION_SEARCH){
    				
    				hideInputMethodManager(v);
    				listViewKeyWord.setVisibility(View.GONE);
    				mmiddlelinearlayout.setVisibility(View.VISIBLE);
    				mlistview_Workers.setVisibility(View.VISIBLE);
    				
    				keyword = mtxt_searchContent.getText().toString();
    				// With an empty keyword the views still switch to results, but nothing is
    				// saved and no request is sent.
    				if(keyword!=null && keyword.length()>0){
    					addSearchkey(keyword);

    					listAll.clear();
    					currentPage = 1;
    					getData(1);
    				}
    				flag = true;
    			}
				return flag;
			}
		});
		
		listViewKeyWord = (ListView) findViewById(R.id.listView);
		listViewKeyWord.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideInputMethodManager(view);
				listViewKeyWord.setVisibility(View.GONE);
				mmiddlelinearlayout.setVisibility(View.VISIBLE);
				mlistview_Workers.setVisibility(View.VISIBLE);
				
				keyword = dataRecord.get(position).getKeyword();
				// setText fires mTextWatcher, which refilters dataRecord against the chosen
				// keyword even though the history list is now hidden.
				mtxt_searchContent.setText(keyword);
				
				// The keyword is stored again even though it came from history.
				addSearchkey(keyword);

				listAll.clear();
				currentPage = 1;
				getData(1);
			}
		});
        mmiddlelinearlayout = (LinearLayout) findViewById(R.id.middlelinearlayout);

        // listView
        mlistview_Workers = (PullToRefreshListView) findViewById(R.id.listview_shops);
        mlistview_Workers.setOnRefreshListener(refreshListener2);

        // 添加并且显示
        
        listAll = new ArrayList<Worker>();
        // The adapter keeps its own sortType; onClick updates it alongside the field.
        adapter = new ImageAdapterWorker(context, listAll, options_circle,sortType);
        mlistview_Workers.setAdapter(adapter);

        // 点击事件
        mlistview_Workers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表含头部视图，位置需减一
                Worker worker = listAll.get(position - 1);

                // 数据在刷新
                for (Worker w : listAll) {
                    // Every entry with the clicked worker's ID, the clicked one included, gets its
                    // count plus one, so repeated entries match and the worker passed to the
                    // detail screen carries the new count.
                    if (w.getWorkerId() == worker.getWorkerId()) {
                        w.setBrowsePoints(worker.getBrowsePoints() + 1);
                    }
                }
                adapter.notifyDataSetChanged();

                // Reports the view to the server with type "3" and the worker's ID before the
                // detail screen opens.
                new PageViewUp(context, "3", worker.getWorkerId()).postPageViewUp();

                Intent intent = new Intent();
                intent.setClass(UTopWorkerSearch.this, V13UTopWorkerDesc.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("worker", worker);
                intent.putExtras(bundle);
                UTopWorkerSearch.this.startActivity(intent);
            }
        });

        // 如果没有数据
        mlistview_Workers.setEmptyView(new EmptyView(this).contentView);
        
        dataRecord = new ArrayList<MySearchKey>();
		// Built over dataRecord, which initSearchKey fills right after findView in onCreate.
		adapterKey = new SearchKeyAdapter(context, dataRecord);
		listViewKeyWord.setAdapter(adapterKey);
    }

	/**
	 * Reloads history with select(2) and switches to the history view, hiding the sort tabs and
	 * results without clearing listAll.
	 */
	private void initSearchKey(){
		
		if(dataRecord!=null && dataRecord.size()>0){
			dataRecord.clear();
		}
		
		List<MySearchKey> list = t_MySearchKey.select(2);
		if (list != null && list.size()>0) {
			dataRecord.addAll(list);
			adapterKey.notifyDataSetChanged();
		}
		
		listViewKeyWord.setVisibility(View.VISIBLE);
		mmiddlelinearlayout.setVisibility(View.GONE);
		mlistview_Workers.setVisibility(View.GONE);
		
	}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.Shoplist_title_textbtn1:// 附近
            // Tapping the active tab again does nothing; a different tab clears the results,
            // resets to page 1 and reloads under the new order.
            if (sortType != 1) {
                moveLine1.setVisibility(View.VISIBLE);
                moveLine2.setVisibility(View.GONE);
                moveLine3.setVisibility(View.GONE);
                sortType = 1;
                adapter.sortType = 1;
                if (listAll!=null && listAll.size()>0) {
					listAll.clear();
					adapter.notifyDataSetChanged();
				}
                currentPage = 1;
                
                this.getData(1);
            }
            break;
        case R.id.Shoplist_title_textbtn2:// 日工资
            if (sortType != 2) {
                moveLine1.setVisibility(View.GONE);
                moveLine2.setVisibility(View.VISIBLE);
                moveLine3.setVisibility(View.GONE);
                sortType = 2;
                adapter.sortType = 2;
                if (listAll!=null && listAll.size()>0) {
					listAll.clear();
					adapter.notifyDataSetChanged();
				}
                currentPage = 1;
                this.getData(1);
            }
            break;
        case R.id.Shoplist_title_textbtn3:// 从业时间
            if (sortType != 3) {
                moveLine1.setVisibility(View.GONE);
                moveLine2.setVisibility(View.GONE);
                moveLine3.setVisibility(View.VISIBLE);
                sortType = 3;
                adapter.sortType = 3;
                if (listAll!=null && listAll.size()>0) {
					listAll.clear();
					adapter.notifyDataSetChanged();
				}
                currentPage = 1;
                this.getData(1);
            }
            break;
        case R.id.txtCancel:
        	this.finish();
        	break;
        }

    }

    /**
     * index is the page asked for; currentPage itself changes only when a successful reply sets
     * it, so a failed page leaves paging where it was.
     */
    private void getData(int index) {
    	
    	// Offline, no request is built; the else branch below ends the refresh state.
    	if (UTopMainActivity.checkNetState()) {
			// A blocking progress dialog is shown for every page request; each outcome path below
			// dismisses it.
			Util.showProgressDialog(this, "提示", "正在请求数据,请稍后...");
			Map<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("keyword", keyword);
			bodyMap.put("jobScopeId", businessID + "");// 工种ID
			bodyMap.put("sortType", sortType + "");// 排序
			bodyMap.put("requestArea", requestArea);// 区域ID
			bodyMap.put("userLongitude", ProjectConfig.getInstence()
					.getUserLongitude() + "");// 经度
			bodyMap.put("userLatitude", ProjectConfig.getInstence()
					.getUserLatitude() + "");// 纬度
			// Page size comes from Param, so the server's totalPage is counted in pages of that
			// size.
			bodyMap.put("requestRow", Param.getInstance().getRow() + "");// 请求记录数
			bodyMap.put("currentPage", String.valueOf(index));//当前页

			HttpInterfaceImpl.getInstance().getList_Worker(context, bodyMap,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String messageString = new String(
									responseInfo.result);
							Log.e("UtopWorkSearch","messageString==="+messageString);
							try {
								JSONObject jObject = new JSONObject(
										messageString);
								int resCode = jObject.getInt("resCode");

								if (resCode == 10301) {// 操作成功
									JSONArray noticeList = jObject.getJSONArray("workersList");
									// The reply's page numbers overwrite the local ones, so the
									// next pull-up asks for the page after the one actually
									// returned.
									currentPage = jObject.getInt("currentPage");
									totalPage = jObject.getInt("totalPage");
									
									ArrayList<Worker> list = (ArrayList<Worker>) JSONTools.getJSONToList(noticeList,Worker.class);
									// An empty or unparsed page leaves listAll and the list view
									// unchanged.
									if (list != null && list.size()>0) {
										listAll.addAll(list);
										adapter.notifyDataSetChanged();
									}
								} else if (resCode == 10302) {// 操作失败,无法定位
									Util.toastMessage(	UTopWorkerSearch.this, "操作失败,无法定位... ");
								} else if (resCode == 10309) {
									Util.toastMessage(	UTopWorkerSearch.this,
											"操作失败,请检查网络... ");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// Runs whether parsing succeeded, threw, or gave a resCode with no
								// branch, so the dialog and the pull header always close after a
								// reply.
								Util.dismissDialog();
								mlistview_Workers.onRefreshComplete();
							}

						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							// A transport failure performs the same cleanup as a reply, then tells
							// the user the request failed.
							Util.dismissDialog();
							mlistview_Workers.onRefreshComplete();
							Util.toastMessage( UTopWorkerSearch.this, "请求失败,请检查网络... ");
						}
					});
		} else {
			// Offline, no dialog was shown, and the refresh indicator is ended here.
			Util.dismissDialog();
			mlistview_Workers.onRefreshComplete();
			Util.toastMessage(this, "请求失败,请检查网络... ");
		}
    }

    /**
     * Appends one page to listAll and redraws, as the success branch of getData does inline.
     */
    private void refreshAdapter(ArrayList<Worker> list) {
        // 数据
        listAll.addAll(list);
        adapter.notifyDataSetChanged();
    }
    /**
	 * 隐藏软键盘
	 * @param view
	 */
	private void hideInputMethodManager(View view){
		InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method reports itself active.
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken() , 0);
		}
	}
	/**
	 * 保存关键字
	 * @param searchContent
	 */
	private void addSearchkey(String searchContent){
		// Empty keywords are never stored; each stored keyword gets orderId 2, the same value
		// initSearchKey and the empty-text branch pass to select.
		if(searchContent!=null && searchContent.length()>0){
			MySearchKey mySearchKey = new MySearchKey();
			mySearchKey.setKeyword(searchContent);
			mySearchKey.setOrderId(2);
			t_MySearchKey.add(mySearchKey);
		}
	}
}
