/*
 * Shows a paged list of notices from queryOrderNotice in a pull-to-refresh list. The list view is
 * inflated once, in the context-taking constructor or the first onCreateView, and then reused
 * across view recreations. Pull-down clears the shared data list and requests page 1. Pull-up
 * requests the next page only while the last server-reported page is below the total. getData
 * appends each successful page to the list the adapter reads, and mesureMore records the page
 * counters that pull-up compares.
 */
package com.belvaro.utopgd.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.activity.EmptyView;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UILApplication;
import com.belvaro.utopgd.adapter.MessageSelfAdapter;
import com.belvaro.utopgd.model.MsgBlock;
import com.belvaro.utopgd.model.RespMsgSelf;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class FragmentSelfMsg extends FragmentMsgBase {
private Context context;
private View mContent;
/**
 * Zero until a page arrives, so a pull-up before any load takes the no-more branch and only shows
 * the toast after one second.
 */
private int totalPage =0;
private int currentPage = 1;
private PullToRefreshListView listView;
private MessageSelfAdapter selfAdapter;
/**
 * The adapter holds this same list, so each change to it must be followed by notifyDataSetChanged.
 */
private List<MsgBlock> data = new ArrayList<MsgBlock>();


public FragmentSelfMsg() {
}

public FragmentSelfMsg(Context _context){
	this.context=_context;
	UILApplication.logOperator.add(new TLog("我的消息.",
			"17", DoDate.getLocalTime()));	
	init();
}

private void init() {
	mContent =  LayoutInflater.from(context).inflate(R.layout.utop_fragment_book, null);
	listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
	listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        data.clear();
        selfAdapter.notifyDataSetChanged();
    	currentPage =1;
    	getData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	          // Example: after a response with totalPage 3 and currentPage 2, this requests page
	          // 3. Once page 3 arrives, 3 < 3 fails and the toast branch runs.
	          if(currentPage < totalPage){
	        	  getData(currentPage + 1);
	          }else{
	  			new Handler().postDelayed(new Runnable(){
	  				public void run() {
	  					listView.onRefreshComplete();
	  				    Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT).show();
	  				}
	  			}, 1000);
	          }
	     }
	});
	
	selfAdapter = new MessageSelfAdapter(context,data);
	listView.setAdapter(selfAdapter);
	listView.setEmptyView(new EmptyView(context).contentView);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
	if (mContent == null) {
		context = getActivity();
		init();
	}
	// A view can have only one parent, so the cached view is detached from its previous container
	// before it is returned for reuse.
	ViewGroup parent = (ViewGroup)mContent.getParent();
    if (parent != null) {
        parent.removeView(mContent);
    }
    return mContent;
}







	@Override
public void getData(int currentPage) {
		HttpInterfaceImpl.getInstance().queryOrderNotice(context, currentPage, new QTTRequestCallBack(context){
		@Override
        public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
            try {
            	// This local name hides the field, so the field is reached through
            	// FragmentSelfMsg.this.data below.
            	RespMsgSelf data = new Gson().fromJson(resp.result, RespMsgSelf.class);
            	// A null or empty page returns early without touching the page counters. The
            	// finally block still runs, so the dialog and the refresh indicator are cleared.
            	if(data==null||data.getNoticeList()==null||data.getNoticeList().size()==0){
            		return;
            	}
            	mesureMore(data.getTotalPage(),data.getCurrentPage());
            	FragmentSelfMsg.this.data.addAll(data.getNoticeList());
            	selfAdapter.notifyDataSetChanged();
            } catch (Exception e) {
			}finally{
				Util.dismissDialog();
				listView.onRefreshComplete();	
			}
        }
        @Override
        public void onFailure(HttpException error, String msg) {
        	Util.dismissDialog();
			listView.onRefreshComplete();	
			Util.toastMessage((Activity) context, "操作失败,请检查网络. ");
        }
	});
	}
	private void mesureMore(int totalPage,int currentPage){
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}
	
}
