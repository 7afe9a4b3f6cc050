/*
 * Shows the details of one goods refund. onCreate reads the refund id from the "id" extra, getData
 * fetches the detail over HTTP and stores it in mInfo, and setData fills the views from mInfo. The
 * content stays hidden until a non-null detail arrives. onClick handles going back, opening the
 * shop page, dialling the shop or customer service, and cancelling the refund. A successful cancel
 * hands the refund id, new state and state name back to the caller with RESULT_OK, then closes the
 * screen.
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
import com.belvaro.utopgd.model.GoodsRefundDescBean;
import com.belvaro.utopgd.model.RefundGoodses;
import com.belvaro.utopgd.model.RespGoodsRefundDesc;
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

/**
 * Description :商品退款详情
 */
public class UtopGoodsRefundDesc extends BaseActivity implements View.OnClickListener{

	private ImageView imageView_back,img_kefu;
	private TextView mShopName,mRefundType,mRefundReason,mUpdateTime,mRefundMoney,mOrderMoeny,mState;
	private CircleImageView mShopIcon;
	private DragCircleButtonTwo mCallBtn;
	private Button mCancelBtn;
	/**
	 * Null until getData succeeds, which is why the click handlers check it before use.
	 */
	private GoodsRefundDescBean mInfo;
	private LinearLayout mContentLayout;
	private LinearLayout linearLayout_goodsDesc;
	private List<CropImageView> images = new ArrayList<CropImageView>();
	private LinearLayout imgLayout;
	private CropImageView imgView1,imgView2,imgView3;
	/**
	 * Kept from the launching intent so the cancel button can send the same id without re-reading
	 * the extras.
	 */
	private String refundId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_goods_refund_desc);
		// Appends an operation-log entry for viewing this screen, stamped with the local time.
		UILApplication.logOperator.add(new TLog("查看商品退款详情.","90",DoDate.getLocalTime()));
		initView();
		
		if(getIntent()!=null){
			// getStringExtra returns null when the extra is absent, and that null is passed on to
			// getData unchanged.
			refundId = getIntent().getStringExtra("id");
			getData(refundId);
		}
	}
	
	private void initView(){
		((TextView)findViewById(R.id.txt_title)).setText("退款详情");
		
		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
		// Hidden until setData receives a non-null detail, so a failed request or an empty detail
		// leaves the page blank instead of showing empty fields.
		mContentLayout.setVisibility(View.GONE);
		
	    linearLayout_goodsDesc = (LinearLayout) findViewById(R.id.linearLayout_goodsDesc);
	    
		mShopName =  (TextView) findViewById(R.id.shop_name); 
		mShopIcon = (CircleImageView) findViewById(R.id.shop_icon);  
		mState = (TextView) findViewById(R.id.order_state);
		mRefundType =  (TextView) findViewById(R.id.refund_type);
		mRefundReason =  (TextView) findViewById(R.id.refund_reason);
		mUpdateTime =  (TextView) findViewById(R.id.update_time);
		mRefundMoney =  (TextView) findViewById(R.id.refund_money); 
		mOrderMoeny =  (TextView) findViewById(R.id.order_money); 
		imgLayout = (LinearLayout) findViewById(R.id.img_layout);
		imgView1 = (CropImageView) findViewById(R.id.imgView1);
		imgView2 = (CropImageView) findViewById(R.id.imgView2);
		imgView3 = (CropImageView) findViewById(R.id.imgView3);
		images.add(imgView1);
		images.add(imgView2);
		images.add(imgView3);
		
		mCancelBtn = (Button) findViewById(R.id.cancel_refund_btn);
		mCallBtn = (DragCircleButtonTwo) findViewById(R.id.call_btn);
		// Every clickable view routes to the single onClick switch, which dispatches on the view
		// id.
		mCallBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
		img_kefu = (ImageView) findViewById(R.id.img_kefu);
		img_kefu.setOnClickListener(this);
	}
	
	private void getData(String Id){
		// QTTRequestCallBack is given a progress message, and both branches below dismiss the
		// dialog themselves.
		HttpInterfaceImpl.getInstance().getRefundDesc(this, Id,new QTTRequestCallBack(this,
				this.getString(R.string.refund_desc_str)) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Util.dismissDialog();
						Gson gson = new Gson();
						// The whole response body is parsed into RespGoodsRefundDesc, and only its
						// shop refund detail is kept.
						RespGoodsRefundDesc refundDesc = gson.fromJson(responseInfo.result, RespGoodsRefundDesc.class);
						mInfo = refundDesc.getShopRefundDetail();
						setData();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
					}
				});
		
	}
	
	/**
	 * Does nothing when mInfo is null, so the content layout stays hidden.
	 */
	private void setData(){
		if(mInfo != null){
			mContentLayout.setVisibility(View.VISIBLE);
			mState.setText(mInfo.getStateName());
			mShopName.setText(mInfo.getShopName());
			mShopName.setOnClickListener(this);
			mRefundReason.setText(mInfo.getReason());
			mUpdateTime.setText(mInfo.getRefundTime());
			// "0.00" always gives two decimals, e.g. 12.5 becomes "12.50" and 0 becomes "0.00".
			mOrderMoeny.setText(new DecimalFormat("0.00").format(mInfo.getOrderTotalMoney()));
			mRefundMoney.setText(new DecimalFormat("0.00").format(mInfo.getRefundMoney())+"");
			mRefundType.setText(mInfo.getRefundTypeName());
			// The cancel button stays visible only for state 1; any other state hides it, and
			// nothing here shows it again.
			if(mInfo.getState()!=1){
				mCancelBtn.setVisibility(View.GONE);
			}
			List <String> list = mInfo.getEvidenceImages();
			if(list!=null){
				imgLayout.setVisibility(View.VISIBLE);
				for(int i=0;i<list.size();i++){
					// Image i goes to child i*2 of imgLayout, so odd child positions are skipped;
					// e.g. the third image (i=2) lands in child 4. A non-null but empty list shows
					// the layout with no images.
					ImageView imageView = (ImageView)imgLayout.getChildAt(i*2);
					imageView.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getInstance().displayImage(list.get(i),imageView);
					// The listener gets the whole list plus the tapped index, not just the single
					// URL.
					imageView.setOnClickListener(new PicClickListener(this, list, i));
				}
			}else{
				imgLayout.setVisibility(View.GONE);
			}
			
			ImageLoaderHelper.getInstance().displayImage(mInfo.getShopLogoPath(),mShopIcon);
			// One row is inflated from layout_goodsinfo per refunded item and appended to
			// linearLayout_goodsDesc. Existing rows are not removed first.
			if ( mInfo.getRefundGoodses()!= null && mInfo.getRefundGoodses().size() > 0) {
				// 加载订单商品信息
				for (RefundGoodses refundGoodses : mInfo.getRefundGoodses()) {
					View view = inflater.inflate(R.layout.layout_goodsinfo, null);
					TextView mGoodsDesc = (TextView) view.findViewById(R.id.goods_desc);
					TextView mColor = (TextView) view.findViewById(R.id.goods_color);
					RoundImageView mGoodsIcon =  (RoundImageView) view.findViewById(R.id.goods_icon);
					TextView mGoodsGuige = (TextView) view.findViewById(R.id.goods_guige);
					mGoodsDesc.setText(refundGoodses.getGoodsName());
					// An empty colour or model is replaced by none_str before being put into the
					// format string.
					mColor.setText(String.format(this.getString(R.string.color_type_str), refundGoodses.getGoodsColor().equals("")?getString(R.string.none_str):refundGoodses.getGoodsColor()));
					mGoodsGuige.setText(String.format(this.getString(R.string.guige_str), refundGoodses.getGoodsModel().equals("")?getString(R.string.none_str):refundGoodses.getGoodsModel()));
					ImageLoaderHelper.getInstance().displayImage(refundGoodses.getGoodsLogo(), mGoodsIcon);
					linearLayout_goodsDesc.addView(view);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Shared by both dial cases below.
		Intent intent ;
		switch (v.getId()) {
		case R.id.imageView_back:
			this.finish();
			break;
		case R.id.shop_name:
			// The shop name only gets this listener in setData, but the guard still covers a null
			// mInfo.
			if (mInfo != null) {
				Intent vIntent = new Intent(UtopGoodsRefundDesc.this,
						UtopShopInfoActivity.class);
				vIntent.putExtra("shopId", mInfo.getShopId());
				vIntent.putExtra("shopName", mInfo.getShopName());
				startActivity(vIntent);
			}
			break;
		case R.id.call_btn:
			//拨打电话
			if(mInfo!=null&&mInfo.getShopPhone()!=null){
				intent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in; the user still has to
				// place the call.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"+mInfo.getShopPhone()));
				startActivity(intent);
			}
			break;
		case R.id.img_kefu:
			intent = new Intent();  
			intent.setAction(Intent.ACTION_DIAL);  
			// The customer-service number comes from ControllerCustomerNumber, not from the refund
			// detail, so this works even before mInfo loads.
			intent.setData(Uri.parse("tel:"+ ControllerCustomerNumber.getInstance(this).getCustomerNumber())); 
			startActivity(intent);
			
			break;
		case R.id.cancel_refund_btn:
			cancelGoodsRefund(refundId);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the cancel request for the given refund id. Success is decided by the response body,
	 * not just by the HTTP result.
	 */
	private void cancelGoodsRefund(String Id){
		HttpInterfaceImpl.getInstance().cancelGoodsRefund(this, Id,new QTTRequestCallBack(this,
				this.getString(R.string.canel_refund_str)) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						String messageString =  new String(responseInfo.result);
						try {
							JSONObject jObject = new JSONObject(messageString);
							// Missing "resCode", "state" or "stateName" keys throw a
							// JSONException, which the catch below only prints, so no toast is
							// shown in that case.
							int resCode = jObject.getInt("resCode");
							int state = jObject.getInt("state");
							String stateName = jObject.getString("stateName");
							// Only this exact resCode counts as a successful cancel; any other
							// code shows the failure toast.
							if (resCode == 102141) {
								Util.toastMessage(UtopGoodsRefundDesc.this,getString(R.string.cancel_success));
								
								// setResult delivers these extras to whichever activity started
								// this one for a result. The class named here does not decide the
								// receiver.
								Intent intent = new Intent(UtopGoodsRefundDesc.this,UtopGoodsRefundRepaire.class);
								intent.putExtra("refundId", Id);
								intent.putExtra("state", state);
								intent.putExtra("stateName", stateName);
								setResult(RESULT_OK,intent);
								UtopGoodsRefundDesc.this.finish();
							} else {
								Util.toastMessage(UtopGoodsRefundDesc.this,getString(R.string.cancel_failer));
							}

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The finally block dismisses the dialog on success, on a failure code
							// and on a parse error alike.
							Util.dismissDialog();
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						Util.dismissDialog();
						Util.toastMessage(UtopGoodsRefundDesc.this,getString(R.string.cancel_failer));
					}
				});
	}

}
