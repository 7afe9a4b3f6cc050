/*
 * Builds the action buttons for an after-sales record inside a supplied LinearLayout and reacts to
 * their clicks. The record and a refresh callback are set with the chained build methods before
 * update is called with a type. TYPE_01 is the only type that adds a button: a cancel-application
 * button that sends a cancel request for the record's after-service id. A resCode of 10211 in the
 * reply gives a success toast and a refresh; any other value gives a failure toast.
 */
package com.belvaro.utopgd.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.V12Customer;
import com.belvaro.utopgd.util.DrawInfo;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.Map;

public class ControllerCustomerFragment {

	/**
	 * update acts only on TYPE_01, and every other value leaves the layout cleared.
	 */
	public static final int TYPE_01 = 0x17;
	public static final int TYPE_02 = 0x18;
	public static final int TYPE_03 = 0x19;
	public static final int TYPE_04 = 0x1A;

	private Context context;
	private LinearLayout layout;
	private LinearLayout.LayoutParams params;
	private CallBack callBack;
	private V12Customer info;

	public ControllerCustomerFragment(Context context, LinearLayout layout) {
		this.context = context;
		this.layout = layout;
		initLayoutParams();
	}

	private void initLayoutParams() {
		// Buttons are 88 dp wide and 38 dp high in pixels, spaced by a 6 dp left margin and
		// vertically centred.
		params = new LinearLayout.LayoutParams(DrawInfo.dip2px(88), DrawInfo.dip2px(38));
		params.leftMargin = DrawInfo.dip2px(6);
		params.gravity = Gravity.CENTER_VERTICAL;

	}

	public ControllerCustomerFragment buildOrderInfo(V12Customer info) {
		this.info = info;
		return this;
	}

	public ControllerCustomerFragment buildCallBack(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}

	public void update(int type) {
		// Removing the old views first keeps one set of buttons however often update runs.
		layout.removeAllViews();
		switch (type) {
		case TYPE_01:
			showType01();
			break;
		default:
			break;
		}
	}

	private void showType01() {
		TextView actOK = createBtn("取消申请");
		actOK.setOnClickListener(listener01_de);
		layout.addView(actOK, params);

	}

	private View.OnClickListener listener01_de = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both info and callBack are read only when the click happens, and they must have been
			// set by then through the build methods.
			HttpInterfaceImpl.getInstance().cancelAftermarket(context, info.getAfterServiceId(),
					new QTTRequestCallBack(context, "正在为您取消售后...") {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							Gson gson = new Gson();
							// The reply is read as a flat string map, so resCode is matched as the
							// string 10211.
							Map<String, String> map = gson.fromJson(responseInfo.result, new TypeToken<Map<String, String>>() {
							}.getType());
							String resCode = map.get("resCode");
							if ("10211".equals(resCode)) {
								showToast("取消售后成功");
								callBack.refresh();
							} else {
								showToast("取消售后失败");
							}
						}
					});
		}
	};

	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	private TextView createBtn(String lable) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(16);
		// Text colour has full alpha 0xFF and is drawn on the shared order-action drawable.
		button.setTextColor(Color.argb(0xFF, 0xEF, 0x63, 0x62));
		button.setBackgroundResource(R.drawable.v12_order_act);
		button.setText(lable);
		return button;
	}

	/**
	 * The owner supplies this to reload its data once a cancellation succeeds.
	 */
	public interface CallBack {
		void refresh();
	}
}
