/*
 * Hosts three V12OrderFragment pages in a ViewPager with a tab strip. The pages are built with
 * type codes -1, 1 and 2 in that order and titled from a string array. Pages load on demand: the
 * first window focus loads the current tab, selecting a page loads it, an activity result of
 * RESULT_OK reloads the current tab, and the reload broadcast refreshes page 0. Entry is logged to
 * UILApplication.logOperator, and resume/pause are reported to MobclickAgent.
 */
package com.belvaro.utopgd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvaro.utopgd.R;
import com.belvaro.utopgd.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopgd.fragment.V12OrderFragment;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class V12UtopOrderList extends FragmentActivity {

    /**
     * Type codes passed to each fragment's constructor; TYPE_ALL is used for the first page.
     */
    private static final int TYPE_JL = 2;
    private static final int TYPE_ALL = -1;
    private static final int TYPE_SJS = 1;
    private ViewPager mPager;
    private PagerSlidingTabStrip mPageTabs;
    /**
     * List order is page order, so index 0 is the TYPE_ALL fragment.
     */
    private List<V12OrderFragment> fragments = new ArrayList<V12OrderFragment>();
    private QTTFragmentPagerAdapter<V12OrderFragment> designerPagerAdapter;
    /**
     * Updated in onPageSelected and read on first focus and in onActivityResult.
     */
    private int currentTab = 0;//当前默认选中的Tab

    public static final String RELOAD_SERVICEORDER_INFO = "reload_serviceOrder_info";

    LoadCastReceiver receiver;

    public class LoadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (fragments != null) {
                // The list is created non-null at construction, so this check always passes. Only
                // page 0 is refreshed, whichever tab is showing.
                fragments.get(0).refresh();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v12utop_order_list);

        // Appends an entry-log record with code "66" and the local time.
        UILApplication.logOperator.add(new TLog("进入服务订单.", "66", DoDate.getLocalTime()));

        findView();
        // Fills mPager and fragments, which onWindowFocusChanged and the receiver rely on.
        initData();


        receiver = new LoadCastReceiver();
        IntentFilter intentFilter = new IntentFilter(V12UtopOrderList.RELOAD_SERVICEORDER_INFO);
        registerReceiver(receiver, intentFilter);
    }

    private void findView() {


        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.imgSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2Search();
            }
        });

    }

    private void initData() {
        String[] mTabTitle = getResources().getStringArray(R.array.tab_names_service_order);//标签标题
        mPageTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mPageTabs.setTabPaddingLeftRight(0);//设置tab内间距
        mPager = (ViewPager) findViewById(R.id.pager);


        // Order must match the titles array passed to the adapter below.
        fragments.add(new V12OrderFragment(V12UtopOrderList.this,TYPE_ALL));
        fragments.add(new V12OrderFragment(V12UtopOrderList.this,TYPE_SJS));
        fragments.add(new V12OrderFragment(V12UtopOrderList.this,TYPE_JL));


        designerPagerAdapter = new QTTFragmentPagerAdapter<V12OrderFragment>(getSupportFragmentManager(), fragments, mTabTitle);
        mPager.setAdapter(designerPagerAdapter);
        mPageTabs.setViewPager(mPager);
        // The listener is set on the tab strip, which was bound to the pager just above.
        mPageTabs.setOnPageChangeListener(onPageChangeListener);

        mPageTabs.setTextColor(this.getResources().getColor(R.drawable.txt_design_color));
        mPageTabs.setTextSize((int) getResources().getDimensionPixelSize(R.dimen.tab_text_size));

    }

    /**
     * Ensures the first-focus load runs once; later focus gains do not reload.
     */
    boolean isFrist = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFrist) {
            isFrist = false;
            // Selecting the page that is already current does not fire onPageSelected, so loadData
            // is called directly for the starting tab.
            mPager.setCurrentItem(currentTab);
            fragments.get(currentTab).loadData();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first lets FragmentActivity dispatch results to fragments before the
        // current tab reloads.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            fragments.get(currentTab).loadData();
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Guards against positions beyond the list before updating currentTab and loading.
            if (position < fragments.size()) {
                currentTab = position;
                if (fragments.get(position) != null) {
                    fragments.get(position).loadData();
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private void go2Search(){
        // Opened without a request code, so returning from search does not trigger
        // onActivityResult.
        Intent intent = new Intent(this, UTopDesignSearch.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause to report the session to the analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
