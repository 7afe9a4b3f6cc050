/*
 * Binds customer after-service records to list rows showing servant, state, a role-based type
 * label, community name, total amount and creation time. On each bind a ControllerCustomerFragment
 * is built on the row's action layer with the bean and this adapter as its callback, then updated
 * with the after-service state. When refresh is called through that callback, the adapter sends
 * message 1 to the handler supplied by the three-argument constructor.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.controller.ControllerCustomerFragment;
import com.belvaro.utopgd.controller.StaticOrderType;
import com.belvaro.utopgd.model.V12Customer;

import java.util.List;

public class V12CustomerListAdapter extends QTTBaseAdapter<V12Customer> implements ControllerCustomerFragment.CallBack {

    public V12CustomerListAdapter(Context context, List<V12Customer> data) {
        super(context, data);
    }

    /**
     * Set only by the three-argument constructor; refresh depends on it.
     */
    private Handler handler;

    public V12CustomerListAdapter(Context context, List<V12Customer> data, Handler handler) {
        this(context, data);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.v12utop_item_customerlist, parent, false);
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
        V12Customer bean = getItem(position);

        viewHolder.txtServiceName.setText(bean.getServantName());
        viewHolder.txtStatus.setText(bean.getStateName());
        // The type label comes from the servant's role id as mapped by
        // StaticOrderType.matchOrderType.
        viewHolder.txtArea.setText(StaticOrderType.matchOrderType(
                bean.getServantRoleId()
        ));

        // When there is no after-service order info, name and amount are cleared so a recycled
        // row does not keep the previous customer's values.
        if (bean.getAfterServiceOrderInfo() != null) {
            viewHolder.txtName.setText(bean.getAfterServiceOrderInfo().getUserCommunityName());
            // The order total fee is converted by fen2YuanString and prefixed with ￥ before it is
            // put in the txtVillage view.
            String payMont = String.format("￥%1$s",
                    StaticOrderType.fen2YuanString(
                            (bean.getAfterServiceOrderInfo().getOrderTotalFee()))
            );
            viewHolder.txtVillage.setText(payMont

            );
        } else {
            viewHolder.txtName.setText("");
            viewHolder.txtVillage.setText("");
        }

        viewHolder.txtTime.setText(String.format("创建日期：%1$s", bean.getCreateTime()));

        // A new controller is built on each bind, tied to this row's action layer and the current
        // bean, so a recycled row is handled with this customer rather than an earlier one.
        ControllerCustomerFragment cc = new ControllerCustomerFragment(context, viewHolder.actLayer)
                .buildOrderInfo(bean).buildCallBack(this);
        cc.update(bean.getAfterServiceState());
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
        // Message code 1 is what the handler receives as the refresh request.
        handler.sendEmptyMessage(1);
    }
}
