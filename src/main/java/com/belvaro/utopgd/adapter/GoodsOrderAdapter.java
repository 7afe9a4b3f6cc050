/*
 * Renders one order per row: the shop header, one inflated row per ordered item, the totals, and
 * up to two action buttons whose labels and behaviour both depend on the order's numeric state.
 * Clicks either start another screen (cashier, delivery confirmation, comments, refund, repair,
 * shop info) or call closeOrder/cancelOrder. Those two send a request and, on the expected result
 * code, pass the new state to the fragment at index mType - 1 of UtopGoodsOrderActivity. Several
 * paths cast mContext to UtopGoodsOrderActivity, so any other context fails with
 * ClassCastException on those clicks and responses.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UILApplication;
import com.belvaro.utopgd.activity.UtopConfirmDeliver;
import com.belvaro.utopgd.activity.UtopGoodsCommentsActivity;
import com.belvaro.utopgd.activity.UtopGoodsOrderActivity;
import com.belvaro.utopgd.activity.UtopGoodsRefundActivity;
import com.belvaro.utopgd.activity.UtopGoodsRepaireActivity;
import com.belvaro.utopgd.activity.UtopShopInfoActivity;
import com.belvaro.utopgd.activity.V12UtopCashier;
import com.belvaro.utopgd.model.ConfirmOrderBean;
import com.belvaro.utopgd.model.GoodsOrderBean;
import com.belvaro.utopgd.model.GoodsOrderDeatil;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.CircleImageView;
import com.belvaro.utopgd.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsOrderAdapter extends QTTBaseAdapter<GoodsOrderBean> {

    /**
     * Used to start screens and read strings. It is also cast to UtopGoodsOrderActivity for
     * toasts, startActivityForResult and fragment updates.
     */
    private Context mContext;
    /**
     * A 1-based tab index: closeOrder and cancelOrder update fragments.get(mType - 1), so mType 1
     * targets fragment 0. A value of 0 would index -1 and throw.
     */
    private int mType;
    /**
     * Inflates the per-item rows. The order row itself uses the inherited inflater.
     */
    private LayoutInflater inflater2;

    public GoodsOrderAdapter(Context context, List<GoodsOrderBean> data, int vType) {
        super(context, data);
        mContext = context;
        mType = vType;
        inflater2 = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.goods_order_list_item, parent, false);
            viewHolder.mShopIcon = (CircleImageView) convertView.findViewById(R.id.shop_icon);
            viewHolder.mShopName = (TextView) convertView.findViewById(R.id.shop_name);
            viewHolder.mGoodsInfo = (LinearLayout) convertView.findViewById(R.id.goods_info_layout);
            viewHolder.mCount = (TextView) convertView.findViewById(R.id.count);
            viewHolder.mMoney = (TextView) convertView.findViewById(R.id.money);
            viewHolder.mFreight = (TextView) convertView.findViewById(R.id.freight);
            viewHolder.mAllMoney = (TextView) convertView.findViewById(R.id.all_money);
            viewHolder.mState = (TextView) convertView.findViewById(R.id.order_state);
            viewHolder.orderBtn1 = (Button) convertView.findViewById(R.id.order_btn1);
            viewHolder.orderBtn2 = (Button) convertView.findViewById(R.id.order_btn2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GoodsOrderBean goodsOrder = (GoodsOrderBean) data.get(position);
        viewHolder.mShopName.setText(goodsOrder.getShopName());
        ImageLoaderHelper.getInstance().displayImage(goodsOrder.getShopLogoPath(), viewHolder.mShopIcon);
        viewHolder.mState.setText(goodsOrder.getStateName());
        // Ship fee is formatted to two decimals before being inserted into shipfee_str, e.g. 5.5
        // becomes "5.50".
        viewHolder.mFreight.setText(String.format(mContext.getString(R.string.shipfee_str), new DecimalFormat("0.00").format(goodsOrder.getShipFee())));
        viewHolder.mAllMoney.setText("￥" + new DecimalFormat("0.00").format(goodsOrder.getOrderTotalMoney()));
        // The action depends on the state at click time. State 1 pays, state 2 cancels, state 3
        // confirms delivery, and any other state does nothing. The labels set further down must
        // stay in step with these branches.
        viewHolder.orderBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrder.getState() == 1) {
                    // The cashier gets a ConfirmOrderBean with flag 2 and a single-element id list
                    // holding just this order, plus an "isFrom" marker.
                    Intent vIntent = new Intent(mContext, V12UtopCashier.class);
                    ConfirmOrderBean orderBean = new ConfirmOrderBean();
                    orderBean.setFlag(2);
                    orderBean.setOrderCode(goodsOrder.getOrderCode());
                    List<String> ids = new ArrayList<>();
                    ids.add(goodsOrder.getOrderId());
                    orderBean.setOrderIds(ids);
                    orderBean.setTotalMoney(goodsOrder.getOrderTotalMoney());
                    vIntent.putExtra("orderInfo", orderBean);
                    vIntent.putExtra("isFrom", "isfrom_goods");
                    mContext.startActivity(vIntent);
                } else if (goodsOrder.getState() == 2) {
                    cancelOrder(goodsOrder.getOrderId());
                } else if (goodsOrder.getState() == 3) {
                    // Started for a result with request code 10001, so the outcome comes back to
                    // UtopGoodsOrderActivity rather than to this adapter.
                    Intent vIntent = new Intent((UtopGoodsOrderActivity) mContext, UtopConfirmDeliver.class);
                    vIntent.putExtra("orderId", goodsOrder.getOrderId());
                    vIntent.putExtra("orderCode", goodsOrder.getOrderCode());
                    vIntent.putExtra("totalMoney", goodsOrder.getOrderTotalMoney());
                    ((UtopGoodsOrderActivity) mContext).startActivityForResult(vIntent, 10001);
                }
            }
        });

        // The second button closes the order in state 1 and cancels it in state 3. In every other
        // state a click does nothing, matching the hidden button below.
        viewHolder.orderBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsOrder.getState() == 1) {
                    closeOrder(goodsOrder.getOrderId());
                } else if (goodsOrder.getState() == 3) {
                    cancelOrder(goodsOrder.getOrderId());
                }
            }
        });

        // Maps state to button labels and visibility. In state 1 the buttons are pay/close, in
        // state 2 only cancel, and in state 3 confirm/cancel. All other states hide both buttons,
        // so both listeners set above become unreachable.
        if (goodsOrder.getState() == 1) {
            viewHolder.orderBtn1.setText(mContext.getString(R.string.pay_money));
            viewHolder.orderBtn2.setText(mContext.getString(R.string.close_order));
            viewHolder.orderBtn1.setVisibility(View.VISIBLE);
            viewHolder.orderBtn2.setVisibility(View.VISIBLE);
        } else if (goodsOrder.getState() == 2) {
            viewHolder.orderBtn1.setText(mContext.getString(R.string.cancel_order));
            viewHolder.orderBtn1.setVisibility(View.VISIBLE);
            viewHolder.orderBtn2.setVisibility(View.GONE);
        } else if (goodsOrder.getState() == 3) {
            viewHolder.orderBtn2.setText(mContext.getString(R.string.cancel_order));
            viewHolder.orderBtn1.setText(mContext.getString(R.string.confirm_goods));
            viewHolder.orderBtn1.setVisibility(View.VISIBLE);
            viewHolder.orderBtn2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.orderBtn1.setVisibility(View.GONE);
            viewHolder.orderBtn2.setVisibility(View.GONE);
        }
        // A recycled row still holds the previous order's item views. Without this clear, item
        // rows would pile up on every rebind.
        viewHolder.mGoodsInfo.removeAllViews();
        double goodsMoney = 0.00;
        // Sum of item quantities. For example, items with counts 1 and 3 give 4, which is shown
        // through count_goods_str.
        int goodsCount = 0;
        List<GoodsOrderDeatil> goodsInfo = goodsOrder.getShopOrderDetailes();
        // With a null detail list the whole block is skipped. The count text, goods-money text and
        // shop-name listener are then not set during this bind.
        if (goodsInfo != null) {
            for (int i = 0; i < goodsInfo.size(); i++) {
                final GoodsOrderDeatil info = goodsInfo.get(i);
                // Passing no parent means the row's root layout parameters are not applied from
                // the container.
                View view = inflater2.inflate(R.layout.goods_info_item, null);
                RoundImageView goodsIcon = (RoundImageView) view.findViewById(R.id.goods_icon);
                TextView goodsDesc = (TextView) view.findViewById(R.id.goods_desc);
                TextView goodsguige = (TextView) view.findViewById(R.id.goods_guige);
                TextView goodsColor = (TextView) view.findViewById(R.id.goods_color);
                TextView goodsMoneyTxt = (TextView) view.findViewById(R.id.goods_money);
                TextView goodsCountTxt = (TextView) view.findViewById(R.id.goods_count);
                LinearLayout btnLayout = (LinearLayout) view.findViewById(R.id.btn_layout);
                Button commentBtn = (Button) view.findViewById(R.id.commnet_btn);
                // The item index is stored on each button. The listeners read it back with
                // v.getTag() and look the detail up in data at click time instead of capturing
                // info.
                commentBtn.setTag(i);
                Button refundBtn = (Button) view.findViewById(R.id.refund_btn);
                refundBtn.setTag(i);
                Button repaireBtn = (Button) view.findViewById(R.id.repaire_btn);
                repaireBtn.setTag(i);
                // The comment, refund and repair buttons appear only for orders in state 4.
                if (goodsOrder.getState() == 4) {
                    btnLayout.setVisibility(View.VISIBLE);
                } else {
                    btnLayout.setVisibility(View.GONE);
                }

                goodsMoney += info.getGoodsPrice();
                goodsCount += info.getGoodsCount();
                ImageLoaderHelper.getInstance().displayImage(info.getGoodsUrl(), goodsIcon);
                goodsDesc.setText(info.getGoodsName());
                // An empty color or model string is replaced by none_str before formatting into
                // the label.
                goodsColor.setText(String.format(mContext.getString(R.string.color_type_str),info.getGoodsColor().equals("")?mContext.getString(R.string.none_str):info.getGoodsColor()));
                goodsguige.setText(String.format(mContext.getString(R.string.guige_str),info.getGoodsModel().equals("")?mContext.getString(R.string.none_str):info.getGoodsModel()));
                goodsMoneyTxt.setText(new DecimalFormat("0.00").format(info.getGoodsPrice()));
                goodsCountTxt.setText(" x " + info.getGoodsCount());
                commentBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unboxes the Integer stored by setTag(i) above.
                        int infoPos = (int) v.getTag();
                        GoodsOrderDeatil detail = data.get(position).getShopOrderDetailes().get(infoPos);
                        Intent vIntent = new Intent(mContext, UtopGoodsCommentsActivity.class);
                        vIntent.putExtra("goodsInfo", detail);
                        Log.e("GoodsOrderAdapter", "totalMoney====" + data.get(position).getGoodsTotalMoney());
                        vIntent.putExtra("totalMoney", data.get(position).getOrderTotalMoney());
                        mContext.startActivity(vIntent);
                    }
                });
                refundBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int Pos = (int) v.getTag();
                        GoodsOrderDeatil detail = data.get(position).getShopOrderDetailes().get(Pos);
                        // A flag of 0 opens the refund screen with order, shop, goods and detail
                        // ids and the goods total. Any other value shows refund_again_str instead.
                        if (detail.getIsExistApplyingRefund() == 0) {
                            Intent vIntent = new Intent(mContext, UtopGoodsRefundActivity.class);
                            vIntent.putExtra("orderId", data.get(position).getOrderId());
                            vIntent.putExtra("goodsTotalMoney", data.get(position).getGoodsTotalMoney());
                            vIntent.putExtra("shopId", data.get(position).getShopId());
                            vIntent.putExtra("goodsId", detail.getGoodsId());
                            vIntent.putExtra("orderDetailId", detail.getOrderDetailId());
                            mContext.startActivity(vIntent);
                        } else {
                            Util.toastMessage((UtopGoodsOrderActivity) mContext, mContext.getString(R.string.refund_again_str));
                        }

                    }
                });
                repaireBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int Pos = (int) v.getTag();
                        GoodsOrderDeatil detail = data.get(position).getShopOrderDetailes().get(Pos);
                        // Same gate as refund but using the after-sale flag. A value of 0 opens
                        // the repair screen, and anything else shows repaire_again_str.
                        if (detail.getIsExistApplyingAfterSale() == 0) {
                            Intent vIntent = new Intent(mContext, UtopGoodsRepaireActivity.class);
                            vIntent.putExtra("orderId", data.get(position).getOrderId());
                            vIntent.putExtra("shopId", data.get(position).getShopId());
                            vIntent.putExtra("goodsId", detail.getGoodsId());
                            vIntent.putExtra("orderDetailId", detail.getOrderDetailId());
                            mContext.startActivity(vIntent);
                        } else {
                            Util.toastMessage((UtopGoodsOrderActivity) mContext, mContext.getString(R.string.repaire_again_str));
                        }

                    }
                });
                viewHolder.mGoodsInfo.addView(view);
            }
            viewHolder.mCount.setText(String.format(mContext.getString(R.string.count_goods_str), goodsCount));
            // The amount comes from the order's getGoodsTotalMoney, not from the per-item prices
            // summed in the loop.
            viewHolder.mMoney.setText(String.format(mContext.getString(R.string.goods_money_str), new DecimalFormat("0.00").format(goodsOrder.getGoodsTotalMoney())));

            // Opens the shop page with the id and name re-read from data at click time. It is
            // attached only when the order has a detail list.
            viewHolder.mShopName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent vIntent = new Intent(mContext, UtopShopInfoActivity.class);
                    vIntent.putExtra("shopId", data.get(position).getShopId());
                    vIntent.putExtra("shopName",data.get(position).getShopName());
                    mContext.startActivity(vIntent);
                }
            });
        }

        return convertView;
    }

    /**
     * Requests closure of one order. The response must carry resCode 102041 to count as success,
     * in which case the returned state and stateName are pushed into the current tab's fragment.
     * Util.dismissDialog runs on every outcome: from finally on success or a parse error, and
     * directly in onFailure.
     */
    private void closeOrder(final String orderId) {

        HttpInterfaceImpl.getInstance()
                .closeOrderById(mContext, orderId, new QTTRequestCallBack(mContext, mContext.getString(R.string.close_order_str)) {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String messageString = new String(responseInfo.result);
                        // The operation log entry (code "82") is added before parsing, so it is
                        // recorded even when the server reports failure.
                        UILApplication.logOperator.add(new TLog("商品订单-关闭.", "82", DoDate.getLocalTime()));
                        try {
                            JSONObject jObject = new JSONObject(messageString);
                            if (jObject.getInt("resCode") == 102041) {
                                // state and stateName are read only on the success code. A missing
                                // key throws JSONException, which the catch below absorbs, and no
                                // state change is applied.
                                int stateId = jObject.getInt("state");
                                String stateName = jObject.getString("stateName");
                                Util.toastMessage((UtopGoodsOrderActivity) mContext, mContext.getString(R.string.success_str));
                                ((UtopGoodsOrderActivity) mContext).fragments.get(mType - 1).changeOrderState(stateId, stateName, orderId);
                            } else {
                                // Any other resCode only shows falier_str. The row keeps its old
                                // state.
                                Util.toastMessage((UtopGoodsOrderActivity) mContext, mContext.getString(R.string.falier_str));
                            }
                        } catch (Exception e) {
                            // Parse errors are printed only. The finally block still dismisses the
                            // dialog.
                            e.printStackTrace();
                        } finally {
                            Util.dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Util.dismissDialog();
                    }

                });
    }

    /**
     * Mirrors closeOrder for cancellation. The success code is 102051 and the log code is "81",
     * and parse errors here are discarded without printing.
     */
    private void cancelOrder(final String orderId) {
        HttpInterfaceImpl.getInstance()
                .cancelOrderById(mContext, orderId, new QTTRequestCallBack(mContext, mContext.getString(R.string.cancel_order_str)) {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String messageString = new String(responseInfo.result);
                        UILApplication.logOperator.add(new TLog("商品订单-取消.", "81", DoDate.getLocalTime()));
                        try {
                            JSONObject jObject = new JSONObject(messageString);
                            // The dialog is dismissed in finally whether the code matches, differs
                            // or the JSON fails to parse.
                            if (jObject.getInt("resCode") == 102051) {
                                int stateId = jObject.getInt("state");
                                String stateName = jObject.getString("stateName");
                                Util.toastMessage((UtopGoodsOrderActivity) mContext, mContext.getString(R.string.success_str));
                                ((UtopGoodsOrderActivity) mContext).fragments.get(mType - 1).changeOrderState(stateId, stateName, orderId);
                            } else {
                                Util.toastMessage((UtopGoodsOrderActivity) mContext, mContext.getString(R.string.falier_str));
                            }
                        } catch (Exception e) {
                        } finally {
                            Util.dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Util.dismissDialog();
                    }

                });
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        CircleImageView mShopIcon;
        TextView mShopName;
        LinearLayout mGoodsInfo;
        TextView mCount;
        TextView mMoney;
        TextView mFreight;
        TextView mAllMoney;
        TextView mState;
        Button orderBtn1;
        Button orderBtn2;
    }
}
