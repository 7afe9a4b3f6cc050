/*
 * Binds refund orders to list rows. Each row shows the shop logo, name and state, the order total
 * and refund amount to two decimals, and the update date, each placed into a string resource
 * template. Under these fields, each row rebuilds a nested block with one inflated view per
 * refunded goods entry, showing its picture, name, colour and model. The price part of each goods
 * view is hidden. The nested block is emptied and refilled on every bind, so the child views are
 * not recycled.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.GoodsRefundBean;
import com.belvaro.utopgd.model.RefundGoodsInfo;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.view.CircleImageView;
import com.belvaro.utopgd.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

public class RefundListAdapter extends QTTBaseAdapter<GoodsRefundBean>{
	
	/**
	 * A second inflater, used only for the nested goods views; the row itself uses the base class
	 * inflater.
	 */
	private LayoutInflater layoutInflater;
	private Context mContext;
	
	public RefundListAdapter(Context context, List<GoodsRefundBean> data) {
		super(context, data);
		layoutInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.goods_refund_list_item, parent, false);
			viewHolder.shopIcon = (CircleImageView) convertView.findViewById(R.id.shop_icon);
			viewHolder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
			viewHolder.ordetState = (TextView) convertView.findViewById(R.id.order_state);
			viewHolder.orderMoney = (TextView) convertView.findViewById(R.id.order_money);//订单金额
			viewHolder.goodsInfoLayout = (LinearLayout) convertView.findViewById(R.id.goods_info);
			viewHolder.refundMoney = (TextView) convertView.findViewById(R.id.refund_money);
			viewHolder.updateTime = (TextView) convertView.findViewById(R.id.update_time);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GoodsRefundBean goodsRefund = data.get(position);
		//退货单数据加载;
		ImageLoaderHelper.getInstance().displayImage(goodsRefund.getShopLogoPath(), viewHolder.shopIcon);
		viewHolder.shopName.setText(goodsRefund.getShopName());
		viewHolder.ordetState.setText(goodsRefund.getStateName()+"");
		// DecimalFormat "0.00" always gives two decimals; for example, 12.5 becomes "12.50" before
		// it is placed into the resource template.
		viewHolder.orderMoney.setText(String.format(mContext.getString(R.string.order_money_str), new DecimalFormat("0.00").format(goodsRefund.getOrderTotalMoney())));
		viewHolder.refundMoney.setText(String.format(mContext.getString(R.string.refund_moeny_str), new DecimalFormat("0.00").format(goodsRefund.getRefundMoney())));
		viewHolder.updateTime.setText(String.format(mContext.getString(R.string.update_date_str), goodsRefund.getUpdateDate()));
		
		//商品信息
		viewHolder.goodsInfoLayout.removeAllViews();

		// The goods block was cleared just above, so a recycled row does not keep the previous
		// order's goods.
		List<RefundGoodsInfo> goodsInfo = goodsRefund.getShopGoods();
		// A null goods list leaves the block empty.
		if(goodsInfo != null){
			for(int i=0;i<goodsInfo.size();i++){
				RefundGoodsInfo info = goodsInfo.get(i);
				View view = null;
				// With a null root, the XML root params are dropped, and addView gives the child
				// default LinearLayout params.
				view = layoutInflater.inflate(R.layout.goods_info_item,null);
				RoundImageView goodsIcon = (RoundImageView) view.findViewById(R.id.goods_icon);//商品图片
				TextView goodsDesc = (TextView) view.findViewById(R.id.goods_desc);//商品名字
				TextView goodsguige = (TextView) view.findViewById(R.id.goods_guige);//商品规格
				LinearLayout moneyLayout = (LinearLayout) view.findViewById(R.id.money_count_layout);
				// The money and count section is hidden in refund rows.
				moneyLayout.setVisibility(View.GONE);
				TextView goodsColor = (TextView) view.findViewById(R.id.goods_color);//商品颜色
				
				ImageLoaderHelper.getInstance().displayImage(info.getGoodsPicUrl(), goodsIcon);
				goodsDesc.setText(info.getGoodsName());
				// An empty colour or model shows "无". Calling equals needs both values to be
				// non-null, or it throws NullPointerException.
				goodsColor.setText(String.format(mContext.getString(R.string.color_type_str), info.getGoodsColor().equals("")?"无":info.getGoodsColor()));
				goodsguige.setText(String.format(mContext.getString(R.string.guige_str), info.getGoodsModel().equals("")?"无":info.getGoodsModel()));
				
				viewHolder.goodsInfoLayout.addView(view);
			}
			
		}
		
		return convertView;
	}

	/**
	 * The private fields are the ones bound in getView; the goods fields are not assigned here,
	 * because each goods view's children are looked up directly.
	 */
	class ViewHolder {
		//退货商品信息
		private CircleImageView shopIcon;//商店logo
		private TextView shopName;//商店名字
		private TextView ordetState;//订单状态
		private TextView orderMoney;//订单总金额
		private LinearLayout goodsInfoLayout;//商品信息
		private TextView refundMoney;//退货总金额
		private TextView updateTime;//修改时间
		
		ImageView goodsIcon;//商品图片
		TextView goodDesc;//商品名字
		TextView goodsGuige;//商品规格
	}
}
