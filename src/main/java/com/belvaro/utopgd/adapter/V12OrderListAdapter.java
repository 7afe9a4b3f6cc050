/*
 * Binds each order to a row of v12utop_item_orderlist, filling the text views from a V12OrderBean
 * and handing the row's actLayer to a new ControllerOrderFragment, which builds the action area
 * for the order's state. The adapter registers itself as that controller's callback. When the
 * controller calls refresh, the adapter posts message 1 to the handler it was built with. Rows are
 * recycled through a ViewHolder kept as the view's tag.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.controller.ControllerOrderFragment;
import com.belvaro.utopgd.controller.StaticOrderType;
import com.belvaro.utopgd.model.V12OrderBean;

import java.util.List;

/**
 * refresh depends on handler, which only the three- and four-argument constructors set; fragment
 * is set only by the four-argument one and is passed on to every controller.
 */
public class V12OrderListAdapter extends QTTBaseAdapter<V12OrderBean> implements ControllerOrderFragment.CallBack {
	private Handler handler;
	private Fragment fragment;

	public V12OrderListAdapter(Context context, List<V12OrderBean> beans) {
		super(context, beans);
	}

	public V12OrderListAdapter(Context context, List<V12OrderBean> beans, Handler handler) {
		this(context, beans);
		this.handler = handler;
	}

	public V12OrderListAdapter(Context context, List<V12OrderBean> beans, Fragment fragment, Handler handler) {
		this(context, beans);
		this.handler = handler;
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.v12utop_item_orderlist, parent, false);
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
		// 服务
		viewHolder.txtServiceName.setText(bean.getServantName());
		viewHolder.txtStatus.setText(bean.getStateName());
		// 现场注册的房主姓名
		viewHolder.txtName.setText(bean.getUserCommunityName());
		viewHolder.txtArea.setText(bean.getOrderPhraseName());
		// 订单状态 3、15、17 显示总费用，其余显示阶段费用
		if (bean.getOrderState() == 3 || bean.getOrderState() == 15 || bean.getOrderState() == 17) {
			viewHolder.txtVillage.setText(String.format("￥%1$s", StaticOrderType.fen2YuanString(bean.getOrderTotalFee())));
		} else {
			viewHolder.txtVillage.setText(String.format("￥%1$s", StaticOrderType.fen2YuanString(bean.getOrderPhraseFee())));
		}
		viewHolder.txtTime.setText(String.format("订单日期：%1$s", bean.getCreateTime()));
		// A new controller is built on every bind, so no controller state carries over between
		// rows; it receives the current bean before update is called with the order state.
		new ControllerOrderFragment(context, fragment, viewHolder.actLayer).buildOrderInfo(bean).buildCallBack(this)
				.update(bean.getOrderState());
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
		// The message is posted after a 20 ms delay rather than at once.
		handler.sendEmptyMessageDelayed(1, 20);
	}
}
