/*
 * Fills a LinearLayout with action buttons for an order according to a status number, and wires
 * each button to a server call or to another screen. Callers set the order with buildOrderInfo and
 * a CallBack with buildCallBack (both chainable) before update, because the listeners read info
 * and successful server calls invoke callBack.refresh(). update clears the layout first, so
 * repeated calls replace the buttons instead of adding to them. Screens are opened on the context
 * cast to Activity, so the context must be an Activity.
 */
package com.belvaro.utopgd.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.activity.FeedPublish;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.V12SysCashier;
import com.belvaro.utopgd.activity.V12UtopCashier;
import com.belvaro.utopgd.activity.V12UtopCustomer;
import com.belvaro.utopgd.activity.V12UtopRefund;
import com.belvaro.utopgd.model.V12OrderBean;
import com.belvaro.utopgd.util.DrawInfo;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ControllerOrderActivity {
	/**
	 * Invoked after a successful contract confirm or cancel, payment refusal or refund
	 * cancellation, so the owner can reload the order and call update again.
	 */
	public static interface CallBack {
		public void refresh();
	}

	/**
	 * Status codes for update; only 1, 2, 4, 6, 7, 12 and 17 produce buttons, and any other value
	 * leaves the layout empty.
	 */
	public static final int TYPE_01 = 1;
	public static final int TYPE_02 = 2;
	public static final int TYPE_03 = 3;
	public static final int TYPE_04 = 4;
	public static final int TYPE_05 = 5;
	public static final int TYPE_06 = 6;
	public static final int TYPE_07 = 7;
	public static final int TYPE_08 = 8;
	public static final int TYPE_09 = 9;
	public static final int TYPE_10 = 10;
	public static final int TYPE_11 = 11;
	public static final int TYPE_12 = 12;
	public static final int TYPE_13 = 13;
	public static final int TYPE_14 = 14;
	public static final int TYPE_15 = 15;
	public static final int TYPE_16 = 16;
	public static final int TYPE_17 = 17;

	private Context context;
	private LinearLayout layout;
	private LinearLayout.LayoutParams params;
	private V12OrderBean info;
	private CallBack callBack;

	public ControllerOrderActivity(Context context, LinearLayout layout) {
		this.context = context;
		this.layout = layout;
		initLayoutParams();
	}

	/**
	 * One shared params object sizes every button at 72 by 32 dip with a 10 dip left margin,
	 * centred vertically.
	 */
	private void initLayoutParams() {
		params = new LinearLayout.LayoutParams(DrawInfo.dip2px(72),
				DrawInfo.dip2px(32));
		params.leftMargin = DrawInfo.dip2px(10);
		params.gravity = Gravity.CENTER_VERTICAL;
	}

	public ControllerOrderActivity buildOrderInfo(V12OrderBean info) {
		this.info = info;
		return this;
	}

	public ControllerOrderActivity buildCallBack(CallBack callBack) {
		this.callBack = callBack;
		return this;
	}

	/**
	 * Example: update(TYPE_06) removes all existing views and adds a single refund button, exactly
	 * as TYPE_04 does.
	 */
	public void update(int status) {
		layout.removeAllViews();
		switch (status) {
		case TYPE_01:
			showType01();
			break;
		case TYPE_02:
			showType02();
			break;
		case TYPE_04:
			showType04();
			break;
		case TYPE_06:
			showType04();
			break;
		case TYPE_07:
			showType07();
			break;
		case TYPE_12:
			showType12();
			break;
		case TYPE_17:
			showType17();
			break;
		}
	}

	/**
	 * Sends the order code with actionType "2"; the cancel listener sends "3" to the same
	 * endpoint, and refresh runs only in onSuccess, after super.onSuccess.
	 */
	private OnClickListener listener01_ok = new OnClickListener() {
		public void onClick(View v) {

			Map<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("orderCode", info.getOrderCode());
			bodyMap.put("actionType", String.valueOf(2));

			HttpInterfaceImpl.getInstance().confirmContract(context, bodyMap,
					new QTTRequestCallBack(context, "正在确认合同...") {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							callBack.refresh();
						}
					});
		}
	};

	private OnClickListener listener01_de = new OnClickListener() {
		public void onClick(View v) {

			Map<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("orderCode", info.getOrderCode());
			bodyMap.put("actionType", String.valueOf(3));

			HttpInterfaceImpl.getInstance().confirmContract(context, bodyMap,
					new QTTRequestCallBack(context, "正在取消合同...") {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							callBack.refresh();
						}
					});
		}
	};

	/**
	 * Passes the whole order as "info" plus an isFrom marker, and uses request code 0 like the
	 * other screens started for a result.
	 */
	private OnClickListener listener02_pay = new OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(context, V12UtopCashier.class);
			intent.putExtra("info", info);
			intent.putExtra("isFrom", "isfrom_service_desc");
			((Activity) context).startActivityForResult(intent, 0);
		}
	};

	private OnClickListener listener07_pay = new OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(context, V12SysCashier.class);
			intent.putExtra("info", info);
			((Activity) context).startActivityForResult(intent, 0);
		}
	};

	/**
	 * The reply is parsed as a flat string map; only a resCode of exactly "10211" counts as
	 * success and triggers refresh, and any other code shows the failure toast and leaves the
	 * buttons unchanged.
	 */
	private OnClickListener listener07_ref = new OnClickListener() {
		public void onClick(View v) {

			HttpInterfaceImpl.getInstance().refusePaying(context,
					info.getOrderCode(),

					new QTTRequestCallBack(context, "正在拒绝付款") {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);

							String content = responseInfo.result;

							Gson gson = new Gson();
							Type type = new TypeToken<Map<String, String>>() {
							}.getType();
							Map<String, String> jsonObject = gson.fromJson(
									content, type);

							String resCode = jsonObject.get("resCode");
							if ("10211".equals(resCode)) {
								Toast.makeText(context, "拒绝付款成功！", Toast.LENGTH_SHORT).show();
								callBack.refresh();
							} else {
								Toast.makeText(context, "拒绝付款失败！", Toast.LENGTH_SHORT).show();
							}

						}
					});

		}
	};

	/**
	 * Shared by statuses 4, 6 and 7, so all three open the same refund screen with the order as
	 * "info".
	 */
	private OnClickListener listener04_refund = new OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(context, V12UtopRefund.class);
			intent.putExtra("info", info);
			((Activity) context).startActivityForResult(intent, 0);
		}
	};

	/**
	 * The refund id is sent as a string, and success is judged by the same "10211" resCode check
	 * as the payment refusal.
	 */
	private OnClickListener listener12_de = new OnClickListener() {
		public void onClick(View v) {

			HttpInterfaceImpl.getInstance().cancelRefund(context,
					String.valueOf(info.getRefundId()),

					new QTTRequestCallBack(context, "正在取消退款申请") {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);

							String content = responseInfo.result;

							Gson gson = new Gson();
							Type type = new TypeToken<Map<String, String>>() {
							}.getType();
							Map<String, String> jsonObject = gson.fromJson(
									content, type);

							String resCode = jsonObject.get("resCode");
							if ("10211".equals(resCode)) {
								Toast.makeText(context, "取消退款申请成功！", Toast.LENGTH_SHORT).show();
								callBack.refresh();
							} else {
								Toast.makeText(context, "取消退款申请失败！", Toast.LENGTH_SHORT).show();
							}

						}
					});

		}
	};
	/**
	 * Sends the servant id as objectId and the order type as objectTypeId; the screen is opened
	 * with plain startActivity, so no result comes back, and a custom enter/exit animation pair is
	 * applied.
	 */
	private OnClickListener listener17_evaluation = new OnClickListener() {
		public void onClick(View v) {
			Intent intent_feedPublish = new Intent(context, FeedPublish.class);
			intent_feedPublish.putExtra("objectId",
					String.valueOf(info.getServantId()));
			intent_feedPublish.putExtra("objectTypeId",
					String.valueOf(info.getOrderType()));
			context.startActivity(intent_feedPublish);
			((Activity) context).overridePendingTransition(R.anim.roll_up,
					R.anim.roll);
		}
	};

	private OnClickListener listener17_customer = new OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(context, V12UtopCustomer.class);
			intent.putExtra("info", info);
			((Activity) context).startActivityForResult(intent, 0);
		}
	};

	/**
	 * The cancel button is added before the confirm button, so it comes first in the layout.
	 */
	private void showType01() {
		TextView actOK = createBtn("确定合同");
		TextView actDE = createBtn("取消合同");
		actOK.setOnClickListener(listener01_ok);
		actDE.setOnClickListener(listener01_de);
		layout.addView(actDE, params);
		layout.addView(actOK, params);
	}

	private void showType02() {
		TextView actOK = createBtn("立即托管");
		actOK.setOnClickListener(listener02_pay);
		layout.addView(actOK, params);
	}

	private void showType04() {
		TextView actOK = createBtn("申请退款");
		actOK.setOnClickListener(listener04_refund);
		layout.addView(actOK, params);
	}

	/**
	 * Three buttons are added, and the refund button reuses the status 4 listener.
	 */
	private void showType07() {

		TextView act1 = createBtn("确认付款");
		act1.setOnClickListener(listener07_pay);
		layout.addView(act1, params);

		TextView act2 = createBtn("拒绝付款");
		act2.setOnClickListener(listener07_ref);
		layout.addView(act2, params);

		TextView act3 = createBtn("申请退款");
		act3.setOnClickListener(listener04_refund);
		layout.addView(act3, params);
	}

	private void showType12() {
		TextView actOK = createBtn("取消退款");
		actOK.setOnClickListener(listener12_de);
		layout.addView(actOK, params);
	}

	private void showType17() {
		TextView actPl = createBtn("评论");
		TextView actSh = createBtn("售后");
		actSh.setOnClickListener(listener17_customer);
		actPl.setOnClickListener(listener17_evaluation);
		layout.addView(actPl, params);
		layout.addView(actSh, params);
	}

	/**
	 * Builds a centred TextView styled as a button: size 14 in setTextSize's default unit (sp),
	 * opaque RGB 239,99,98 text and the order-action drawable as background.
	 */
	private TextView createBtn(String lable) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(14);
		button.setTextColor(Color.argb(255, 239, 99, 98));
		button.setBackgroundResource(R.drawable.v12_order_act);
		button.setText(lable);
		return button;
	}
}
