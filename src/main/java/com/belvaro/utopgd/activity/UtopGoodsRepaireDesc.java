/*
 * Shows one after-sale record, fetched by the id passed as extra "Id", and lets the user cancel it
 * while its state is 1. onCreate wires the views with the content hidden. getData fetches the
 * record and parses it into mInfo, and setData fills the views and reveals the content. The shop
 * link and shop call read mInfo, so they do nothing until loading succeeds. Cancelling posts to
 * the server; on success the new state is returned to the caller through setResult and the screen
 * finishes.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.controller.ControllerCustomerNumber;
import com.belvaro.utopgd.model.GoodsRepaireDescBean;
import com.belvaro.utopgd.model.RespGoodsRepaireDesc;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.pics.PicClickListener;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.CircleImageView;
import com.belvaro.utopgd.view.CropImageView;
import com.belvaro.utopgd.view.DragCircleButtonTwo;
import com.belvaro.utopgd.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UtopGoodsRepaireDesc extends V12BaseActivity implements View.OnClickListener {
	private LinearLayout mContentLayout;
	private TextView mShopName;
	private CircleImageView mShopIcon;
	private TextView mState;
	private TextView mGoodsDesc;
	private TextView mColor;
	private RoundImageView goodsIcon;
	private TextView mGoodsGuige;
	private TextView mRepaireReason;
	private TextView mUpdateTime;
	private TextView mMoney;
	private DragCircleButtonTwo mCallBtn;
	private LinearLayout imgLayout;
	private CropImageView imgView1;
	private CropImageView imgView2;
	private CropImageView imgView3;
	private List<CropImageView> images = new ArrayList<CropImageView>();
	private Button mCancelBtn;
	private ImageView imageView_back;
	private ImageView img_kefu;
	/**
	 * Null until the detail request succeeds; it is assigned only in getData's onSuccess.
	 */
	private GoodsRepaireDescBean mInfo;
	/**
	 * Read once from extra "Id" and reused as the id for cancelGoodsRepaire.
	 */
	private String afterSaleID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_goods_repaire_desc);
		UILApplication.logOperator.add(new TLog("查看商品售后详情.", "91", DoDate.getLocalTime()));
		initView();
		if(getIntent() != null ) {
			afterSaleID = getIntent().getStringExtra("Id");
			getData(afterSaleID);
		}

	}
	private void initView() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("售后详情");
		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
		// Hidden until setData runs, so the empty views are not shown while the request is
		// pending.
		mContentLayout.setVisibility(View.GONE);
		mShopName = (TextView) findViewById(R.id.shop_name);
		mShopName.setOnClickListener(this);
		mShopIcon = (CircleImageView)findViewById(R.id.shop_icon);
		mState = (TextView) findViewById(R.id.order_state);
		mGoodsDesc = (TextView) findViewById(R.id.goods_desc);
		mColor = (TextView) findViewById(R.id.goods_color);
		goodsIcon = (RoundImageView) findViewById(R.id.goods_icon);
		mGoodsGuige = (TextView) findViewById(R.id.goods_guige);
		mRepaireReason = (TextView) findViewById(R.id.refund_reason);
		mUpdateTime = (TextView) findViewById(R.id.update_time);
		mMoney = (TextView) findViewById(R.id.order_money);
		imgLayout = (LinearLayout) findViewById(R.id.img_layout);
		imgView1 = (CropImageView) findViewById(R.id.imgView1);
		imgView2 = (CropImageView) findViewById(R.id.imgView2);
		imgView3 = (CropImageView) findViewById(R.id.imgView3);
		images.add(imgView1);
		images.add(imgView2);
		images.add(imgView3);
		mCancelBtn = (Button) findViewById(R.id.cancel_repaire_btn);
		mCancelBtn.setOnClickListener(this);
		mCallBtn = (DragCircleButtonTwo) findViewById(R.id.call_btn);
		mCallBtn.setOnClickListener(this);

		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
		img_kefu = (ImageView) findViewById(R.id.img_kefu);
		img_kefu.setOnClickListener(this);
	}

	/**
	 * The response is parsed by Gson into RespGoodsRepaireDesc and mInfo is taken from
	 * getAfterSaleDetails. On failure only the dialog is dismissed and the content stays hidden.
	 */
	private void getData(String Id) {
		HttpInterfaceImpl.getInstance().getRepaireDesc(this, Id, new QTTRequestCallBack(this, getString(R.string.commit_repaire_str)) {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				RespGoodsRepaireDesc refundDesc = new Gson().fromJson(responseInfo.result, RespGoodsRepaireDesc.class);
				mInfo = refundDesc.getAfterSaleDetails();
				setData();
				Util.dismissDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
			}
		});
	}

	private void setData() {
		if(mInfo != null) {
			mState.setText(mInfo.getStateName());
			mShopName.setText(mInfo.getShopName());
			mGoodsDesc.setText(mInfo.getGoodsName());
			// An empty color or model is replaced by none_str before being formatted into its
			// template string.
			mColor.setText(String.format(getString(R.string.color_type_str), mInfo.getGoodsColor().equals("") ? getString(R.string.none_str) :  mInfo.getGoodsColor()));
			mGoodsGuige.setText(String.format(getString(R.string.guige_str), mInfo.getGoodsModel().equals("") ? getString(R.string.none_str) :  mInfo.getGoodsModel())); 
			mRepaireReason.setText(mInfo.getReason());
			mUpdateTime.setText(mInfo.getCreateDate());
			// Always two decimals; for example 12.5 is shown as "12.50".
			mMoney.setText(new DecimalFormat("0.00").format(mInfo.getOrderTotalMoney()));
			// The cancel button is hidden for any state other than 1.
			if(mInfo.getState() != 1) {
				mCancelBtn.setVisibility(View.GONE);	
			}
			List<String> list = mInfo.getEvidenceImages();
			if(list != null) {
				imgLayout.setVisibility(View.VISIBLE);
				// Image i goes to child i*2 of imgLayout, so two URLs fill children 0 and 2. Each
				// listener gets the whole list and its own index.
				for(int i = 0; i<list.size(); i++) {
					ImageView imageView = (ImageView)imgLayout.getChildAt(i*2);
					imageView.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getInstance().displayImage(list.get(i), imageView);
					imageView.setOnClickListener(new PicClickListener(this, list, i));
				}

			}else {
				imgLayout.setVisibility(View.GONE);
			}
			ImageLoaderHelper.getInstance().displayImage(mInfo.getShopLogoPath(), mShopIcon);
			ImageLoaderHelper.getInstance().displayImage(mInfo.getGoodsLogo(), goodsIcon);
		}

		// Runs even when mInfo is null, so a response without details shows the layout with empty
		// fields.
		mContentLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.shop_name:
			if(mInfo != null) {
				Intent vIntent = new Intent(this, UtopShopInfoActivity.class);
				vIntent.putExtra("shopId", mInfo.getShopID());
				vIntent.putExtra("shopName", mInfo.getShopName());
				startActivity(vIntent);
			}
			break;
		case R.id.call_btn:
			// Nothing happens until the details have loaded, because mInfo is still null.
			if(mInfo != null && mInfo.getShopPhone() != null) {
				Intent intent = new Intent();
		        intent.setAction("android.intent.action.DIAL");
		        intent.setData(Uri.parse("tel:"+mInfo.getShopPhone())); 
		        startActivity(intent);	
			}
			break;
		case R.id.img_kefu:
			Intent intent = new Intent();   
	        intent.setAction("android.intent.action.DIAL");   
	        intent.setData(Uri.parse("tel:"+ControllerCustomerNumber.getInstance(this).getCustomerNumber())); 
	        startActivity(intent);
			break;
			
		case R.id.cancel_repaire_btn:
			cancelGoodsRepaire(afterSaleID);
			break;

		default:
			break;
		}

	}
	
	/**
	 * Id is final because the anonymous callback puts it into the result intent.
	 */
	private void cancelGoodsRepaire(final String Id) {
		HttpInterfaceImpl.getInstance().cancelGoodsRepaire(this,Id, new QTTRequestCallBack(this, getString(R.string.cancel_repaire_str)) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {					
				super.onSuccess(responseInfo);
				String messageString = new String(responseInfo.result);
				try {
					JSONObject jObject = new JSONObject(messageString);
					int resCode = jObject.getInt("resCode");
					// Code 102151 reads state and stateName from the same response and returns
					// them, with afterSaleId, through setResult(RESULT_OK) so the caller can
					// update its entry. Any other code shows cancel_failer.
					if(resCode == 102151) {
						int state = jObject.getInt("state");
						String stateName = jObject.getString("stateName");
						Util.toastMessage(UtopGoodsRepaireDesc.this, getString(R.string.cancel_success));
						Intent intent = new Intent(UtopGoodsRepaireDesc.this, UtopGoodsRefundRepaire.class);
						intent.putExtra("afterSaleId", Id);
						intent.putExtra("state", state);
						intent.putExtra("stateName", stateName);
						setResult(RESULT_OK, intent);
						finish();
					}else {
						Util.toastMessage(UtopGoodsRepaireDesc.this, getString(R.string.cancel_failer));
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				Util.dismissDialog();
				Util.toastMessage(UtopGoodsRepaireDesc.this, getString(R.string.cancel_failer));
			}
		});
	}
}
