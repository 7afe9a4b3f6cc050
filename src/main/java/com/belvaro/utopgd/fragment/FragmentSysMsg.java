/*
 * Shows a paged list of notices from getSystemMsg in a pull-to-refresh list, and opens a link when
 * an item of message type "1" is tapped. The view is built once, in the context constructor or the
 * first onCreateView, and then reused. Pull-down empties the shared list and fetches page 1.
 * Pull-up fetches the next page while the recorded current page is below the total. Each
 * successful response is parsed with org.json: the server timestamp is stored through the
 * announcement database operator, mesureMore records the page counters, and refreshAdapter appends
 * the parsed notices.
 */
package com.belvaro.utopgd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvaro.utopgd.activity.EmptyView;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UILApplication;
import com.belvaro.utopgd.db.SystemAnnouncementOperator;
import com.belvaro.utopgd.execclass.ImageAdapter;
import com.belvaro.utopgd.model.ServerNotice;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.JSONTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSysMsg extends FragmentMsgBase {
private Context context;
private View mContent;
private int totalPage =0;
private int currentPage = 1;
private PullToRefreshListView _listView_msg;
private SystemAnnouncementOperator systemAnnouncementOperator;
private ArrayList<ServerNotice> data = new ArrayList<ServerNotice>();
private ImageAdapter adapter = null;
public ImageLoader imageLoader = ImageLoader.getInstance();
/**
 * Loader options handed to ImageAdapter. One placeholder drawable covers loading, an empty URI and
 * failure. Images are cached in memory and on disk, decoded as RGB_565 (two bytes per pixel
 * instead of four for ARGB_8888), and their EXIF orientation is honoured.
 */
public DisplayImageOptions options = new DisplayImageOptions.Builder()
.showImageOnLoading(R.drawable.image_defalut_bg)
.showImageForEmptyUri(R.drawable.image_defalut_bg)
.showImageOnFail(R.drawable.image_defalut_bg)
.cacheInMemory(true)
.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
.considerExifParams(true)
.build();
public FragmentSysMsg() {
}

public FragmentSysMsg(Context _context){
	this.context=_context;
	UILApplication.logOperator.add(new TLog("系统消息.",
			"17", DoDate.getLocalTime()));
	init();
}

private void init() {
	// Created first because getData's success path writes the timestamp through it.
	systemAnnouncementOperator = new SystemAnnouncementOperator(context);
	mContent =  LayoutInflater.from(context).inflate(R.layout.utop_layout_msg, null);
	_listView_msg = (PullToRefreshListView) mContent.findViewById(R.id.pull_refresh_list);
	_listView_msg.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        data.clear();
        adapter.notifyDataSetChanged();
    	currentPage =1;
    	getData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	          if(currentPage < totalPage){
	        	  getData(currentPage + 1);
	          }else{
	  			new Handler().postDelayed(new Runnable(){
	  				public void run() {
	  					_listView_msg.onRefreshComplete();
	  				    Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT).show();
	  				}
	  			}, 1000);
	          }
	     }
	});
	adapter = new ImageAdapter(context,data, options, imageLoader);
	_listView_msg.setAdapter(adapter);
	_listView_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// the pull-to-refresh header takes list position 0
			startImagePagerActivity(pos-1);
		}
	});
	_listView_msg.setEmptyView(new EmptyView(context).contentView);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
	// Only a fragment made with the no-argument constructor reaches init here, and it takes its
	// context from the host activity.
	if (mContent == null) {
		context = getActivity();
		init();
	}
	ViewGroup parent = (ViewGroup)mContent.getParent();
    if (parent != null) {
        parent.removeView(mContent);
    }
    return mContent;
}




/**
 * The position given here is already shifted past the header. Only items of message type "1" act
 * on a tap, and their content is treated as a URL; taps on other types do nothing.
 */
private void startImagePagerActivity(int position) {
	if(data!=null){
		ServerNotice tempData = data.get(position);
		if(tempData.getMessageType().equals("1")){
			String pageUrl = tempData.getContent();
			showView(pageUrl);
		}
	}
}


	@Override
public void getData(int currentPage) {
	try{
		HttpInterfaceImpl.getInstance().getSystemMsg(context,currentPage, new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            	try {
            		JSONObject jObject = new JSONObject(responseInfo.result);
    				// Only resCode 10071 is handled as a page of notices, and 10079 shows the
    				// network toast. Any other code changes nothing beyond the finally cleanup.
    				int resCode = jObject.getInt("resCode");
    				if(resCode==10071){	
    					JSONArray jsonArray = jObject.getJSONArray("noticeList");
    					String timeStamp = jObject.getString("timeStamp");
    					//分页处理
    					mesureMore(jObject.getInt("totalPage"),jObject.getInt("currentPage"));
    					//保存时间戳
    					systemAnnouncementOperator.updateTime(timeStamp);
    					ArrayList<ServerNotice> temp = getAnnouncementList(jsonArray);
    					// An empty page leaves the list and adapter untouched, although the page
    					// counters above were already updated.
    					if(temp!=null&&temp.size()>0){
    						refreshAdapter(temp);
    					}
    				}else if(resCode==10079){
    		        	Util.toastMessage((Activity) context, "操作失败,请检查网络. ");
    				}
    				} catch (Exception e) {
				}finally{
					// Any exception from parsing, including a missing key, ends in the empty
					// catch. This block still dismisses the dialog and stops the refresh indicator
					// in every case.
					Util.dismissDialog();
					_listView_msg.onRefreshComplete();	
				}
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        	Util.dismissDialog();
			_listView_msg.onRefreshComplete();	
	        Util.toastMessage((Activity) context, "操作失败,请检查网络. ");
        }
	});
	}catch (Exception e) {
		// Reached only if issuing the request itself throws. On this path only the dialog is
		// dismissed.
		Util.dismissDialog();
	}
	}
	private void refreshAdapter(ArrayList<ServerNotice> temp) {

		this.data.addAll(temp);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Converts each array element, taken as its JSON string, through JSONTools. An element that
	 * throws JSONException is logged and skipped, so the result can be shorter than the array, and
	 * it is empty for an empty array.
	 */
	private ArrayList<ServerNotice> getAnnouncementList(JSONArray jsonArray) {
		ArrayList<ServerNotice> result = new ArrayList<ServerNotice>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				String jsonShop = jsonArray.getString(i);
				ServerNotice temp = new ServerNotice();
				temp = JSONTools.JsonObjectToBean(jsonShop,
						ServerNotice.class);
				result.add(temp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	private void mesureMore(int totalPage,int currentPage){
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}
	
	public void showView(String url) {
		// The check matches "http" anywhere in the string, so https URLs pass as well, and
		// anything else is ignored. A passing URL goes to whichever activity handles ACTION_VIEW
		// for it.
		if(url.indexOf("http")>=0){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");  
			Uri content_url = Uri.parse(url);  
			intent.setData(content_url);  
			startActivity(intent);  
		}
	}
	
}
