/*
 * Shows the details of one goods order, fetched from the server by the order id passed in the
 * launching intent. onCreate binds the views and registers a receiver for the reload broadcast,
 * then calls getData. A successful reply stores the order in mData, and updateView fills the
 * header, rebuilds the item rows, sums the totals and chooses the two action buttons by order
 * state. Click handlers read mData, which is set only after a load succeeds. They open the
 * cashier, shop, goods or confirm-delivery screens, or close or cancel the order, and return
 * orderId, state and stateName to the caller through setResult.
 */
package com.belvaro.utopgd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.controller.ControllerCustomerNumber;
import com.belvaro.utopgd.model.ConfirmOrderBean;
import com.belvaro.utopgd.model.GoodsOrderBean;
import com.belvaro.utopgd.model.GoodsOrderDeatil;
import com.belvaro.utopgd.model.RespGoodsOrderDesc;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.CircleImageView;
import com.belvaro.utopgd.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品订单详情
 *
 */
public class UtopGoodsOrderDesc extends V12BaseActivity implements OnClickListener{
    private ImageView 			mBack;
    private ImageView           orderKefuImageV;
	private TextView 			mOrderNumber;
	private TextView 			mOrderTime;
	private TextView 			mRecvireName;
	private TextView 			mNumber;
	private TextView 			mAddress;
	private TextView 			mShopName;
	private TextView 			mState;
	private TextView 			mGoodsCount;
	private TextView 			mGoodsMoney;
	private TextView 			mGoodsFeight;
	private TextView 			mAllMoney;
	private LinearLayout 		mGoodsInfo;
	/**
	 * Their labels and visibility depend on the order state and are set in updateView; onClick
	 * branches on the same state.
	 */
	private Button 				orderBtn1, orderBtn2;
	private Button              btn1, btn2;
	/**
	 * These per-row views are reassigned for every inflated row in updateView, so after a load
	 * they point at the last row only.
	 */
	private RoundImageView mGoodsIcon;
	private TextView mGoodsDesc;
	private TextView mGoodsGuige;
	private TextView mGoodsOneMoney;
	private TextView mGoodsOneCount;
	private LinearLayout mContentLayout;
	private LayoutInflater inflater;
	/**
	 * Taken from the "orderId" extra; it stays null when the extra is absent, and getData sends
	 * whatever is here.
	 */
	private String orderId;
	/**
	 * Null until the first load that returns the expected result code with a non-null order;
	 * reloads replace it.
	 */
	private GoodsOrderBean mData;
	private CircleImageView mShopIcon;
	/**
	 * Action of the broadcast that makes this screen refetch the order; any sender using this
	 * action triggers getData.
	 */
	public static final String RELOAD_GOODSORDER_DESC_INFO="reload_goodsorder_desc_info";
	private TextView txt_userMessage;
	private Button  btnCall;
	private TextView mGoodsColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.utop_goods_order_desc);
		if (getIntent()!=null) {
			orderId = getIntent().getStringExtra("orderId");
		}
		initView();
		// The receiver is registered before the first request so a reload broadcast sent while it
		// runs still refetches; onDestroy unregisters it.
		receiver = new LoadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(RELOAD_GOODSORDER_DESC_INFO);
		registerReceiver(receiver, intentFilter);
		getData();
	} 	
 
	
	private void initView(){
		mContentLayout = (LinearLayout)findViewById(R.id.content_layout);
		mState = (TextView)findViewById(R.id.order_state);
		mOrderNumber = (TextView)findViewById(R.id.order_number);
		mOrderTime = (TextView)findViewById(R.id.order_time);
		mRecvireName = (TextView)findViewById(R.id.recevier_name);
		mNumber = (TextView)findViewById(R.id.number);
		mAddress = (TextView)findViewById(R.id.address);
		mShopName = (TextView)findViewById(R.id.shop_name);
		mShopName.setOnClickListener(mShopClickListener);
		mShopIcon = (CircleImageView)findViewById(R.id.shop_icon);
		mGoodsCount = (TextView)findViewById(R.id.count);
		mGoodsMoney = (TextView)findViewById(R.id.money);
		mGoodsFeight = (TextView)findViewById(R.id.freight);
		mAllMoney = (TextView)findViewById(R.id.all_money);
		btnCall = (Button)findViewById(R.id.btnCall);
		btnCall.setOnClickListener(this);
		txt_userMessage = (TextView)findViewById(R.id.txt_userMessage);
		mGoodsInfo = (LinearLayout)findViewById(R.id.goods_info_layout);
		orderBtn1 = (Button)findViewById(R.id.order_btn1);
		orderBtn1.setOnClickListener(this);
		orderBtn2 = (Button)findViewById(R.id.order_btn2);
		orderBtn2.setOnClickListener(this);
		mBack = (ImageView)findViewById(R.id.imgBack);
		mBack.setOnClickListener(this);
		orderKefuImageV=(ImageView)findViewById(R.id.img_orderkefu);
		orderKefuImageV.setOnClickListener(this);
	}
	/**
	 * Both the success and the failure path dismiss the dialog through Util.dismissDialog.
	 */
	private void getData(){
		HttpInterfaceImpl.getInstance().getGoodsOrderDesc(this, orderId,new QTTRequestCallBack(this,getString(R.string.get_order_desc_str)) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				RespGoodsOrderDesc orderDesc = new Gson().fromJson(responseInfo.result, RespGoodsOrderDesc.class);
				// Only this result code with a non-null order updates the screen; any other reply
				// leaves the previous content and mData unchanged.
				if (orderDesc.getResCode()==102021&&orderDesc.getShopOrder()!=null) {
					mData = orderDesc.getShopOrder();
					updateView();
				}
				Util.dismissDialog();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
			}
		});
	}
	private void updateView(){
		// Makes the content visible once data is present.
		mContentLayout.setVisibility(View.VISIBLE);
		mState.setText(mData.getStateName());
		mOrderNumber.setText(String.format(getString(R.string.order_code_str), mData.getOrderCode()));
		mOrderTime.setText(String.format(getString(R.string.order_date_str), mData.getCreateAt()));
		// "0.00" always gives two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
		mGoodsFeight.setText(String.format(getString(R.string.shipfee_str), new DecimalFormat("0.00").format(mData.getShipFee())));
		mAllMoney.setText("￥"+new DecimalFormat("0.00").format(mData.getOrderTotalMoney()));
		mRecvireName.setText(String.format(getString(R.string.receiver_name_value), mData.getBuyerName()));
		mNumber.setText(mData.getBuyerPhone());
		mAddress.setText(String.format(getString(R.string.address_value), mData.getBuyerAddress()));
		mShopName.setText(mData.getShopName());
		txt_userMessage.setText(mData.getUserMessage());
		ImageLoaderHelper.getInstance().displayImage(mData.getShopLogoPath(), mShopIcon);
		// The goods count and goods money are summed from the rows here rather than read from the
		// order.
		double goodsMoney = 0;
		int goodsCount=0;
		List<GoodsOrderDeatil> goodsInfo = mData.getShopOrderDetailes();
		// Clears the previous rows so that a reload rebuilds the list from the new data.
		mGoodsInfo.removeAllViews();
		// With a null list no rows are added, and the count and money texts keep their previous
		// values.
		if (goodsInfo!=null) {
			for (int i = 0; i < goodsInfo.size(); i++) {
				GoodsOrderDeatil info = goodsInfo.get(i);
				View v = inflater.inflate(R.layout.goods_info_item, null);
				// Item rows on this screen hide their own button area; order actions use the two
				// buttons below.
				v.findViewById(R.id.btn_layout).setVisibility(View.GONE);
				mGoodsIcon=(RoundImageView) v.findViewById(R.id.goods_icon);
				mGoodsDesc = (TextView)v.findViewById(R.id.goods_desc);
				mGoodsGuige = (TextView)v.findViewById(R.id.goods_guige);
				mGoodsOneMoney = (TextView)v.findViewById(R.id.goods_money);
				mGoodsOneCount = (TextView)v.findViewById(R.id.goods_count);
				mGoodsColor = (TextView)v.findViewById(R.id.goods_color);
				ImageLoaderHelper.getInstance().displayImage(info.getGoodsUrl(), mGoodsIcon);
				mGoodsDesc.setText(info.getGoodsName());
				// Colour and model fall back to the "none" text when empty or null.
				mGoodsColor.setText(String.format(getString(R.string.color_type_str),(info.getGoodsColor()==null||info.getGoodsColor().equals(""))?getString(R.string.none_str):info.getGoodsColor()));
				mGoodsGuige.setText(String.format(getString(R.string.guige_str), (info.getGoodsModel()==null||info.getGoodsModel().equals(""))?getString(R.string.none_str):info.getGoodsModel()));
				mGoodsOneMoney.setText(new DecimalFormat("0.00").format(info.getGoodsPrice()));
				mGoodsOneCount.setText(" x "+info.getGoodsCount());
				Log.e("UtopGoodsOrderDesc", "goodsInfo.size()==="+goodsInfo.size()+"info.getGoodsCount()=="+info.getGoodsCount());
				// The row index is kept as the tag so mDetailClickListener can find the matching
				// entry in mData.
				v.setTag(i);
				v.setOnClickListener(mDetailClickListener);
				// Rows are appended after the old ones were cleared above, so a reload shows
				// each item once.
				mGoodsInfo.addView(v);
				goodsCount += info.getGoodsCount();
				// Running total of price times quantity, e.g. rows 9.90 x 2 and 5.00 x 1 give
				// count 3 and money 24.80.
				goodsMoney += info.getGoodsPrice()*info.getGoodsCount();
			}
			mGoodsMoney.setText(String.format(getString(R.string.goods_money_str), new DecimalFormat("0.00").format(goodsMoney)));
			mGoodsCount.setText(String.format(getString(R.string.count_goods_str), goodsCount));
		}
		// 根据不同的状态设置按钮的显示
		if (mData.getState()==1) {// 设置按钮
			orderBtn1.setText(getString(R.string.pay_money));
			orderBtn2.setText(getString(R.string.close_order));
		}else if (mData.getState()==2) {
			orderBtn2.setVisibility(View.GONE);
			orderBtn1.setText(getString(R.string.cancel_order));
		}else if (mData.getState()==3) {
			orderBtn2.setText(getString(R.string.cancel_order));
			orderBtn1.setText(getString(R.string.confirm_goods));
			
		}else {
			orderBtn2.setVisibility(View.GONE);
			orderBtn1.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.order_btn1:
			// State 1 builds a ConfirmOrderBean with flag 2, the order code, a one-element id list
			// taken from the intent orderId, and the order total. This screen then finishes, so
			// backing out of the cashier does not return here.
			if (mData.getState()==1) {
				Intent vIntent = new Intent(this, V12UtopCashier.class);
				ConfirmOrderBean orderBean = new ConfirmOrderBean();
				orderBean.setFlag(2);
				orderBean.setOrderCode(mData.getOrderCode());
				List<String> orderIds = new ArrayList<String>();
				orderIds.add(orderId);
				orderBean.setOrderIds(orderIds);
				orderBean.setTotalMoney(mData.getOrderTotalMoney());
				vIntent.putExtra("orderInfo", orderBean);
				vIntent.putExtra("isFrom", "isfrom_goods_desc");
				startActivity(vIntent);
				finish();
			}else if (mData.getState()==2) {
				cancelOrder(mData.getOrderId());
			}else if (mData.getState()==3) {
				// State 3 opens delivery confirmation for a result; onActivityResult relays
				// whatever it returns.
				Intent vIntent = new Intent(this,UtopConfirmDeliver.class);
				vIntent.putExtra("orderId",mData.getOrderId());
				vIntent.putExtra("orderCode", mData.getOrderCode());
				vIntent.putExtra("totalMoney", mData.getOrderTotalMoney());
				startActivityForResult(vIntent, 10001);
			}
		break;
		case R.id.order_btn2:
			// State 2 hides this button in updateView, so only states 1 and 3 act here.
			if (mData.getState()==1) {
				closeOrder(mData.getOrderId());
			}else if (mData.getState()==3) {
				cancelOrder(mData.getOrderId());
			}
			break;
		case R.id.btnCall:
			// Without a shop phone the click does nothing. ACTION_DIAL only opens the dialer with
			// the number filled in and places no call.
			if (mData.getShopPhone() != null) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + mData.getShopPhone()));
				startActivity(intent);
			}
			break;
		case R.id.img_orderkefu:
			Intent intent = new Intent();
		     intent.setAction(Intent.ACTION_DIAL);
		     // The customer service number comes from ControllerCustomerNumber rather than from
		     // the order.
		     intent.setData(Uri.parse("tel:" + ControllerCustomerNumber.getInstance(this).getCustomerNumber()));
		     startActivity(intent);
		     break;
		default:
			break;
		}
	}
	private OnClickListener mDetailClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the row index set in updateView. Rows are rebuilt from the same list this
			// lookup uses, so the index matches.
			int pos = (Integer)v.getTag();
			Intent vIntent = new Intent(UtopGoodsOrderDesc.this,UtopGoodsDetailActivity.class);
			vIntent.putExtra("goodsId",mData.getShopOrderDetailes().get(pos).getGoodsId());
			vIntent.putExtra("isFrom","cart");
			startActivity(vIntent);
		}
	};
	private OnClickListener mShopClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent vIntent = new Intent(UtopGoodsOrderDesc.this,UtopShopInfoActivity.class);
			// Passes the shop id and name from the loaded order to the shop screen.
			vIntent.putExtra("shopId",mData.getShopId());
			vIntent.putExtra("shopName",mData.getShopName());
			startActivity(vIntent);
		}
	};
	
	/**
	 * 广播—刷新页面
	 */
     LoadCastReceiver receiver;
     /**
      * Any broadcast with RELOAD_GOODSORDER_DESC_INFO refetches the order, which rebuilds the view
      * on success.
      */
     public class LoadCastReceiver extends BroadcastReceiver {
	
		@Override
		public void onReceive(Context context, Intent intent) {
			getData();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The request code is not checked. Any successful result with data is forwarded to this
		// screen's caller as orderId, state and stateName, and this screen then finishes.
		if (resultCode==RESULT_OK&&intent!=null) {
			String orderId = intent.getStringExtra("orderId");
			int state = intent.getIntExtra("state", 0);
			String stateName = intent.getStringExtra("stateName");
			Intent vIntent = new Intent(this,UtopGoodsOrderActivity.class);
			vIntent.putExtra("orderId", orderId);
			vIntent.putExtra("state", state);
			vIntent.putExtra("stateName", stateName);
			setResult(RESULT_OK, vIntent);
			finish();
		}
	}
	/**
	 * 关闭订单
	 * @param orderId
	 */
	private void closeOrder(final String orderId){
		HttpInterfaceImpl.getInstance().closeOrderById(this, orderId,new QTTRequestCallBack(this,getString(R.string.close_order_str)) {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String messageString=new String(responseInfo.result);
				// The operation log entry is added before the reply is parsed, so it is recorded
				// even when the server reports failure.
				UILApplication.logOperator.add(new TLog("商品订单-关闭.","82", DoDate.getLocalTime()));
				try {  
				    JSONObject jObject = new JSONObject(messageString);  
				    int code= jObject.getInt("resCode");
				    if (code == 102041) {
				    	// A missing "state" or "stateName" throws a JSONException, which is caught
				    	// below; no result is set and the screen stays open.
				    	int state = jObject.getInt("state");
				    	String stateName = jObject.getString("stateName");
				    	Util.toastMessage(UtopGoodsOrderDesc.this, getString(R.string.success_str));
				    	Intent vIntent = new Intent(UtopGoodsOrderDesc.this,UtopGoodsOrderActivity.class);
						vIntent.putExtra("orderId", orderId);
						vIntent.putExtra("state", state);
						vIntent.putExtra("stateName", stateName);
						setResult(RESULT_OK, vIntent);
						finish();
					}else {
						Util.toastMessage(UtopGoodsOrderDesc.this, getString(R.string.falier_str));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// The finally block dismisses the dialog on every outcome of parsing,
					// including exceptions.
					Util.dismissDialog();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				
			}
		});
	}
	
	/**
	 * 取消订单
	 * @param orderId
	 */
	private void cancelOrder(final String orderId){
		HttpInterfaceImpl.getInstance().cancelOrderById(this, orderId,new QTTRequestCallBack(this,getString(R.string.cancel_order_str)) {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String messageString=new String(responseInfo.result);
				// Logged before parsing, so it is recorded whether or not the cancel succeeds.
				UILApplication.logOperator.add(new TLog("商品订单-取消.","81", DoDate.getLocalTime()));
				try {  
				    JSONObject jObject = new JSONObject(messageString);  
				    int code= jObject.getInt("resCode");
				    if (code == 102051) {
				    	int state = jObject.getInt("state");
				    	String stateName = jObject.getString("stateName");
				    	Util.toastMessage(UtopGoodsOrderDesc.this, getString(R.string.success_str));
				    	Intent vIntent = new Intent(UtopGoodsOrderDesc.this,UtopGoodsOrderActivity.class);
						vIntent.putExtra("orderId", orderId);
						vIntent.putExtra("state", state);
						vIntent.putExtra("stateName", stateName);
						setResult(RESULT_OK, vIntent);
						finish();
					}else {
						Util.toastMessage(UtopGoodsOrderDesc.this, getString(R.string.falier_str));
					}
				} catch (Exception e) {
				}finally{
					Util.dismissDialog();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				
			}
		});
	}
}
