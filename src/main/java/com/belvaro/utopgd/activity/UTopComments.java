/*
 * Shows a paged, pull-to-refresh list of comments on one object, identified by the objectID and
 * objectTypeID extras of the launching intent. onCreate reads the extras, and then initView colors
 * the screen by type, wires the list listeners, builds the adapter over the shared data list and
 * requests page 1. Each successful getComments response overwrites currentPage and totalPage with
 * the server's values and appends its comments to data. A pull-down clears the list and restarts
 * at page 1, while a pull-up asks for currentPage+1 only while pages remain.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.execclass.ImageAdapterComment;
import com.belvaro.utopgd.model.Comment;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.JSONTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UTopComments extends BaseActivity implements View.OnClickListener{
	private ImageView imageView_back;
	private TextView _txt_title;
	private String objectID ;//被评论的ID
	private String title;
	private String objectTypeID;//1.设计师，3.工人，4.工长
	private PullToRefreshListView _listview_comments;
	private RelativeLayout the_content;
	private RelativeLayout relativeLayoutTitle;
	
	
	/**
	 * Last page the server reported; it starts at 1 and is replaced by the response's currentPage
	 * on each successful load.
	 */
	private int currentPage = 1;
	/**
	 * Page count from the last successful response; it is 0 until one arrives, so a pull-up before
	 * then takes the no-more branch because 1 < 0 is false.
	 */
	private int totalPage = 0;

	/**
	 * Backing list shared with the adapter; refreshAdapter fills it and a pull-down empties it,
	 * each followed by notifyDataSetChanged.
	 */
	private ArrayList<Comment> data = null;
	private ImageAdapterComment adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_layout_comment);
		Intent intent = getIntent();
		objectID = intent.getStringExtra("objectID");
		objectTypeID = intent.getStringExtra("objectTypeID");
		initView();
	}
	
	private void initView(){
		the_content = (RelativeLayout)findViewById(R.id.the_content);
		relativeLayoutTitle = (RelativeLayout)findViewById(R.id.relativeLayoutTitle);
		setBgColor();
		_txt_title = (TextView)findViewById(R.id.txt_title);
		_txt_title.setText(R.string.use_comment);
		imageView_back = (ImageView)findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
		_listview_comments = (PullToRefreshListView)findViewById(R.id.listview_comments);
		_listview_comments.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is emptied before the request is sent, so it stays empty if page 1
				// fails.
				data.clear();
				adapter.notifyDataSetChanged();
				currentPage = 1;
				getComments(currentPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after page 2 of 3 has loaded, currentPage is 2 and page 3 is requested;
				// at page 3 of 3 no request is made.
				if (currentPage<totalPage) {
					getComments(currentPage+1);
				}else {
					// With no request to wait for, the refresh indicator is closed and the toast
					// is shown after one second.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							_listview_comments.onRefreshComplete();
							Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT).show();
						}
					}, 1000);
				}
				
			}
			
		});
		// initData must run before the first request so that data and adapter exist when the
		// response arrives.
		initData();
		getComments(currentPage);
	}
	
	private void setBgColor(){
		// Types 1, 3 and 4 each pick a background color for the content and the title bar; 2, 6
		// and any other value keep the layout's colors.
		if (objectTypeID.equals("1")) {
			the_content.setBackgroundColor(getResources().getColor(R.color.bg_color_designer));
			relativeLayoutTitle.setBackgroundColor(getResources().getColor(R.color.bg_color_designer));
		}else if (objectTypeID.equals("2")) {
			
		}else if (objectTypeID.equals("3")) {
			the_content.setBackgroundColor(getResources().getColor(R.color.bg_color_worker));
			relativeLayoutTitle.setBackgroundColor(getResources().getColor(R.color.bg_color_worker));
		}else if (objectTypeID.equals("4")) {
			the_content.setBackgroundColor(getResources().getColor(R.color.bg_color_foreman));
			relativeLayoutTitle.setBackgroundColor(getResources().getColor(R.color.bg_color_foreman));
		}else if (objectTypeID.equals("6")) {
			
		}
	}
	
	private void initData(){
		data = new ArrayList<Comment>();
		adapter = new ImageAdapterComment(context, data);
		_listview_comments.setAdapter(adapter);
		// The list shows EmptyView's contentView while the adapter has no rows.
		_listview_comments.setEmptyView(new EmptyView(context).contentView);
	}
	
	//获取评论
	private void getComments(int index){
		// The page number is sent as a string, along with objectID and objectTypeID.
		HttpInterfaceImpl.getInstance().queryROList(context, objectID, index+"", objectTypeID, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure, paging state and data are left unchanged; only the indicator and the
				// dialog are closed.
				_listview_comments.onRefreshComplete();
				Util.dismissDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					JSONObject jObject = new JSONObject(responseInfo.result);
					// Only a resCode of 10371 updates paging and appends rows; any other code
					// leaves both untouched.
					if (jObject.getInt("resCode")==10371) {
						JSONArray noticeList = jObject.getJSONArray("objectScoreList");
						currentPage = jObject.getInt("currentPage");
						totalPage = jObject.getInt("totalPage");
						ArrayList<Comment> list = (ArrayList<Comment>)JSONTools.getJSONToList(noticeList, Comment.class);
						refreshAdapter(list);
					}
				}catch(Exception e){
					// Parse errors are only logged, and the finally block still closes the
					// indicator and the dialog.
					Log.i("--------", e.toString());
				}finally{
					Util.dismissDialog();
					_listview_comments.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Appends rather than replaces, so pages build up in the order they load.
	 */
	private void refreshAdapter(ArrayList<Comment> list){
		data.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;

		default:
			break;
		}
	}
	
}
