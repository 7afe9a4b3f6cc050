/*
 * Binds each refund record to a row of v12utop_item_refundlist, showing the service, refund state,
 * owner name, phase name, refund fee and creation date. The row's actLayer goes to a new
 * ControllerRefundFragment, which builds the action area. The adapter is that controller's
 * callback, and its refresh sends message 1 to the handler passed in at construction.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.controller.ControllerRefundFragment;
import com.belvaro.utopgd.controller.StaticOrderType;
import com.belvaro.utopgd.model.V12Refund;

import java.util.List;

/**
 * refresh needs handler, which only the three-argument constructor sets.
 */
public class V12RefundListAdapter extends QTTBaseAdapter<V12Refund> implements ControllerRefundFragment.CallBack {
	private Handler handler;

	public V12RefundListAdapter(Context context, List<V12Refund> beans) {
		super(context, beans);
	}

	public V12RefundListAdapter(Context context, List<V12Refund> beans, Handler handler) {
		this(context, beans);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and looked up; recycled rows reuse the ViewHolder stored in
		// the view tag.
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.v12utop_item_refundlist, parent, false);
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
		V12Refund bean = getItem(position);
		// 服务
		viewHolder.txtServiceName.setText(bean.getServantName());
		viewHolder.txtStatus.setText(bean.getRefundStateView());
		// 现场注册的房主姓名
		viewHolder.txtName.setText(bean.getUserCommunityName());
		viewHolder.txtArea.setText(bean.getPhaseName());
		// Unlike the order list, this fee has no state rule: the refund fee always goes through
		// fen2YuanString and gets a ￥ prefix.
		viewHolder.txtVillage.setText(String.format("￥%1$s", StaticOrderType.fen2YuanString(bean.getRefundFee())));
		viewHolder.txtTime.setText(String.format("创建日期：%1$s", bean.getCreateAt()));
		// One controller is built per bind from the context, the actLayer and the refund, with
		// this adapter as its callback; update then fills the layer.
		new ControllerRefundFragment(context, viewHolder.actLayer).buildRefundInfo(bean).buildCallBack(this).update();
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
		// The message is sent at once, with no delay.
		handler.sendEmptyMessage(1);
	}

}
