/*
 * Shows a paged list of tender records fetched from the server, with a swipe-to-delete action on
 * each row. The "theType" intent extra chooses between the user's own list and the general list.
 * onCreate reads that extra and calls initView, which wires the list, adapter and swipe menu, then
 * calls initData to set the title and request the first page. getData picks one of two HTTP calls
 * by theType, parses the reply with Gson, stores paging through mesureMore and appends the records
 * to dataList, which the adapter shares. Deleting sends the row's flow id to the server and
 * removes the row when the reply's resCode matches.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.swipemenulistview.SwipeMenu;
import com.belvaro.swipemenulistview.SwipeMenuCreator;
import com.belvaro.swipemenulistview.SwipeMenuItem;
import com.belvaro.swipemenulistview.SwipeMenuListView;
import com.belvaro.utopgd.execclass.ImageAdapterRenovationItem;
import com.belvaro.utopgd.model.RenovationItem;
import com.belvaro.utopgd.model.RespRenovationItem;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.Param;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UTopMyZXXXActivity  extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "UTopMyZXXXActivity";
	/**
	 * Set in onCreate before initView, because the adapter, dialogs and HTTP calls all receive it.
	 */
	private Context mContext;

	private ImageView mimageView_back;
	
	private TextView _txt_title;
	private SwipeMenuListView mListView;
	private View mEmptyLyaout;
    private ImageAdapterRenovationItem adapter = null;
	/**
	 * The same list instance is handed to the adapter, so callbacks change it in place and then
	 * call notifyDataSetChanged.
	 */
	private List<RenovationItem> dataList = new ArrayList<RenovationItem>();
	/**
	 * Sent as the request's page index; after each successful fetch it is replaced by the page
	 * number the server reports.
	 */
	private int currentPage = 1;// 当前页
	/**
	 * Holds Integer.MAX_VALUE until the first response supplies the real page count.
	 */
	private int totalPage = Integer.MAX_VALUE;
	private int theType = 1;// 1: 我的招标, 其他: 招标信息列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.utop_layout_zxxx);
		// Adds one entry, stamped with the local time, to the application-wide operation log each
		// time this screen is created.
		UILApplication.logOperator.add(new TLog("查看招标信息列表.", "39", DoDate.getLocalTime()));
		
		// Falls back to 1, the user's own list, when the extra is absent.
		theType = getIntent().getIntExtra("theType", 1);
		
		mContext = this;
		
		initView();
		
	}
	
	private void initView() {
		_txt_title = (TextView) findViewById(R.id.txt_title);
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		
		// The adapter also receives theType, so rows can render differently for the two lists.
		adapter = new ImageAdapterRenovationItem(mContext, dataList, theType);
		
		mEmptyLyaout = findViewById(R.id.empty_layout); 
		mListView = (SwipeMenuListView) findViewById(R.id.listview);
		mListView.setAdapter(adapter);
		
		mListView.setEmptyView(new EmptyView(mContext).contentView);
		mListView.setAdapter(adapter);
		
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

        	@Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                		UTopMyZXXXActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // 90 dp is converted to pixels so the delete button keeps the same physical width
                // on any screen density.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                // Only this one item is added, so index 0 in the click listener below is the
                // delete button.
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                case 0:
                	// position indexes dataList directly, which relies on the rows and dataList
                	// keeping the same order; the flow id is turned into a String by appending "".
                	deleteTenderById(position, dataList.get(position).getFlowId()+"");
                    break;
                default:
                	break;
                }
            }
        });
		// Called last so the title view and adapter already exist when the first request starts.
		initData();
		
	}

	private void initData() {
		if (1 == theType) {
			_txt_title.setText("我的招标");
		} else {
			_txt_title.setText("招标信息列表");
		}
		
		currentPage = 1;
		getData(1);
	}
	
	private void getData(int index) {
		
		// The dialog is closed in the finally block of onSuccess, or by the shared callback on
		// failure.
		Util.showProgressDialog(mContext, "提示","正在请求数据,请稍后...");
		
		Map<String, String> params_body = new HashMap<String, String>();
		// The page size comes from the Param singleton.
		params_body.put("requestRow", Param.getInstance().getRow() + "");// 	每页请求数
		params_body.put("currentPage", String.valueOf(currentPage));// 	请求页面索引
		
		if (1 == theType) {
			HttpInterfaceImpl.getInstance().getListMyZXXX(mContext, params_body, new QTTRequestCallBack(mContext) {
				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					super.onSuccess(resp);
					try {
						// Any exception while parsing or appending is caught here, and the finally
						// block still closes the dialog.
						RespRenovationItem respOrder = new Gson().fromJson(resp.result, RespRenovationItem.class);
						
						mesureMore(respOrder.getTotalPage(), respOrder.getCurrentPage()); 
						
				        // Records are appended rather than replacing the list, so each fetched
				        // page adds to the rows already shown.
				        dataList.addAll(respOrder.getConsultantList());
				        adapter.notifyDataSetChanged();
				        
				        // The empty layout is shown only when no rows remain after appending.
				        if((dataList != null) && (dataList.size() > 0)){
				        	mEmptyLyaout.setVisibility(View.GONE);
				        }else{
				        	mEmptyLyaout.setVisibility(View.VISIBLE);
				        }

					} catch (Exception e) {
					}finally{
						Util.dismissDialog();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					 super.onFailure(error, msg);
				}
			});
		} else {
			HttpInterfaceImpl.getInstance().getListZXXX(mContext, params_body, new QTTRequestCallBack(mContext) {
				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					super.onSuccess(resp);
					try {
						
						RespRenovationItem respOrder = new Gson().fromJson(resp.result, RespRenovationItem.class);
						
						mesureMore(respOrder.getTotalPage(), respOrder.getCurrentPage()); 
						
				        dataList.addAll(respOrder.getConsultantList());
				        adapter.notifyDataSetChanged();
				        
					} catch (Exception e) {
					}finally{
						Util.dismissDialog();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
				}
			});
		}
	}
	
	/**
	 * Overwrites both paging fields with the server's values; a reply with totalPage 3 and
	 * currentPage 2 leaves the fields at 3 and 2, so the next request would send page 2.
	 */
	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			this.finish();
			break;
		}
	}
	
	/**
	 * dp 转px .
	 * @param dp 
	 * @return
	 */
	private int dp2px(int dp) {
        // applyDimension multiplies by the display density and the cast truncates: 90 dp at
        // density 2.0 gives 180.0, returned as 180.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
	
	
	/**
	 * postion is final so the anonymous callback can remove the same row.
	 */
	private void deleteTenderById(final int postion, String Id) {
	  	Util.showProgressDialog(this, mContext.getString(R.string.tips),mContext.getString(R.string.req_data_please_later));
	  	HttpInterfaceImpl.getInstance().deleteTenderId(mContext, Id, new RequestCallBack<String>() {

	  		   @Override
	  		   public void onSuccess(ResponseInfo<String> responseInfo) {
			        String messageString = new String(responseInfo.result);
			        Log.e(TAG, "deleteAddressById ===== " + messageString);
			        try {
			        	
						JSONObject obj = new JSONObject(messageString);
						// Only resCode 102521 removes the row; any other code shows the failure
						// toast, and a reply without resCode throws a JSONException that is caught
						// below.
						if (obj.getInt("resCode") == 102521) {
							dataList.remove(postion);
							adapter.notifyDataSetChanged();
							
							// Once the last row is removed, the empty layout is shown again.
							if(dataList.size() == 0){
								mEmptyLyaout.setVisibility( View.VISIBLE);
							}
						}else{
							Util.toastMessage(UTopMyZXXXActivity.this, mContext.getString(R.string.dele_fail));
						}
						
			        } catch (Exception e1) {
			        	e1.printStackTrace();
			        }finally{
			        	Util.dismissDialog();
			        }
			    }
			    @Override
			    public void onFailure(HttpException error, String msg) {
			    	// On a network failure only the dialog is closed; the list stays unchanged.
			    	Util.dismissDialog();
			    }
		 });
	}
}
