/*
 * Shows the personal center screen, a fixed menu whose click targets all send their taps to
 * onClick. onClick starts the matching activity: messages, dynamics, bookings, service orders,
 * refunds, the goods cart, goods orders, or the phone dialer for customer service. The three
 * perOrder targets share one branch that opens the typed order list with an id and a display name.
 * The adapter is created once in onCreate over the data list, while the view is inflated anew on
 * each onCreateView and the adapter is attached to the new list view.
 */
package com.belvaro.utopgd.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UILApplication;
import com.belvaro.utopgd.activity.UtopGoodsCarActivity;
import com.belvaro.utopgd.activity.UtopGoodsOrderActivity;
import com.belvaro.utopgd.activity.UtopGoodsRefundRepaire;
import com.belvaro.utopgd.activity.UtopMsg;
import com.belvaro.utopgd.activity.V12UtopBookList;
import com.belvaro.utopgd.activity.V12UtopDynamiction;
import com.belvaro.utopgd.activity.V12UtopOrderList;
import com.belvaro.utopgd.activity.V12UtopOrderListWithType;
import com.belvaro.utopgd.activity.V12UtopRefundCustomerPager;
import com.belvaro.utopgd.adapter.PersonalDynamicAdapter;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.V12OrderBean;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.view.WrapListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 *
 */
public class V12PersonalCenter extends Fragment implements View.OnClickListener {

    private View mView;
    private Context mContext;
    private WrapListView wrapListView;
    /**
     * Starts empty and is handed to the adapter in onCreate; nothing in this class adds to it.
     */
    private List<V12OrderBean> data = new ArrayList<>();
    private PersonalDynamicAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity becomes the context for the adapter and every intent, so this depends on
        // the fragment being attached when onCreate runs.
        mContext = getActivity();
        adapter = new PersonalDynamicAdapter(mContext, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // container itself.
        mView = inflater.inflate(R.layout.utop_fragment_personalcenter, container, false);
        mView.findViewById(R.id.imgMsg).setOnClickListener(this);
        mView.findViewById(R.id.dynamicArea).setOnClickListener(this);
        mView.findViewById(R.id.bookArea).setOnClickListener(this);
        mView.findViewById(R.id.orderArea).setOnClickListener(this);
        mView.findViewById(R.id.tkshArea).setOnClickListener(this);
        mView.findViewById(R.id.lxkfArea).setOnClickListener(this);

        mView.findViewById(R.id.perOrder1).setOnClickListener(this);
        mView.findViewById(R.id.perOrder2).setOnClickListener(this);
        mView.findViewById(R.id.perOrder3).setOnClickListener(this);

        mView.findViewById(R.id.goodsCarArea).setOnClickListener(this);
        mView.findViewById(R.id.order_layout).setOnClickListener(this);
        mView.findViewById(R.id.goodsOrder1).setOnClickListener(this);
        mView.findViewById(R.id.goodsOrder2).setOnClickListener(this);
        mView.findViewById(R.id.goodsOrder3).setOnClickListener(this);
        wrapListView = (WrapListView) mView.findViewById(R.id.wrapList);
        // The adapter built in onCreate outlives each view, so a recreated view is bound to the
        // same adapter and list.
        wrapListView.setAdapter(adapter);
        return mView;
    }


    @Override
    public void onClick(View v) {
        // Some cases launch through mContext and others through the fragment's startActivity; both
        // start the new screen from the hosting activity.
        switch (v.getId()) {
            case R.id.imgMsg:
                // 查看消息
                Intent msgIntent = new Intent(mContext, UtopMsg.class);
                mContext.startActivity(msgIntent);
                break;

            case R.id.dynamicArea:
                // 查看动态
                Intent dynamicIntent = new Intent(mContext,
                        V12UtopDynamiction.class);
                mContext.startActivity(dynamicIntent);
                break;

            case R.id.bookArea:
                // 查看预约订单
                Intent intent = new Intent(mContext,
                        V12UtopBookList.class);
                mContext.startActivity(intent);
                break;

            case R.id.orderArea:
                // 查看订单
                Intent orderIntent = new Intent(mContext, V12UtopOrderList.class);
                mContext.startActivity(orderIntent);
                break;

            case R.id.tkshArea:
                // 查看退款售后
                Intent refundIntent = new Intent(mContext, V12UtopRefundCustomerPager.class);
                mContext.startActivity(refundIntent);
                break;

            case R.id.goodsCarArea:
                startActivity(new Intent(mContext,UtopGoodsCarActivity.class));
                break;

            case R.id.order_layout:
                startActivity(new Intent(mContext,UtopGoodsOrderActivity.class));
                break;
            case R.id.goodsOrder1:
                Intent vIntent = new Intent(mContext,UtopGoodsOrderActivity.class);
                // The goods order list is opened with type 1 here, goodsOrder2 passes 2, and
                // order_layout passes no type at all.
                vIntent.putExtra("type",1);
                startActivity(vIntent);
                break;
            case R.id.goodsOrder2:
                Intent vIntent2 = new Intent(mContext,UtopGoodsOrderActivity.class);
                vIntent2.putExtra("type",2);
                startActivity(vIntent2);
                break;
            case R.id.goodsOrder3:
                startActivity(new Intent(mContext, UtopGoodsRefundRepaire.class));
                break;
            default:
                // Only perOrder1, perOrder2 and perOrder3 reach this branch, because every other
                // id registered in onCreateView has its own case. Each sets an id and a display
                // name: -1 for all, 99 for in progress, 4 for completed. An id matching none of
                // the three would open the screen with no extras.
                Intent intentOrdWithType = new Intent(mContext,
                        V12UtopOrderListWithType.class);
                if (v.getId() == R.id.perOrder1) {
                    intentOrdWithType.putExtra("id", -1);
                    intentOrdWithType.putExtra("name", "全部");
                }

                if (v.getId() == R.id.perOrder2) {
                    intentOrdWithType.putExtra("id", 99);
                    intentOrdWithType.putExtra("name", "进行中");
                }

                if (v.getId() == R.id.perOrder3) {
                    intentOrdWithType.putExtra("id", 4);
                    intentOrdWithType.putExtra("name", "已完成");
                }
                mContext.startActivity(intentOrdWithType);
                break;

            // This case is still matched even though it follows default, because a switch selects
            // by value, not by position.
            case R.id.lxkfArea:
                //联系客服
                String fbPhoneNumber= SharedPreferencesConfig.getCSPhone(mContext);
                // With no stored customer-service number the tap does nothing. Otherwise it logs
                // an operation entry and opens the dialer with the number filled in; ACTION_DIAL
                // only shows the dialer and does not place the call, so it needs no call
                // permission.
                if (!TextUtils.isEmpty(fbPhoneNumber)) {
                    UILApplication.logOperator.add(new TLog("投诉,拨打电话.",
                            "22", DoDate
                            .getLocalTime()));
                    Intent lxkfIntent =new Intent();
                    lxkfIntent.setAction("android.intent.action.DIAL");
                    lxkfIntent.setData(Uri.parse("tel:" + fbPhoneNumber));
                    startActivity(lxkfIntent);
                }
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics page timing, paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("MainScreen"); //统计页面，"MainScreen"为页面名称
    }


    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

}
