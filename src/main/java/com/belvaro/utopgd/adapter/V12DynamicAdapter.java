/*
 * Binds order records to list rows showing servant, state, community, current order phase and its
 * fee, and order date. Each bind builds a ControllerOrderActivity on the row's action layer with
 * the bean and this adapter as callback, then updates it with the order state. The refresh
 * callback reaches the owner as message 1 on the handler passed to the three-argument constructor.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.controller.ControllerOrderActivity;
import com.belvaro.utopgd.controller.StaticOrderType;
import com.belvaro.utopgd.model.V12OrderBean;

import java.util.List;

public class V12DynamicAdapter extends QTTBaseAdapter<V12OrderBean> implements ControllerOrderActivity.CallBack {

    public V12DynamicAdapter(Context context, List<V12OrderBean> data) {
        super(context, data);
    }

    /**
     * Only the three-argument constructor sets this, and refresh needs it.
     */
    private Handler handler;

    public V12DynamicAdapter(Context context, List<V12OrderBean> data, Handler handler) {
        this(context, data);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.v12utop_item_orderlist, parent, false);
            viewHolder.txtServiceName = (TextView) convertView.findViewById(R.id.txtServiceName);
            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtVillage = (TextView) convertView.findViewById(R.id.txtVillage);
            viewHolder.txtArea = (TextView) convertView.findViewById(R.id.txtArea);
            viewHolder.txtAct = (TextView) convertView.findViewById(R.id.txtAct);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            viewHolder.actLayer = (LinearLayout) convertView.findViewById(R.id.actLayer);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        V12OrderBean bean = getItem(position);

        viewHolder.txtServiceName.setText(bean.getServantName());
        viewHolder.txtStatus.setText(bean.getStateName());
        viewHolder.txtName.setText(bean.getUserCommunityName());
        viewHolder.txtArea.setText(bean.getOrderPhraseName());
        // The amount shown is the phase fee, converted by fen2YuanString and prefixed with ￥.
        viewHolder.txtVillage.setText(String.format("￥%1$s",
                StaticOrderType.fen2YuanString(
                        (bean.getOrderPhraseFee())))
        );
        viewHolder.txtTime.setText(String.format("订单日期：%1$s", bean.getCreateTime()));
        // A new controller per bind ties the recycled row's action layer to the current bean.
        ControllerOrderActivity cc = new ControllerOrderActivity(context, viewHolder.actLayer)
                .buildOrderInfo(bean).buildCallBack(this);
        cc.update(bean.getOrderState());
        return convertView;
    }


    class ViewHolder {
        TextView txtServiceName;
        TextView txtStatus;
        TextView txtName;
        TextView txtVillage;
        TextView txtArea;
        TextView txtAct;
        TextView txtTime;
        LinearLayout actLayer;
    }

    @Override
    public void refresh() {
        // Message code 1 signals the refresh request to the handler's owner.
        handler.sendEmptyMessage(1);
    }
}
