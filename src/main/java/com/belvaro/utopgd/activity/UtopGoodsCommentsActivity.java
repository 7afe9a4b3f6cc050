/*
 * Lets the user rate and review one ordered product and submit that review to the server. onCreate
 * reads the order line ("goodsInfo") and the amount ("totalMoney") from the launching Intent
 * before binding and filling the views, so the order line must be present when initData runs.
 * Submitting checks for a nonzero star rating, non-empty text and a 100-character limit, then
 * calls commitGoodsComment with the shop, order-detail and goods ids. The reply's resCode selects
 * which toast is shown, and only the success code closes the screen.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.db.UserInfoOperator;
import com.belvaro.utopgd.model.GoodsOrderDeatil;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.RoundImageView;

import org.json.JSONObject;

public class UtopGoodsCommentsActivity extends BaseActivity implements View.OnClickListener{
	
	private RatingBar mratingBar1;	//评分-值
	private EditText medit_feedText;//评论内容
	private Button mbtn_submit;//提交
	int mNUM=0;//星星个数
	  // 从订单到评论界面的实体
	private GoodsOrderDeatil goodsInfo;
	
	private RoundImageView mGoodsIcon;//商品的icon
	private TextView mGoodsDesc;//商品描述
	private TextView mMoney;//商品价钱
	private TextView mType;//商品型号
	private TextView mColor;//商品颜色
	private ImageView imgBack;
	double totalMoney;
	
	UserInfoOperator userInfoOperator ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_goods_comment);
		userInfoOperator = new UserInfoOperator(context);
		Intent intent = getIntent();
		goodsInfo = (GoodsOrderDeatil) intent.getSerializableExtra("goodsInfo");
		// Defaults to 0 when the extra is absent, so the amount then shows as "￥0.0".
		totalMoney = intent.getDoubleExtra("totalMoney", 0d);
		Log.e("UtopGoodsCommentsActivity", " onCreate totalMoney===="+totalMoney);
		initView();
		initData();
	}

	private void initView() {
		mratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		medit_feedText = (EditText) findViewById(R.id.edit_feedText);
		mbtn_submit = (Button) findViewById(R.id.btn_submit);
		mbtn_submit.setOnClickListener(this);
		
		mGoodsIcon = (RoundImageView)findViewById(R.id.goods_icon);
		mGoodsDesc = (TextView)findViewById(R.id.goods_desc);
		mMoney = (TextView)findViewById(R.id.goods_money);
		mType = (TextView)findViewById(R.id.goods_type);
		mColor = (TextView)findViewById(R.id.goods_color);
		
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
	}
	
	private void initData(){
		ImageLoaderHelper.getInstance().displayImage(goodsInfo.getGoodsUrl(), mGoodsIcon);
		mGoodsDesc.setText(goodsInfo.getGoodsName());
		// An empty model or color falls back to the "none" string before being inserted into the
		// format resource.
		mType.setText(String.format(getString(R.string.guige_str),goodsInfo.getGoodsModel().equals("") ? getString(R.string.none_str) : goodsInfo.getGoodsModel()));
		mColor.setText(String.format(getString(R.string.color_type_str),goodsInfo.getGoodsColor().equals("") ? getString(R.string.none_str) : goodsInfo.getGoodsColor()));
		// The double is concatenated with Java's default formatting, so 12.5 shows as "￥12.5"
		// rather than with two decimals.
		mMoney.setText("金额："+"￥"+(totalMoney));
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			uploadFeed();
			break;
		case R.id.imgBack:
			finish();
			break;
		}
		
	}
	
	
	
	/**
	 * Back closes the screen, then the default key handling still runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	String feedContent = "";

	/*
	 * 将评分和评论提交
	 */
	private void uploadFeed() {

		// Zero stars means nothing was chosen, which the first check below rejects.
		final float num = mratingBar1.getRating();
		String feedContent = medit_feedText.getText().toString();
		Log.e("UtopGoodsCommentsActivity", "feedContent==" + feedContent);

		if (num <= 0) {
			Util.toastMessage(this, "请评分.");
			return;
		}

		// TextUtils.isEmpty rejects only empty text; whitespace-only content passes this check.
		if (TextUtils.isEmpty(feedContent)) {
			Util.toastMessage(this, "请填写评价内容.");
			return;
		}
		
		// Length counts UTF-16 chars: exactly 100 is accepted and 101 is rejected.
		if(feedContent.length()>100){
			Util.toastMessage(this, "评论内容需小于100字!");
			return;
		}

		HttpInterfaceImpl.getInstance().commitGoodsComment(this,
				goodsInfo.getShopId(),
				goodsInfo.getOrderDetailId(),
				goodsInfo.getGoodsId(),
				num, feedContent,
				new QTTRequestCallBack(this,"正在提交评论...") {
					// Util.dismissDialog is called on every outcome: in the finally block here and
					// in onFailure.
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							int resCode = obj.getInt("resCode");
							// Only 102071 finishes the activity; 10042 and 10043 get specific
							// messages and any other code gets the generic failure toast.
							if (resCode == 102071) {
								Util.toastMessage(UtopGoodsCommentsActivity.this, "评价成功!");
								UtopGoodsCommentsActivity.this.finish();
							}else if(resCode == 10042){
								Util.toastMessage(UtopGoodsCommentsActivity.this, "评价失败,不符合评分规则.");
							}else if(resCode == 10043){
								Util.toastMessage(UtopGoodsCommentsActivity.this, "评价失败,评价内容过长.");
							}else {
								Util.toastMessage(UtopGoodsCommentsActivity.this, "评价失败,请检查网络.");
							}
						} catch (Exception e) {
							// A non-JSON body or a missing resCode throws here and is only logged,
							// so no toast appears, though the finally still runs.
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failure shows no message and leaves the screen open, so the
						// user can submit again.
						Util.dismissDialog();
					}
				});
	}

}
