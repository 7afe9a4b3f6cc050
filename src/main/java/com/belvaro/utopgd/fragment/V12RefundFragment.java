/*
 * Shows the user's refunds in a pull-to-refresh list that is filled page by page from
 * getRefundList. Three things empty the list and request page 1 again: pulling down, a MSG_REFRESH
 * sent to the handler, and an OK result from the detail screen. Pulling up requests the page after
 * currentPage until totalPage is reached. Each answer is parsed with Gson, which sets both
 * counters from the server's numbers and appends its rows to the list the adapter shares. The
 * refresh animation then ends, whether or not parsing worked.
 */
package com.belvaro.utopgd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.belvaro.utopgd.activity.V12UtopRefundDesc;
import com.belvaro.utopgd.adapter.V12RefundListAdapter;
import com.belvaro.utopgd.model.V12Refund;
import com.belvaro.utopgd.model.V12RespRefund;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款列表: the service refunds, page by page; a row's actions report back through the handler,
 * which reloads the list.
 */
public class V12RefundFragment extends UIFragment implements Handler.Callback {
    /**
     * The only message code handleMessage acts on; the handler that receives it is passed to the
     * row adapter.
     */
    public static final int MSG_REFRESH = 1;
    private Context context;
    private View mContent;
    private Handler handler;
    private V12RefundListAdapter refundListAdapter;
    private PullToRefreshListView listView;
    private List<V12Refund> data = new ArrayList<V12Refund>();
    /**
     * Last page loaded, counted from 1; replaced by the page number the server reports in each
     * answer.
     */
    private int currentPage = 1;
    /**
     * Unknown until the first answer arrives, so until then a pull-up always asks for the next
     * page.
     */
    private int totalPage = Integer.MAX_VALUE;

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Rows are dropped and the adapter told before the request goes out, so the list is
            // empty while page 1 loads.
            data.clear();
            refundListAdapter.notifyDataSetChanged();
            currentPage = 1;
            getData(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Example: after page 2 of 3, a pull-up fetches page 3; once currentPage reaches
            // totalPage, no request is made.
            if (currentPage < totalPage) {
                getData(currentPage + 1);
            } else {
                // With no request to end the pull, the refresh state is closed here after one
                // second, together with the no-more toast.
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
            // The list counts one row ahead of the first refund, so position 1 is data index 0.
            go2Desc(position - 1);
        }
    };

    /**
     * Used when the system recreates the fragment; the views are then built in onCreateView with
     * the activity as context.
     */
    public V12RefundFragment() {
    }

    /**
     * Builds the views at once from the given context, so onCreateView only reuses them.
     */
    public V12RefundFragment(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        handler = new Handler(this);
        // Inflated without a parent; onCreateView hands this same view back every time.
        mContent = LayoutInflater.from(context).inflate(R.layout.utop_fragment_book, null);
        listView = (PullToRefreshListView) mContent.findViewById(R.id.listView);
        listView.setOnItemClickListener(itemClickListener);
        refundListAdapter = new V12RefundListAdapter(context, data, handler);
        listView.setAdapter(refundListAdapter);
        listView.setOnRefreshListener(refreshListener2);
        listView.setEmptyView(new EmptyView(context).contentView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContent == null) {
            context = getActivity();
            init();
        }
        // The cached view may still be attached from an earlier onCreateView, and a view can have
        // only one parent, so it is detached before being returned.
        ViewGroup mViewGroup = (ViewGroup) mContent.getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(mContent);
        }
        return mContent;
    }

    private void go2Desc(int pos) {
        Intent intent = new Intent(context, V12UtopRefundDesc.class);
        // Only the refund id goes to the detail screen; request code 0 brings its result back to
        // onActivityResult.
        intent.putExtra("id", data.get(pos).getRefundId());
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            data.clear();
            refundListAdapter.notifyDataSetChanged();
            currentPage = 1;
            getData(1);
        }
    }

    private void getData(int index) {
        HttpInterfaceImpl.getInstance().getRefundList(context, index, new QTTRequestCallBack(context) {
            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                super.onSuccess(resp);
                try {
                    V12RespRefund respObj = new Gson().fromJson(resp.result, V12RespRefund.class);
                    // The server's page numbers replace the local ones, so a later pull-up
                    // continues from the page actually returned.
                    totalPage = respObj.getTotalPage();
                    currentPage = respObj.getCurrentPage();
                    data.addAll(respObj.getRefundList());
                    refundListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                } finally {
                    // Runs on success and on a parse failure alike, so the pull indicator is
                    // closed after every answer.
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

    @Override
    public void loadData() {
        // hasCome comes from UIFragment and makes this first load happen once per fragment
        // instance, starting at currentPage.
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
            case MSG_REFRESH:
                data.clear();
                currentPage = 1;
                getData(1);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: the page is opened under this name in onResume and closed in
        // onPause.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
