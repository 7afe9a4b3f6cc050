/*
 * Binds GoodsRepaireBean items to rows showing a shop icon and name, a state name, the formatted
 * total money, the update time and a nested list of goods. Views of each row are cached in a
 * ViewHolder on the view's tag, but the goods container is emptied and rebuilt on every bind,
 * inflating one goods_info_item per RefundGoodsInfo. The refund text and refund amount views are
 * hidden on each bind and are not shown anywhere in this adapter.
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
import com.belvaro.utopgd.model.GoodsRepaireBean;
import com.belvaro.utopgd.model.RefundGoodsInfo;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.view.CircleImageView;
import com.belvaro.utopgd.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

public class RepaireListAdapter extends QTTBaseAdapter<GoodsRepaireBean> {
	/**
	 * Kept to read the string templates used by String.format below.
	 */
	private Context mContext;
	/**
	 * Second inflater from the same context, used only for the nested goods rows.
	 */
	private LayoutInflater inflater2;

	public RepaireListAdapter(Context context, List<GoodsRepaireBean> data) {
		super(context, data);
		inflater2 = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// First use of a row: inflate into the parent's layout params without attaching, then
		// cache the children.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.goods_refund_list_item,
					parent, false);
			viewHolder.shopIcon = (CircleImageView) convertView
					.findViewById(R.id.shop_icon);
			viewHolder.shopName = (TextView) convertView
					.findViewById(R.id.shop_name);
			viewHolder.ordetState = (TextView) convertView
					.findViewById(R.id.order_state);
			viewHolder.orderMoney = (TextView) convertView
					.findViewById(R.id.order_money);
			viewHolder.goodsInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.goods_info);
			viewHolder.refundMoney = (TextView) convertView
					.findViewById(R.id.refund_money);
			viewHolder.updateTime = (TextView) convertView
					.findViewById(R.id.update_time);
			viewHolder.refundStr = (TextView)convertView.findViewById(R.id.refund_str);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// Hidden on every bind so that a recycled row never shows these two views.
		viewHolder.refundStr.setVisibility(View.GONE);
		viewHolder.refundMoney.setVisibility(View.GONE);
		// Reads the backing list directly by position.
		GoodsRepaireBean goodsRepaire = data.get(position);

		ImageLoaderHelper.getInstance().displayImage(goodsRepaire.getShopLogoPath(),
				viewHolder.shopIcon);
		viewHolder.shopName.setText(goodsRepaire.getShopName());
		viewHolder.ordetState.setText(goodsRepaire.getStateName() + "");
		// DecimalFormat "0.00" always gives two decimals and at least one integer digit, e.g. 12.5
		// becomes "12.50" and 3 becomes "3.00", before being put into the order_money_str
		// template.
		viewHolder.orderMoney.setText(String.format(
				mContext.getString(R.string.order_money_str),
				new DecimalFormat("0.00").format(goodsRepaire.getTotalMoney())));
		viewHolder.updateTime.setText(String.format(
				mContext.getString(R.string.update_date_str),
				goodsRepaire.getUpdateTime()));
		// Clearing first is needed because a recycled row would otherwise keep the previous item's
		// goods and add the new ones after them.
		viewHolder.goodsInfoLayout.removeAllViews();
		List<RefundGoodsInfo> goodsInfo = goodsRepaire.getShopGoodsBuyersVersionVoes();
		// A null goods list leaves the container empty.
		if (goodsInfo != null) {
			for (int i = 0; i < goodsInfo.size(); i++) {
				RefundGoodsInfo info = goodsInfo.get(i);
				// Each goods line gets its own view, inflated with no parent and attached by
				// addView at the end of the loop.
				View view = inflater2.inflate(R.layout.goods_info_item, null);
				RoundImageView goodsIcon = (RoundImageView) view
						.findViewById(R.id.goods_icon);
				TextView goodsDesc = (TextView) view
						.findViewById(R.id.goods_desc);
				TextView goodsguige = (TextView) view
						.findViewById(R.id.goods_guige);
				TextView goodsColor = (TextView) view
						.findViewById(R.id.goods_color);
				LinearLayout moneyCountLayout = ((LinearLayout) view
						.findViewById(R.id.money_count_layout));
				// The price and count block of every goods line is hidden in this list.
				moneyCountLayout.setVisibility(View.GONE);
				ImageLoaderHelper.getInstance().displayImage(
						info.getGoodsPicUrl(), goodsIcon);
				goodsDesc.setText(info.getGoodsName());
				// An empty colour is replaced by none_str before being inserted into the
				// color_type_str template; the model field below follows the same rule with
				// guige_str.
				goodsColor
						.setText(String.format(
								mContext.getString(R.string.color_type_str),
								info.getGoodsColor().equals("") ? mContext
										.getString(R.string.none_str) : info
										.getGoodsColor()));
				goodsguige
						.setText(String.format(
								mContext.getString(R.string.guige_str),
								info.getGoodsModel().equals("") ? mContext
										.getString(R.string.none_str) : info
										.getGoodsModel()));
				viewHolder.goodsInfoLayout.addView(view);
			}
		}

		return convertView;
	}

	class ViewHolder {
		CircleImageView shopIcon;
		TextView shopName;
		TextView ordetState;
		TextView orderMoney;
		LinearLayout goodsInfoLayout;// 商品信息LL
		ImageView goodsIcon;// 商品图片
		TextView goodDesc;// 描述
		TextView goodsGuige;// 规格
		TextView updateTime;// 更新日期
		TextView refundMoney;
		TextView refundStr;
	}

}
