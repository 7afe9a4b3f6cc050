/*
 * Shows an order's type, name and fee, takes the user's platform password and sends a payment
 * request for that order. initData reads the order from the "info" intent extra, and submit later
 * reads its order code from the same object, so onCreate must finish first. A success response
 * returns RESULT_OK to the calling screen and closes this one; every other response code only
 * shows a message and leaves the screen open for another try. A link opens the screen for setting
 * a payment password.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utopgd.controller.StaticOrderType;
import com.belvaro.utopgd.model.V12OrderBean;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.MD5Util;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单付款界面
 */
@ContentView(R.layout.v12sys_cashier)
public class V12SysCashier extends V12BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.sytfwmc)
	private TextView sytfwmc;
	@ViewInject(R.id.sytzfje)
	private TextView sytzfje;
	@ViewInject(R.id.edPswd)
	private EditText edPswd;

	@ViewInject(R.id.setting_password)
	private TextView setting_password;

	/**
	 * Set once in initData from the serialized "info" extra; submit reads getOrderCode from it, so
	 * it must be present before the pay button is pressed.
	 */
	V12OrderBean info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields and @OnClick methods; this has to happen before initData,
		// which dereferences setting_password, sytfwmc and sytzfje.
		ViewUtils.inject(this);
		initData();

	}

	private void initData() {
		setting_password.setOnClickListener(this);
		info = (V12OrderBean) getIntent().getSerializableExtra("info");

		// Joins the readable order type and the phrase name with a hyphen, e.g. "type-name".
		sytfwmc.setText(String.format("%1$s-%2$s",
				StaticOrderType.matchOrderType(info.getOrderType()),
				info.getOrderPhraseName()));
		// The phrase fee goes through fen2YuanString before it is put into the amount label.
		sytzfje.setText(String.format(
				"支付金额：￥%1$s",
				StaticOrderType.fen2YuanString(info
						.getOrderPhraseFee())));
	}

	@OnClick(R.id.imgBack)
	public void goBack(View view) {
		finish();
	}

	@OnClick(R.id.btnSure)
	public void submit(View view) {

		// A blank or whitespace-only password stops here with a prompt, so no request is sent.
		if (TextUtils.isEmpty(edPswd.getText().toString().trim())) {
			Toast.makeText(this, "请输入平台密码", Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> bodyMap = new HashMap<String, String>();

			bodyMap.put("orderCode", info.getOrderCode());
			// 支付动作
			bodyMap.put("actionType", String.valueOf(8));
			// The trimmed password is passed through MD5Util.getMD5, and only that result is put
			// in the request, never the typed text.
			bodyMap.put("secretKey",
					MD5Util.getMD5(edPswd.getText().toString().trim()));
			HttpInterfaceImpl.getInstance().confirmContract(this, bodyMap,
					new QTTRequestCallBack(this, "正在付款") {
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							// The reply is read as a flat string-to-string map, so resCode is
							// compared as a string.
							Map<String, String> map = new Gson().fromJson(
									responseInfo.result,
									new TypeToken<Map<String, String>>() {
									}.getType());

							// Only 11301 sets RESULT_OK and finishes; each other listed code shows
							// its own message, and any unlisted code falls through to the generic
							// failure toast.
							if ("11301".equals(map.get("resCode"))) {
								showToast("付款成功");
								//告诉上级页面执行刷新
								setResult(RESULT_OK);
								finish();
							} else if ("11303".equals(map.get("resCode"))) {
								showToast("请输入支付密码");
							} else if ("11304".equals(map.get("resCode"))) {
								showToast("状态必须为付款中");
							} else if ("11305".equals(map.get("resCode"))) {
								showToast("支付密码输入错误");
							} else if ("11306".equals(map.get("resCode"))) {
								showToast("支付密码未设置");
							} else if ("11307".equals(map.get("resCode"))) {
								showToast("已经连续5次错误");
							} else {
								showToast("付款失败");
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.setting_password:
			// Opens the password setup screen without finishing this one, so the user returns here
			// to pay.
			Intent intent = new Intent(this, V12SetingPayPswd.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
}
