/*
 * Shows the order confirmation screen for a list of per-shop cart groups passed in the launching
 * intent, lets the buyer change item quantities and choose a delivery address, then submits the
 * order. onCreate reads the list, builds one block per shop with one row per item through
 * initView, and asks the server for the default address. A quantity change from the text field or
 * either button writes into mData and calls initView again, which removes and rebuilds every block
 * and recomputes all totals. Confirming copies each shop's message into mData by index, requires
 * an address, and posts mData. An address picked in the address screen comes back through
 * onActivityResult.
 */
package com.belvaro.utopgd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.model.AddressInfo;
import com.belvaro.utopgd.model.GoodsCarBean;
import com.belvaro.utopgd.model.GoodsInfo;
import com.belvaro.utopgd.model.RespConfirmOrder;
import com.belvaro.utopgd.model.RespDefalutAdrress;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.ClassRegex;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品确认单
 **/
public class UtopGoodsConfirmActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Sent with both address-screen launches and checked in onActivityResult, so only that
	 * screen's result can replace the address.
	 */
	private static final int ADDRESS_REQUESTCODE = 10005;
	private Button mConfireBtn;
	private TextView mAllMoney;
	/**
	 * inflater builds the per-shop blocks and inflater2 builds the per-item rows; both come from
	 * this activity.
	 */
	private LayoutInflater inflater, inflater2;
	private TextView mAddress, mNumber, mRecevierName;
	private RelativeLayout mNoAddressLayout, mAddressLayout;
	/**
	 * Stays null until the default address arrives or one is chosen; confirm refuses to submit
	 * while it is null.
	 */
	private AddressInfo mAddressInfo;
	/**
	 * One entry per shop, each holding its item list; quantity edits and messages are written into
	 * it in place, and it is sent as it stands on confirm.
	 */
	List<GoodsCarBean> mData;
	private LinearLayout mGoodsOrderInfo, mGoodsInfo;
	/**
	 * initView gives each shop a fresh list, so after the loop this field holds only the last
	 * shop's rows; each shop keeps its own list in OrderViewHolder.mGoodsViewHolders.
	 */
	private List<GoodsViewHolder> mGoodsViewHolder;
	/**
	 * Filled in mData order, so index i here and index i in mData always name the same shop;
	 * confirm relies on this to copy messages.
	 */
	private List<OrderViewHolder> mOrderViewHolder = new ArrayList<OrderViewHolder>();
	private ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		inflater2 = LayoutInflater.from(this);
		setContentView(R.layout.goods_confirm_order_desc);
		mConfireBtn = (Button) findViewById(R.id.confime_btn);
		mConfireBtn.setOnClickListener(this);
		mRecevierName = (TextView) findViewById(R.id.name);
		mAddress = (TextView) findViewById(R.id.address);
		mNumber = (TextView) findViewById(R.id.number);
		mNoAddressLayout = (RelativeLayout) findViewById(R.id.address_none_layout);
		mNoAddressLayout.setOnClickListener(this);
		mAddressLayout = (RelativeLayout) findViewById(R.id.address_layout);
		mAddressLayout.setOnClickListener(this);
		mAllMoney = (TextView) findViewById(R.id.all_money);

		mBack = (ImageView) findViewById(R.id.imgBack);
		mBack.setOnClickListener(this);

		// initView reads mData, so it runs only after the list has been taken from the intent.
		if (getIntent() != null) {
			mData = (List<GoodsCarBean>) getIntent().getSerializableExtra(
					"list");
			initView();
			getDefalutAddress();
		}
	}

	/**
	 * 获取默认收货地址
	 */
	private void getDefalutAddress() {
		// The default address is fetched once on create; later changes come only from
		// onActivityResult.
		HttpInterfaceImpl.getInstance().getDefalutAddressInfo(this,
				new QTTRequestCallBack(UtopGoodsConfirmActivity.this) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							RespDefalutAdrress addressInfo = new Gson()
									.fromJson(resp.result,
											RespDefalutAdrress.class);
							// With an address present it is stored and shown; otherwise the
							// filled-address layout is hidden and the empty-address layout keeps
							// its layout state.
							if (addressInfo.getEnableAddressInfo() != null) {
								mAddressInfo = addressInfo
										.getEnableAddressInfo();
								updateAddressView();
							} else {
								mAddressLayout.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						Util.dismissDialog();
					}
				});
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// Grand totals across shops: goods money is summed, and one shipping fee per shop is
		// added.
		double vAllMoney = 0, vAllShipFee = 0;
		// Clearing the holders and removing the old blocks stops a rebuild from stacking
		// duplicates; on the first call mGoodsOrderInfo is still null, so the removal is skipped.
		mOrderViewHolder.clear();
		if (mGoodsOrderInfo != null)
			mGoodsOrderInfo.removeAllViews();
		for (int i = 0; i < mData.size(); i++) {
			mGoodsViewHolder = new ArrayList<GoodsViewHolder>();
			OrderViewHolder viewHolder = new OrderViewHolder();
			mGoodsOrderInfo = (LinearLayout) findViewById(R.id.goods_order_Info);
			View view1 = inflater.inflate(R.layout.goods_confirm_order_item,
					null);
			mGoodsInfo = (LinearLayout) view1
					.findViewById(R.id.goods_info_layout);
			viewHolder.mShopIcon = (CircleImageView) view1
					.findViewById(R.id.shop_icon);
			viewHolder.mShopName = (TextView) view1
					.findViewById(R.id.shop_name);
			viewHolder.mCount = (TextView) view1.findViewById(R.id.count);
			viewHolder.mMoney = (TextView) view1.findViewById(R.id.money);
			viewHolder.mFeight = (TextView) view1.findViewById(R.id.freight);
			viewHolder.mMessage = (EditText) view1
					.findViewById(R.id.message_edit);
			mGoodsOrderInfo.addView(view1);
			// Per-shop totals. For items 2 × 15.50 with ship fee 8 and 1 × 30.00 with ship fee 5,
			// goodsMoney is 61.00, goodsCount is 3 and maxShipFee is 8.00: the shop's freight is
			// its highest single item fee, not the sum.
			double goodsMoney = 0;
			int goodsCount = 0;
			double maxShipFee = 0;
			List<GoodsInfo> infos = mData.get(i).getCartGoodsDetails();
			for (int j = 0; j < infos.size(); j++) {
				// Holds shop index i and item index j. Both buttons carry it as a tag and the
				// watcher captures it, so each handler can find its item in mData.
				final Postion p = new Postion();
				p.first = i;
				p.second = j;
				final GoodsViewHolder goodsViewHolder = new GoodsViewHolder();
				View view2 = inflater2.inflate(R.layout.goods_info_item2, null);
				// The delete and select controls of the shared item layout are hidden on this
				// screen.
				view2.findViewById(R.id.delete_goods_btn).setVisibility(
						View.GONE);
				view2.findViewById(R.id.goodsselectbutton).setVisibility(
						View.GONE);
				goodsViewHolder.mOneMoney = (TextView) view2
						.findViewById(R.id.goods_money);
				goodsViewHolder.mGoodsCount = (TextView) view2
						.findViewById(R.id.goods_count);
				goodsViewHolder.mYuan = (TextView) view2
						.findViewById(R.id.money_flag);
				goodsViewHolder.mCount = (EditText) view2
						.findViewById(R.id.shuzi_edit);
				goodsViewHolder.mGoodsIcon = (ImageView) view2
						.findViewById(R.id.goods_icon);
				goodsViewHolder.mGoodsDesc = (TextView) view2
						.findViewById(R.id.goods_desc);
				goodsViewHolder.mGoodColor = (TextView) view2
						.findViewById(R.id.goods_color);
				goodsViewHolder.mGuiGe = (TextView) view2
						.findViewById(R.id.goods_guige);

				ImageLoaderHelper.getInstance().displayImage(
						infos.get(j).getGoodsUrl(), goodsViewHolder.mGoodsIcon);
				goodsViewHolder.mGoodsDesc.setText(infos.get(j).getGoodsName());

				// An empty color or model is shown as the none_str text inside the format.
				goodsViewHolder
						.mGoodColor
						.setText(String.format(
								getString(R.string.color_type_str), infos
										.get(j).getGoodsColor()
										.equals("") ? getString(R.string.none_str) : infos
												.get(j).getGoodsColor()));
				goodsViewHolder.mGuiGe.setText(String.format(
						getString(R.string.guige_str),
						infos.get(j).getGoodsModel()
								.equals("") ? getString(R.string.none_str) : infos
								.get(j).getGoodsModel()));
				goodsViewHolder.mOneMoney.setTextColor(getResources().getColor(
						R.color.red2));
				goodsViewHolder.mYuan.setTextColor(getResources().getColor(
						R.color.red2));
				goodsViewHolder.mGoodsCount.setTextColor(getResources()
						.getColor(R.color.red2));
				// Prices show two decimals, so 15.5 becomes "15.50".
				goodsViewHolder.mOneMoney.setText(new DecimalFormat("0.00")
						.format(infos.get(j).getGoodsPrice()));
				goodsViewHolder.mGoodsCount.setText(" x "
						+ infos.get(j).getGoodsCount());
				// The text is set before the watcher is attached further down. Setting it
				// afterwards would fire afterTextChanged and trigger another rebuild.
				goodsViewHolder.mCount.setText(infos.get(j).getGoodsCount()
						+ "");
				double goodsPrice = infos.get(j).getGoodsPrice();
				goodsMoney += (infos.get(j).getGoodsCount() * goodsPrice);
				goodsCount += infos.get(j).getGoodsCount();
				if (maxShipFee < infos.get(j).getShipFee()) {
					maxShipFee = infos.get(j).getShipFee();
				}
				Button jian_btn = (Button) view2.findViewById(R.id.jian_btn);
				jian_btn.setTag(p);
				jian_btn.setOnClickListener(this);
				Button jia_btn = (Button) view2.findViewById(R.id.jia_btn);
				jia_btn.setTag(p);
				jia_btn.setOnClickListener(this);
				mGoodsInfo.addView(view2);
				mGoodsViewHolder.add(goodsViewHolder);
				goodsViewHolder.mCount.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						String value = goodsViewHolder.mCount.getText()
								.toString();
						// Empty input is ignored, so the user can clear the field before typing a
						// new number.
						if (value == null || value.equals(""))
							return;
						// Non-numeric input shows one tip, a number below 1 shows another, and any
						// value of 1 or more is stored and the whole screen is rebuilt. The
						// rebuild replaces this EditText with a new one.
						if (ClassRegex.isNumeric(value)) {
							int num = Integer.valueOf(value);
							if (num >= 1) {
								mData.get(p.first).getCartGoodsDetails()
										.get(p.second).setGoodsCount(num);
								initView();
							} else {
								Util.toastMessage(
										UtopGoodsConfirmActivity.this,
										getString(R.string.input_goods_count_tips));
							}
						} else {
							Util.toastMessage(UtopGoodsConfirmActivity.this,
									getString(R.string.input_goods_count_tips2));
						}
					}
				});
			}
			// The grand total adds the shops' goods money and their per-shop maximum fees: shops
			// at 61.00 + 8.00 and 20.00 + 5.00 give 94.00.
			vAllMoney += goodsMoney;
			vAllShipFee += maxShipFee;
			ImageLoaderHelper.getInstance().displayImage(
					mData.get(i).getShopLogoPath(), viewHolder.mShopIcon);
			viewHolder.mShopName.setText(mData.get(i).getShopName());
			viewHolder.mCount.setText(String.format(
					getString(R.string.count_goods_str), goodsCount));
			viewHolder.mMoney.setText(String.format(
					getString(R.string.goods_money_str), new DecimalFormat(
							"0.00").format(goodsMoney)));
			viewHolder.mFeight.setText(String.format(
					getString(R.string.shipfee_str), new DecimalFormat("0.00")
							.format(maxShipFee)));
			// Attaches this shop's item rows to its block before the next shop starts a new list.
			viewHolder.mGoodsViewHolders = mGoodsViewHolder;
			mOrderViewHolder.add(viewHolder);
		}
		mAllMoney.setText(new DecimalFormat("0.00").format(vAllMoney
				+ vAllShipFee));
	}

	/**
	 * 更新地址
	 */
	private void updateAddressView() {
		// Province, city, area and street are joined with no separator before being placed into
		// the format.
		mAddress.setText(String.format(getString(R.string.address_value),
				mAddressInfo.getProvinceName() + mAddressInfo.getCityName()
						+ mAddressInfo.getAreaName()
						+ mAddressInfo.getAddress()));
		mNumber.setText(mAddressInfo.getBuyerPhone());
		mRecevierName.setText(String.format(
				getString(R.string.receiver_name_value),
				mAddressInfo.getBuyerName()));
		mNoAddressLayout.setVisibility(View.GONE);
		mAddressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.confime_btn:
			// Messages are copied into mData before the address check, so they are kept even when
			// submission stops for a missing address.
			for (int i = 0; i < mOrderViewHolder.size(); i++) {
				if (mOrderViewHolder.get(i).mMessage.getText().toString()
						.trim() != null)
					mData.get(i).setMessage(
							mOrderViewHolder.get(i).mMessage.getText()
									.toString());
			}

			if (mAddressInfo == null) {
				Util.toastMessage(this, getString(R.string.select_address_str));
				return;
			}
			// Sends the address id as a string along with the whole mData list.
			HttpInterfaceImpl.getInstance().ConfirmOrderInfo(this,
					mAddressInfo.getId() + "", mData,
					new QTTRequestCallBack(UtopGoodsConfirmActivity.this,
							getString(R.string.confrim_goods_info)) {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							RespConfirmOrder respOrder = new Gson().fromJson(
									responseInfo.result, RespConfirmOrder.class);
							Util.dismissDialog();
							// With code 102181 and a shop order present, the screen broadcasts
							// "load_goodscar_info", opens V12UtopCashier with the shop order and
							// closes itself. Code 102184 shows the goods-count message, and any
							// other code shows a general failure message.
							int rescode = respOrder.getResCode();
							if (rescode == 102181) {
								if (respOrder != null && respOrder.getShopOrder() != null) {

									sendBroadcast(new Intent("load_goodscar_info"));
									Intent vIntent = new Intent(
											UtopGoodsConfirmActivity.this,
											V12UtopCashier.class);
									vIntent.putExtra("orderInfo",
											respOrder.getShopOrder());
									startActivity(vIntent);
									finish();
								}
							} else if (rescode == 102184) {
								Util.toastMessage(UtopGoodsConfirmActivity.this,getString(R.string.goods_count_problem));
							} else 
								Util.toastMessage(UtopGoodsConfirmActivity.this,getString(R.string.falier_str));
							
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.dismissDialog();
						}
					});
			break;
		case R.id.address_none_layout:
			// Without an address, the address screen opens with no current id.
			Intent vIntent = new Intent(this, UtopAddressActivity.class);
			startActivityForResult(vIntent, ADDRESS_REQUESTCODE);
			break;
		case R.id.address_layout:
			Intent addressIntent = new Intent(this, UtopAddressActivity.class);
			// Passes the current address id under "addressId".
			addressIntent.putExtra("addressId", mAddressInfo.getId());
			startActivityForResult(addressIntent, ADDRESS_REQUESTCODE);
			break;
		case R.id.jian_btn:
			Postion p = (Postion) v.getTag();
			// Lowers the count by one. An item already at 1 stays at 1 and shows the tip instead
			// of rebuilding.
			int num = mData.get(p.first).getCartGoodsDetails().get(p.second)
					.getGoodsCount() - 1;
			if (num >= 1) {
				mData.get(p.first).getCartGoodsDetails().get(p.second)
						.setGoodsCount(num);
				initView();
			} else {
				Util.toastMessage(UtopGoodsConfirmActivity.this,
						getString(R.string.input_goods_count_tips));
			}
			break;
		case R.id.jia_btn:
			Postion plusPosition = (Postion) v.getTag();
			// Raises the count by one and rebuilds the screen, which updates the shop and grand
			// totals.
			int plusNum = mData.get(plusPosition.first).getCartGoodsDetails()
					.get(plusPosition.second).getGoodsCount() + 1;
			if (plusNum >= 1) {
				mData.get(plusPosition.first).getCartGoodsDetails()
						.get(plusPosition.second).setGoodsCount(plusNum);
				initView();
			} else {
				Util.toastMessage(UtopGoodsConfirmActivity.this,
						getString(R.string.input_goods_count_tips));
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for this screen's request, with data, is handled. A non-null "info"
		// address replaces the current one, and a null one clears it and shows the empty-address
		// layout. Any other result leaves the address unchanged.
		if (resultCode == RESULT_OK && requestCode == ADDRESS_REQUESTCODE
				&& data != null) {
			AddressInfo addressInfo = (AddressInfo) data
					.getSerializableExtra("info");
			if (addressInfo != null) {
				mAddressInfo = addressInfo;
				mNoAddressLayout.setVisibility(View.GONE);
				updateAddressView();
			} else {
				mAddressInfo = null;
				mNoAddressLayout.setVisibility(View.VISIBLE);
				mAddressLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Views for one shop block; mMessage is the buyer's note that confirm copies into the matching
	 * mData entry.
	 */
	class OrderViewHolder {
		CircleImageView mShopIcon;
		TextView mShopName, mCount, mMoney, mFeight;
		List<GoodsViewHolder> mGoodsViewHolders;
		EditText mMessage;
	}

	class GoodsViewHolder {
		TextView mOneMoney, mGoodsCount, mYuan, mGoodsDesc, mGoodColor, mGuiGe;
		EditText mCount;
		ImageView mGoodsIcon;
	}

	/**
	 * Shop index (first) and item index within that shop (second) into mData.
	 */
	class Postion {
		int first;
		int second;
	}
}
