/*
 * Confirms receipt of an order. It reads orderId, orderCode and totalMoney from the launching
 * intent and shows the amount. On submit it sends the order identifiers and the MD5 of the typed
 * platform password to confirmDeliver. The response JSON is read as a string map: only resCode
 * 102061 returns RESULT_OK with orderId, a numeric state and stateName to the caller and closes
 * the screen, while other codes only show a toast. A separate link opens V12SetingPayPswd.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.MD5Util;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认收货
 */
@ContentView(R.layout.v12sys_cashier)
public class UtopConfirmDeliver extends V12BaseActivity implements View.OnClickListener { 


	private ImageView mBack;
	private TextView mTitleName;
	private TextView mSettingPassword;
	
	TextView mDesc;
	TextView mMoney;
	
	private Button submit;
	
	private EditText pwdEdit;
	
	private String orderId;
	/**
	 * Defaults to 0 when the intent carries no totalMoney extra.
	 */
	private double totalMoney;
	private String orderCode;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v12sys_cashier);
		
		mDesc = (TextView) findViewById(R.id.sytfwmc);
		mMoney = (TextView) findViewById(R.id.sytzfje);
		
		mBack = (ImageView) findViewById(R.id.imgBack);
		mBack.setOnClickListener(this);

		mTitleName = (TextView) findViewById(R.id.title_name);
		mTitleName.setText("确认收货");

		mSettingPassword = (TextView) findViewById(R.id.setting_password);
		mSettingPassword.setVisibility(View.VISIBLE);
		mSettingPassword.setOnClickListener(this);
		
		pwdEdit = (EditText) findViewById(R.id.edPswd);
		
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		
		initData();
	}
	
	private void initData(){
		mDesc.setVisibility(View.GONE);
		
		orderId = getIntent().getStringExtra("orderId");
		totalMoney = getIntent().getDoubleExtra("totalMoney", 0);
		orderCode = getIntent().getStringExtra("orderCode");
		
		// Uses double-to-string concatenation, so 12.5 shows as ￥12.5 and a whole 10 shows as
		// ￥10.0.
		mMoney.setText(String.format("支付金额：￥%1$s", totalMoney + "")); 
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null ;
		switch (v.getId()) {
		case R.id.setting_password:
			intent = new Intent(this,V12SetingPayPswd.class);
			startActivity(intent);
			break;
		case R.id.submit: {
			
			// Whitespace-only input counts as empty, so no request is sent and the user stays on
			// this screen.
			if (TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
				Toast.makeText(this, "请输入平台密码", Toast.LENGTH_SHORT).show();
				break;
			} else {

				Map<String, String> bodyMap = new HashMap<String, String>();
				bodyMap.put("orderId", orderId);
				bodyMap.put("orderCode", orderCode);
				// The password is trimmed before hashing, as in the emptiness check above, so the
				// hash is of the same text that was validated.
				bodyMap.put("secretKey", MD5Util.getMD5(pwdEdit.getText().toString().trim()));
				HttpInterfaceImpl.getInstance().confirmDeliver(this, bodyMap, new QTTRequestCallBack(this, "正在确认收货"){
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						Gson gson = new Gson();
						// Every value in the response is read as a string, so resCode is compared
						// as text against the literal codes below.
						Map<String, String> map =
								gson.fromJson(responseInfo.result,new TypeToken<Map<String, String>>(){}.getType());
						if("102061".equals(map.get("resCode"))){
							showToast("确认成功");
							Intent vIntent = new Intent(UtopConfirmDeliver.this,UtopGoodsOrderDesc.class);
							
							String state = map.get("state");
							String stateName = map.get("stateName");

							vIntent.putExtra("orderId", orderId);
							// state arrives as text and is put into the result as an Integer, so
							// the receiver has to read it as an int extra.
							vIntent.putExtra("state", Integer.valueOf(state));
							vIntent.putExtra("stateName",stateName);

							// Setting the result before finish hands orderId, state and stateName
							// back to the activity that started this screen for a result.
							setResult(RESULT_OK,vIntent);
							finish();
						}else if("11303".equals(map.get("resCode"))){
							showToast("请输入支付密码");
						}else if("11304".equals(map.get("resCode"))){
							showToast("状态必须为付款中");
						}else if("11305".equals(map.get("resCode"))){
							showToast("支付密码输入错误");
						}else if("11306".equals(map.get("resCode"))){
							showToast("支付密码未设置");
						}else if("11307".equals(map.get("resCode"))){
							showToast("已经连续5次错误");
						}else{
							showToast("确认失败");
						}
					}
				});
			}
			break;
		}
		default:
			break;
		}

	}
}
