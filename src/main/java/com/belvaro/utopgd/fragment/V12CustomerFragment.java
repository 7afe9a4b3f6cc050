/*
 * Shows a paged, pull-to-refresh list of after-sale records fetched from the server. The view is
 * built either eagerly by the context constructor or lazily in onCreateView, and each fetched page
 * is appended to the shared data list that the adapter displays. Pulling down resets to page 1,
 * and pulling up asks for the next page until totalPage is reached. A MSG_REFRESH message sent
 * through the handler passed to the adapter, or a RESULT_OK from the detail screen, reloads from
 * page 1. loadData fetches only on its first call.
 */
package com.belvaro.utopgd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.activity.EmptyView;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.V12UtopCustomerDesc;
import com.belvaro.utopgd.adapter.V12CustomerListAdapter;
import com.belvaro.utopgd.model.V12Customer;
import com.belvaro.utopgd.model.V12RespCustomer;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后列表
 */
public class V12CustomerFragment extends UIFragment implements Handler.Callback {
    public static final int MSG_REFRESH = 1;
    private View mContent;
    private Handler handler;
    private V12CustomerListAdapter orderListAdapter;
    private PullToRefreshListView listView;
    private List<V12Customer> data = new ArrayList<V12Customer>();
    private int currentPage = 1;
    /**
     * Starts at the maximum so that a pull-up before any response still passes the page check.
     */
    private int totalPage = Integer.MAX_VALUE;
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Clears the list before requesting page 1 so the new results are not appended after
            // the old rows.
            data.clear();
            orderListAdapter.notifyDataSetChanged();
            currentPage = 1;
            getData(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // For example, with currentPage 2 and totalPage 3 this requests page 3; at page 3 no
            // request is made, and the spinner is stopped after one second with a no-more toast.
            if (currentPage < totalPage) {
                getData(currentPage + 1);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                        Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT).show();
                    }
                }, 1000);
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracts one from the list position to index data, so position 1 opens data[0].
            go2Desc(position - 1);
        }
    };

    private Context context;

    public V12CustomerFragment() {
    }

    /**
     * Builds the view immediately; onCreateView then finds mContent set and reuses it.
     */
    public V12CustomerFragment(Context context) {
        this.context = context;

        init();
    }

    private void init() {
        handler = new Handler(this);
        mContent = LayoutInflater.from(context).inflate(R.layout.utop_fragment_book, null);
        listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        listView.setOnItemClickListener(itemClickListener);
        orderListAdapter = new V12CustomerListAdapter(context, data, handler);
        listView.setAdapter(orderListAdapter);
        listView.setOnRefreshListener(refreshListener2);
        listView.setEmptyView(new EmptyView(context).contentView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-argument constructor path leaves mContent null, so the view is built here using
        // the host activity as the context.
        if (mContent == null) {
            context = getActivity();
            init();
        }
        // The same view is returned on every call, so it is first detached from any earlier
        // parent, because an Android view can have only one parent.
        ViewGroup mViewGroup = (ViewGroup) mContent.getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(mContent);
        }
        return mContent;
    }

    private void go2Desc(int pos) {
        Intent intent = new Intent(context, V12UtopCustomerDesc.class);
        intent.putExtra("id", data.get(pos).getAfterServiceId());
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A detail screen that finished with RESULT_OK triggers a reload from page 1.
        if (resultCode == Activity.RESULT_OK) {
            data.clear();
            orderListAdapter.notifyDataSetChanged();
            currentPage = 1;
            getData(1);
        }
    }

    private void getData(int index) {
        HttpInterfaceImpl.getInstance().getCustomerList(context,
                index, new QTTRequestCallBack(context) {

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        super.onSuccess(resp);
                        try {
                            V12RespCustomer respObj = new Gson().fromJson(resp.result,
                                    V12RespCustomer.class);
                            // The page numbers from the server replace the local ones, so the next
                            // pull-up asks for the server's currentPage + 1.
                            mesureMore(respObj.getTotalPage(), respObj.getCurrentPage());
                            data.addAll(respObj.getArray());
                            orderListAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            Log.e("V12CustomerFragment", "Exception.Exception===" + e);
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }finally {
                            listView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        listView.onRefreshComplete();
                    }
                });
    }

    private void mesureMore(int totalPage, int currentPage) {
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }

    @Override
    public void loadData() {
        // hasCome comes from UIFragment and limits this to the first loadData call.
        if (!hasCome) {
            getData(currentPage);
            hasCome = true;
        }
    }

    @Override
    public void changeOrderState(int stateId, String stateName, String orderCode) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Unlike a pull-down, this path does not notify the adapter before the request; the
            // rows are refreshed when the response arrives.
            case MSG_REFRESH:
                data.clear();
                currentPage = 1;
                getData(1);
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
