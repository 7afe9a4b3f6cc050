/*
 * Renders order phases as rows with a state icon, a phase name and a price. The icon is not a
 * fixed resource. Its drawable name is built from the 1-based row number and the phase state, then
 * resolved at run time through getIdentifier, so rows rely on drawables named to that pattern.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.controller.StaticOrderType;
import com.belvaro.utopgd.model.V12OrderPhases;

import java.util.List;

/**
 * 装修详情我的订单
 *
 */
public class V12OrderDescAdapter extends QTTBaseAdapter<V12OrderPhases> {
    public V12OrderDescAdapter(Context context, List<V12OrderPhases> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.v12_order_desc_item, parent, false);
            viewHolder.imageView_state = (ImageView) convertView.findViewById(R.id.imageView_state);
            viewHolder.divLine = convertView.findViewById(R.id.divLine);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_stateName);
            viewHolder.txt_statePrice = (TextView) convertView.findViewById(R.id.txt_statePrice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        V12OrderPhases item = getItem(position);

        // The divider is hidden on the last row unless that row is also the only one.
        if (position == data.size() - 1 && position != 0) {
            viewHolder.divLine.setVisibility(View.GONE);
        } else {
            viewHolder.divLine.setVisibility(View.VISIBLE);
        }

        // State 2 picks the _end2x icon, state 1 picks _ing2x and any other state picks _no2x; for
        // example, the second row in state 1 resolves ic_2_ing2x.
        if(item.getState() == 2 ){
            int resourceId = context.getResources().getIdentifier(
                    "ic_" + (position + 1) + "_end2x", "drawable", context.getPackageName());
            viewHolder.imageView_state.setImageResource(resourceId);
        }else if(item.getState() == 1){
            int resourceId = context.getResources().getIdentifier(
                    "ic_" + (position + 1) + "_ing2x", "drawable", context.getPackageName());
            viewHolder.imageView_state.setImageResource(resourceId);
        }else{
            int resourceId = context.getResources().getIdentifier(
                    "ic_" + (position + 1) + "_no2x", "drawable", context.getPackageName());
            viewHolder.imageView_state.setImageResource(resourceId);
        }

        viewHolder.txtName.setText(item.getPhraseName());
        // The phase fee is converted by fen2YuanString and shown with a ￥ prefix.
        viewHolder.txt_statePrice.setText(String.format("￥%1$s",
                StaticOrderType.fen2YuanString((item.getPhraseFee()))));
        return convertView;
    }

    class ViewHolder {
        ImageView imageView_state;
        View divLine;
        TextView txtName;
        TextView txt_statePrice;
    }

}
