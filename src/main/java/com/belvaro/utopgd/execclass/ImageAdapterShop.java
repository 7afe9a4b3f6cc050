/*
 * Adapts a list of Shop records to rows of the list_item_shop_utop layout, reusing rows through a
 * Holder cached in each row's tag. On every bind getView sets the name and rebuilds the row of
 * authorization icons. It also shows the distance or a fallback text, passes the logo path to the
 * shared image loader with the options given at construction, and fills the rating and count
 * fields. The public sortType field chooses between the rating bar and the linearLayout_rd block
 * and is read on every bind. The context must be an Activity, since the inflater is taken from it.
 */
package com.belvaro.utopgd.execclass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.Authz;
import com.belvaro.utopgd.model.Shop;
import com.belvaro.utopgd.util.DipAndPx;
import com.belvaro.utopgd.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * shop适配器
 */
public class ImageAdapterShop extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Shop> data;

	private Context context;
	
	/**
	 * Public and read in getView, so a new value shows only on rows bound after the change; 3
	 * hides the rating bar and shows the linearLayout_rd block.
	 */
	public int sortType;
	
	/**
	 * Passed unchanged to every displayImage call for the shop logos.
	 */
	private  DisplayImageOptions options;
	
	
	public ImageAdapterShop(Context context, List<Shop> data,int sortType,DisplayImageOptions options) {
		this.context = context;
		this.data = data;
		this.inflater = ((Activity) context).getLayoutInflater();
		this.sortType = sortType;
		this.options = options;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's child views once per inflated row, so later binds only look them up through
	 * the tag.
	 */
	private class Holder {
		
		// shop图标
		ImageView _imageView_Shop;
		
		// 认证图标
		LinearLayout _linearLayout_rz;
		
		LinearLayout mlinearLayout_rd;

		RatingBar _ratingBar_shop;
		
		TextView mtxt_shoucangliang;
		
		TextView mtxt_liulanliang;

		TextView _txt_ShopName;

		// shop距离
		TextView _txt_juli;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_shop_utop, null);
			holder = new Holder();
			holder._imageView_Shop = (ImageView) convertView.findViewById(R.id.imageView_shop);
			holder._linearLayout_rz = (LinearLayout)convertView.findViewById(R.id.linearLayout_rz);
			holder.mlinearLayout_rd = (LinearLayout) convertView.findViewById(R.id.linearLayout_rd);
			holder._ratingBar_shop = (RatingBar) convertView.findViewById(R.id.ratingBar_shop);
			holder.mtxt_shoucangliang = (TextView) convertView.findViewById(R.id.txt_shoucangliang);
			holder.mtxt_liulanliang = (TextView) convertView.findViewById(R.id.txt_liulanliang);
			holder._txt_ShopName = (TextView) convertView.findViewById(R.id.txt_shopName);
			holder._txt_juli = (TextView) convertView.findViewById(R.id.txt_juli);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Shop shop = (Shop) getItem(position);
		holder._txt_ShopName.setText(shop.getShopName());
		
		// Icons are added for each bind, so the container is cleared first, even when the list is
		// null, so that a reused row neither piles them up nor shows the previous shop's.
		holder._linearLayout_rz.removeAllViews();
		// Each Authz in the list becomes one icon, in list order, except those with id 4.
		if (shop.getShopIdentificationType() != null) {
			
			ArrayList<Authz> listAuthzs = shop.getShopIdentificationType();
			for (int i = 0; i < listAuthzs.size(); i++) {
				Authz authz = listAuthzs.get(i);
				int authzId = authz.getAuthzId();
				// 类型4不显示图标
				if (authzId != 4) {
					ImageView tempView = new ImageView(context);
					tempView.setLayoutParams(new ViewGroup.LayoutParams(DipAndPx.dip2px(context, 22), DipAndPx.dip2px(context, 22)));
					tempView.setPadding(5, 0, 0, 0);
					// The drawable is looked up by name at run time, so authzId 2 asks for
					// icon_rz2; getIdentifier returns 0 when no drawable has that name.
					int id = context.getResources().getIdentifier("icon_rz"+authzId, "drawable", context.getPackageName());
					tempView.setImageResource(id);
					holder._linearLayout_rz.addView(tempView);
				}
			}
		}
		// A distance of -1 means no location and shows the fallback text; any other value is shown
		// followed by km.
		holder._txt_juli.setText(shop.getDistance()!= -1 && !String.valueOf(shop.getDistance()).equals("-1")?new StringBuilder().append(shop.getDistance()).append("km").toString() : "无法定位");
		String logoSrc = shop.getShopLitimgPath();
		// Called on every bind, so a reused row's image view is pointed at the current shop's logo
		// path.
		ImageLoaderHelper.getInstance().displayImage(logoSrc, holder._imageView_Shop, this.options);
		holder._ratingBar_shop.setRating(shop.getShopLevel());
		// StringBuilder turns the count into text, because setText given a bare int would treat it
		// as a string resource id.
		holder.mtxt_shoucangliang.setText(new StringBuilder().append(shop.getCollectPoints()).toString());
		holder.mtxt_liulanliang.setText(new StringBuilder().append(shop.getBrowsePoints()).toString());
		// 3 swaps the rating bar for the linearLayout_rd block; both branches set both views, so a
		// reused row never keeps the other mode.
		if (sortType == 3) {
			holder._ratingBar_shop.setVisibility(View.GONE);
			holder.mlinearLayout_rd.setVisibility(View.VISIBLE);
		}else {
			holder._ratingBar_shop.setVisibility(View.VISIBLE);
			holder.mlinearLayout_rd.setVisibility(View.GONE);
		}
		return convertView;
	}

}
