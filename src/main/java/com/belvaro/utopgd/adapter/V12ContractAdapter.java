/*
 * Shows contract phases as numbered rows with name and price, where only the selected row expands
 * its description. A row's click listener marks its own item selected and every other item
 * unselected, then notifyDataSetChanged re-runs getView. getView reads the isSelected flag to show
 * or hide the description and swap the arrow icon.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.controller.StaticOrderType;
import com.belvaro.utopgd.model.V12OrderPhases;

import java.util.List;

/**
 * 装修详情跟单
 *
 */
public class V12ContractAdapter extends QTTBaseAdapter<V12OrderPhases> {
    public V12ContractAdapter(Context context, List<V12OrderPhases> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.v12_contract_item, parent, false);
            viewHolder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_phaseName);
            viewHolder.txtDesc = (TextView) convertView.findViewById(R.id.txt_phaseDesc);
            viewHolder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.openImageview = (ImageView) convertView.findViewById(R.id.open_imageview);
            viewHolder.view1 = convertView.findViewById(R.id.view1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        V12OrderPhases item = getItem(position);
        // Row numbers are 1-based, so position 0 shows 1.
        viewHolder.txtNum.setText(String.valueOf(position + 1));
        viewHolder.txtName.setText(item.getPhraseName());
        // The phase fee is turned into a yuan string by fen2YuanString and given the 元 suffix.
        viewHolder.txt_price.setText(StaticOrderType.fen2YuanString(item.getPhraseFee()) + "元");
        viewHolder.txtDesc.setText(item.getPhraseDesc());
        // An isSelected value of 1 expands the row with the down arrow; any other value collapses
        // it with the side arrow.
        if (item.getIsSelected() == 1) {
            viewHolder.txtDesc.setVisibility(View.VISIBLE);
            viewHolder.openImageview.setImageResource(R.drawable.ic_jiantou_lb_down3x);
        } else {
            viewHolder.txtDesc.setVisibility(View.GONE);
            viewHolder.openImageview.setImageResource(R.drawable.ic_jiantou_lb3x);
        }
        // The divider is hidden on the last row only when the list has more than one row: with 3
        // items position 2 hides it, while a single item at position 0 keeps it.
        if (position == data.size() - 1 && position != 0) {
            viewHolder.view1.setVisibility(View.GONE);
        } else {
            viewHolder.view1.setVisibility(View.VISIBLE);
        }

        convertView.setOnClickListener(new ContractItemCilck(position));
        return convertView;
    }


    class ViewHolder {
        TextView txtNum;
        TextView txtName;
        TextView txtDesc;
        TextView txt_price;
        ImageView openImageview;
        View view1;
    }

    class ContractItemCilck implements View.OnClickListener {
        private int position;

        public ContractItemCilck(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Log.e("BookItemCilck", "getView onClick====");

            // A null or empty list has nothing to select, so the click does nothing.
            if (data == null || data.size() <= 0) {
                return;
            }

            // Setting every other item to 0 keeps at most one row expanded at a time.
            for (int i = 0; i < data.size(); i++) {
                if (position == i) {
                    data.get(i).setIsSelected(1);
                } else {
                    data.get(i).setIsSelected(0);
                }
            }
            notifyDataSetChanged();
        }
    }

}
