/*
 * Shows a paged list of foremen fetched from the server, using a fixed set of request fields kept
 * in bodyMap. A pull-down clears the list and reloads page 1, and a pull-up asks for the next page
 * until the server's page total is reached. getData writes the page number into bodyMap and sends
 * it through queryForeMan; the callback copies the server's page counters into currentPage and
 * totalPage, then appends rows to data, the list the adapter shows. loadData starts the first
 * fetch once, and tapping a row raises its browse count, reports a page view and opens the detail
 * screen.
 */
package com.belvaro.utopgd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.activity.EmptyView;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.V13UTopForemanDesc;
import com.belvaro.utopgd.execclass.ImageAdapterForeman;
import com.belvaro.utopgd.model.Foreman;
import com.belvaro.utopgd.service.PageViewUp;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List of foremen loaded page by page through the refresh list; the view is built once, in the
 * constructor or in the first onCreateView of a fragment the system recreates, and reused by every
 * onCreateView call.
 */
public class V12Foreman extends UIFragment {
    private Context context;
    private PullToRefreshListView listView;
    private int type;
    private View mContent;
    /**
     * The adapter holds this same list, so every add or clear must be followed by
     * notifyDataSetChanged for the rows on screen to change.
     */
    private List<Foreman> data = new ArrayList<Foreman>();
    private ImageAdapterForeman imageAdapterForeman;
    private Map<String, String> bodyMap = new HashMap<>();
    private int currentPage = 1;
    /**
     * Starts at the largest int so a pull-up is allowed to fetch before any reply has set the real
     * page count.
     */
    private int totalPage = Integer.MAX_VALUE;

    public V12Foreman() {
    }

    /**
     * Fills the request fields with sortType following type, then stores type and the same map in
     * the arguments. A fragment the system recreates through the no-arg constructor can then
     * rebuild its state in onCreateView.
     */
    public V12Foreman(Context context, int type) {
        this.context = context;
        this.type = type;
        bodyMap.put("keyword", "");
        bodyMap.put("requestRow", String.valueOf(15));
        bodyMap.put("sortType", String.valueOf(type));
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        // The field was created as a HashMap, so this cast holds for a map built here;
        // putSerializable needs a Serializable value.
        arguments.putSerializable("bodyMap", (HashMap<String, String>) bodyMap);
        setArguments(arguments);
        init();
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Rows are cleared and the page reset before the request, so the reply for page 1
            // starts a fresh list instead of being appended after old rows.
            data.clear();
            imageAdapterForeman.notifyDataSetChanged();
            currentPage = 1;
            getData(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Example: after a reply with totalPage 3 and currentPage 2, a pull-up fetches page 3;
            // once that reply arrives the counters are equal and the next pull-up takes the else
            // branch.
            if (currentPage < totalPage) {
                getData(currentPage + 1);
            } else {
                // No request is made here; the indicator is ended one second later and a
                // no-more-data toast is shown.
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

    private void init() {
        mContent = LayoutInflater.from(context).inflate(R.layout.v12utop_foreman, null);
        listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        listView.setOnItemClickListener(itemClickListener);
        imageAdapterForeman = new ImageAdapterForeman(context, data);
        imageAdapterForeman.setHot(type == 2);
        listView.setAdapter(imageAdapterForeman);
        listView.setOnRefreshListener(refreshListener2);
        // The shared empty view is switched to white text and a white placeholder image before it
        // is attached to the list.
        View emptyView = new EmptyView(context).contentView;
        ImageView vImageEmpty = (ImageView) emptyView.findViewById(R.id.imageView1);
        TextView txtEmpty = (TextView) emptyView.findViewById(R.id.txt_empty);
        txtEmpty.setTextColor(context.getResources().getColor(R.color.white));
        vImageEmpty.setImageResource(R.drawable.ic_moren_white);
        listView.setEmptyView(emptyView);
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The code treats position 1 as the first foreman, so one is subtracted to index into
            // data.
            Foreman foreman = data.get(position - 1);
            go2Desc(foreman);
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContent == null) {
            context = getActivity();
            type = getArguments().getInt("type");
            bodyMap = (Map<String, String>) getArguments().getSerializable("bodyMap");
            init();
        }
        // A View can have only one parent, and adding the cached view while it is still attached
        // would throw IllegalStateException, so it is detached from its previous parent first.
        ViewGroup viewGroup = (ViewGroup) mContent.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mContent);
        }
        return mContent;
    }

    @Override
    public void changeOrderState(int stateId, String stateName, String orderCode) {

    }

    private void go2Desc(Foreman foreman) {
        // The count is raised locally so the list shows the new value at once, without waiting for
        // a reload.
        foreman.setBrowsePoints(foreman.getBrowsePoints() + 1);
        imageAdapterForeman.notifyDataSetChanged();
        new PageViewUp(context, "4", foreman.getForemanId()).postPageViewUp();
        android.content.Intent intent = new android.content.Intent(context, V13UTopForemanDesc.class);
        intent.putExtra("foremanId", foreman.getForemanId());
        startActivityForResult(intent, 0);
    }

    private void getData(int mCurrentPage) {
        // bodyMap is changed in place, so this page number stays in the map for later requests
        // until it is overwritten.
        bodyMap.put("currentPage", String.valueOf(mCurrentPage));
        HttpInterfaceImpl.getInstance().queryForeMan(context, bodyMap, new QTTRequestCallBack(context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    RespForeMan respForeMan = new Gson().fromJson(responseInfo.result, RespForeMan.class);
                    // Counters are taken from the reply before rows are appended. Any exception in
                    // this block is dropped, and finally ends the refresh indicator whether or not
                    // rows were added.
                    mesureMore(respForeMan.getTotalPage(), respForeMan.getCurrentPage());
                    data.addAll(respForeMan.getForemanList());
                    imageAdapterForeman.notifyDataSetChanged();
                } catch (Exception e) {
                } finally {
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                listView.onRefreshComplete();
            }
        });
    }

    private void mesureMore(int mTotalPage, int mCurrentPage) {
        // Server values replace the local ones, so currentPage follows the page the server reports
        // having returned.
        totalPage = mTotalPage;
        currentPage = mCurrentPage;
    }


    @Override
    public void loadData() {
        // hasCome comes from UIFragment. The first call fetches currentPage, which is 1 unless a
        // refresh already moved it, and later calls do nothing.
        if (!hasCome) {
            getData(currentPage);
            hasCome = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics page timing: this onPageStart pairs with the onPageEnd in onPause under
        // the same page name.
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }


    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
