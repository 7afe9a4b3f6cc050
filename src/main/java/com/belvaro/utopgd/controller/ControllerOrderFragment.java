/*
 * Builds the row of action buttons for one order in a fragment's order list, choosing the buttons
 * from a numeric order status. Callers set the order bean and a refresh callback through the
 * chained build methods, then call update with a status. update clears the row and adds buttons
 * whose listeners either post a request through HttpInterfaceImpl or start a follow-up screen for
 * result through the fragment. Server replies are parsed as a flat string map and judged by
 * resCode, and on success the callback's refresh lets the caller reload. Listeners read the order
 * bean when clicked, so it must be set before any button is tapped.
 */
package com.belvaro.utopgd.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.activity.FeedPublish;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UILApplication;
import com.belvaro.utopgd.activity.V12SysCashier;
import com.belvaro.utopgd.activity.V12UtopCashier;
import com.belvaro.utopgd.activity.V12UtopCustomer;
import com.belvaro.utopgd.activity.V12UtopRefund;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.V12OrderBean;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.DrawInfo;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * <b>V12状态控制器：订单中心</b>
 * </pre>
 */
public class ControllerOrderFragment
{

	/**
	 * Used to create buttons, show toasts, build intents and send requests; the review button also
	 * casts it to Activity, so that path needs an Activity here.
	 */
	private Context          context;
	/**
	 * Row that update empties and refills; its visibility is also switched per status.
	 */
	private LinearLayout     layout;
	/**
	 * Host that launches follow-up screens, so their results come back to this fragment under
	 * request code 1.
	 */
	private Fragment         fragment;
	/**
	 * Order the buttons act on; it is read when a button is clicked, not when the button is built.
	 */
	private V12OrderBean     info;

	/**
	 * Told to refresh after a successful server action, so it must be set before such a reply
	 * arrives.
	 */
	private CallBack         callBack;

	/**
	 * One layout object shared by every button added to the row.
	 */
	private LinearLayout.LayoutParams params;
	/**
	 * Status codes for update; only 1, 2, 3, 4, 6, 7, 8, 12 and 17 have a case, and any other
	 * value leaves the row visible but empty.
	 */
	public static final int  TYPE_01 = 1;
	public static final int  TYPE_02 = 2;
	public static final int  TYPE_03 = 3;
	public static final int  TYPE_04 = 4;
	public static final int  TYPE_05 = 5;
	public static final int  TYPE_06 = 6;
	public static final int  TYPE_07 = 7;
	public static final int  TYPE_08 = 8;
	public static final int  TYPE_09 = 9;
	public static final int  TYPE_10 = 10;
	public static final int  TYPE_11 = 11;
	public static final int  TYPE_12 = 12;
	public static final int  TYPE_13 = 13;
	public static final int  TYPE_14 = 14;
	public static final int  TYPE_15 = 15;
	public static final int  TYPE_16 = 16;
	public static final int  TYPE_17 = 17;

	/**
	 * Stores the collaborators and prepares the button layout; the order and callback come later
	 * through the build methods.
	 */
	public ControllerOrderFragment(Context context, Fragment fragment, LinearLayout layout)
	{
		this.context = context;
		this.layout = layout;
		this.fragment = fragment;
		initLayoutParams();
	}

	private void initLayoutParams()
	{
		// A 72 by 32 dp button converted to pixels, with a 10 dp left gap and vertical centring in
		// the row.
		params = new LinearLayout.LayoutParams(DrawInfo.dip2px(72), DrawInfo.dip2px(32));
		params.leftMargin = DrawInfo.dip2px(10);
		params.gravity = Gravity.CENTER_VERTICAL;
	}

	/**
	 * Chained setter; returning this allows new
	 * ControllerOrderFragment(...).buildOrderInfo(order).buildCallBack(cb).update(status).
	 */
	public ControllerOrderFragment buildOrderInfo(V12OrderBean info)
	{
		this.info = info;
		return this;
	}

	public ControllerOrderFragment buildCallBack(CallBack callBack)
	{
		this.callBack = callBack;
		return this;
	}

	/**
	 * Clearing first keeps repeated calls on a reused row from stacking buttons, and resetting to
	 * VISIBLE lets a row hidden by status 3 or 8 show again for the next status.
	 */
	public void update(int status)
	{
		layout.removeAllViews();
		layout.setVisibility(View.VISIBLE);
		switch (status)
		{
			case TYPE_01:
				showType01();
			break;
			case TYPE_02:
				showType02();
			break;
			case TYPE_03:
				layout.setVisibility(View.GONE);
			break;
			case TYPE_04:
				showType04();
			break;
			// Status 6 shows the same single refund button as status 4.
			case TYPE_06:
				showType04();
			break;
			case TYPE_07:
				showType07();
			break;
			case TYPE_08:
				layout.setVisibility(View.GONE);
			break;
			case TYPE_12:
				showType12();
			break;
			case TYPE_17:
				showType17();
			break;
		}
	}

	// ======================================================================
	// 订单类：1状态
	// ======================================================================
	private void showType01()
	{
		// The cancel button is added before the confirm button, so it appears first in the row.
		TextView actOK = createBtn("确定合同");
		TextView actDE = createBtn("取消合同");
		actOK.setOnClickListener(listener01_ok);
		actDE.setOnClickListener(listener01_de);
		layout.addView(actDE, params);
		layout.addView(actOK, params);
	}

	/**
	 * Confirms the contract: logs the action, then sends the order code with actionType 2 to
	 * confirmContract.
	 */
	private View.OnClickListener listener01_ok = new View.OnClickListener()
										  {

											  @Override
											  public void onClick(View v)
											  {
												  UILApplication.logOperator
														  .add(new TLog("合同确认.", "59", DoDate.getLocalTime()));
												  Map<String, String> bodyMap = new HashMap<>();
												  bodyMap.put("orderCode", info.getOrderCode());
												  bodyMap.put("actionType", String.valueOf(2));
												  HttpInterfaceImpl.getInstance().confirmContract(context, bodyMap,
														  new QTTRequestCallBack(context, "正在确认合同...")
														  {
															  @Override
															  public void onSuccess(ResponseInfo<String> responseInfo)
															  {
																  // The base callback runs its own success handling
																  // before the reply body is parsed.
																  super.onSuccess(responseInfo);
																  Gson gson = new Gson();
																  // The whole reply is read as a flat map of string
																  // fields; resCode is compared constant-first, so a
																  // missing code gives null and falls to the failure
																  // toast instead of throwing.
																  Map<String, String> result = gson
																		  .fromJson(responseInfo.result,
																				  new TypeToken<Map<String, String>>()
																				  {
																				  }.getType());
																  if ("11301".equals(result.get("resCode")))
																  {
																	  showToast("确认合同成功");
																	  // Refresh only on success, so the caller reloads the
																	  // order and its new status redraws these buttons.
																	  callBack.refresh();
																  } else
																  {
																	  showToast("确认合同失败");
																  }
															  }
														  });
											  }
										  };

	/**
	 * Cancels the contract through the same confirmContract call, differing only in actionType 3
	 * and the texts shown.
	 */
	private View.OnClickListener listener01_de  = new View.OnClickListener()
										   {

											   @Override
											   public void onClick(View v)
											   {
												   UILApplication.logOperator
														   .add(new TLog("取消合同.", "60", DoDate.getLocalTime()));
												   Map<String, String> bodyMap = new HashMap<>();
												   bodyMap.put("orderCode", info.getOrderCode());
												   bodyMap.put("actionType", String.valueOf(3));
												   HttpInterfaceImpl.getInstance().confirmContract(context, bodyMap,
														   new QTTRequestCallBack(context, "正在取消合同...")
														   {
															   @Override
															   public void onSuccess(ResponseInfo<String> responseInfo)
															   {
																   super.onSuccess(responseInfo);
																   Gson gson = new Gson();
																   Map<String, String> result = gson.fromJson(
																		   responseInfo.result,
																		   new TypeToken<Map<String, String>>()
																		   {
																		   }.getType());
																   if ("11301".equals(result.get("resCode")))
																   {
																	   showToast("取消合同成功");
																	   callBack.refresh();
																   } else
																   {
																	   showToast("取消合同失败");
																   }
															   }
														   });
											   }
										   };

	// ======================================================================
	// 订单类：2状态
	// ======================================================================
	private void showType02()
	{
		TextView actOK = createBtn("立即托管");
		actOK.setOnClickListener(listener02_pay);
		layout.addView(actOK, params);
	}

	/**
	 * Opens the cashier screen with the order and an isFrom marker; the result returns to the
	 * fragment under request code 1.
	 */
	private View.OnClickListener listener02_pay = new View.OnClickListener()
										   {

											   @Override
											   public void onClick(View v)
											   {
												   UILApplication.logOperator
														   .add(new TLog("立即托管.", "61", DoDate.getLocalTime()));
												   Intent intent = new Intent(context, V12UtopCashier.class);
												   intent.putExtra("info", info);
												   intent.putExtra("isFrom", "isfrom_service");
												   fragment.startActivityForResult(intent, 1);
											   }
										   };

	// ======================================================================
	// 订单类：7状态
	// ======================================================================
	private void showType07()
	{
		// Three buttons in order: confirm payment, refuse payment and apply for refund; the refund
		// button reuses the status 4 listener.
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

	/**
	 * Opens the system cashier screen with the order; unlike status 2, no isFrom extra is passed.
	 */
	private View.OnClickListener listener07_pay = new View.OnClickListener()
										   {

											   @Override
											   public void onClick(View v)
											   {
												   UILApplication.logOperator
														   .add(new TLog("确认付款.", "62", DoDate.getLocalTime()));
												   Intent intent = new Intent(context, V12SysCashier.class);
												   intent.putExtra("info", info);
												   fragment.startActivityForResult(intent, 1);
											   }
										   };

	/**
	 * Refuses payment by order code; success is judged by a different resCode value than the
	 * contract calls, and toasts here are short rather than long.
	 */
	private View.OnClickListener listener07_ref = new View.OnClickListener()
										   {

											   @Override
											   public void onClick(View v)
											   {
												   UILApplication.logOperator
														   .add(new TLog("拒绝付款.", "63", DoDate.getLocalTime()));
												   HttpInterfaceImpl.getInstance().refusePaying(context,
														   info.getOrderCode(), new QTTRequestCallBack(context, "正在拒绝付款")
														   {
															   @Override
															   public void onSuccess(ResponseInfo<String> responseInfo)
															   {
																   super.onSuccess(responseInfo);
																   Gson gson = new Gson();
																   Map<String, String> result = gson.fromJson(
																		   responseInfo.result,
																		   new TypeToken<Map<String, String>>()
																		   {
																		   }.getType());
																   if ("10211".equals(result.get("resCode")))
																   {
																	   Toast.makeText(context, "拒绝付款成功！",
																			   Toast.LENGTH_SHORT).show();
																	   callBack.refresh();
																   } else
																   {
																	   Toast.makeText(context, "拒绝付款失败！",
																			   Toast.LENGTH_SHORT).show();
																   }
															   }
														   });
											   }
										   };

	// ======================================================================
	// 订单类：4状态
	// ======================================================================
	private void showType04()
	{
		TextView actOK = createBtn("申请退款");
		actOK.setOnClickListener(listener04_refund);
		layout.addView(actOK, params);
	}

	/**
	 * Shared by statuses 4, 6 and 7; opens the refund application screen for the current order.
	 */
	private View.OnClickListener listener04_refund = new View.OnClickListener()
											  {

												  @Override
												  public void onClick(View v)
												  {
													  UILApplication.logOperator
															  .add(new TLog("申请付款.", "64", DoDate.getLocalTime()));
													  Intent intent = new Intent(context, V12UtopRefund.class);
													  intent.putExtra("info", info);
													  fragment.startActivityForResult(intent, 1);
												  }
											  };

	// ======================================================================
	// 订单类：12状态
	// ======================================================================
	private void showType12()
	{
		TextView actOK = createBtn("取消退款");
		actOK.setOnClickListener(listener12_de);
		layout.addView(actOK, params);
	}

	/**
	 * Cancels the pending refund by the order's refund id, sent as a string; success refreshes the
	 * caller.
	 */
	private View.OnClickListener listener12_de = new View.OnClickListener()
										  {

											  @Override
											  public void onClick(View v)
											  {
												  HttpInterfaceImpl.getInstance().cancelRefund(context,
														  String.valueOf(info.getRefundId()),
														  new QTTRequestCallBack(context, "正在取消退款申请")
														  {
															  @Override
															  public void onSuccess(ResponseInfo<String> responseInfo)
															  {
																  super.onSuccess(responseInfo);
																  Gson gson = new Gson();
																  Map<String, String> result = gson.fromJson(
																		  responseInfo.result,
																		  new TypeToken<Map<String, String>>()
																		  {
																		  }.getType());
																  if ("10211".equals(result.get("resCode")))
																  {
																	  Toast.makeText(context, "取消退款申请成功！",
																			  Toast.LENGTH_SHORT).show();
																	  callBack.refresh();
																  } else
																  {
																	  Toast.makeText(context, "取消退款申请失败！",
																			  Toast.LENGTH_SHORT).show();
																  }
															  }
														  });
											  }
										  };

	// ======================================================================
	// 订单类：17状态
	// ======================================================================
	private void showType17()
	{
		// The review button is added first and the after-sales button second.
		TextView actPl = createBtn("评论");
		TextView actSh = createBtn("售后");
		actSh.setOnClickListener(listener17_customer);
		actPl.setOnClickListener(listener17_evaluation);
		layout.addView(actPl, params);
		layout.addView(actSh, params);
	}

	/**
	 * Opens the after-sales screen for the order, with the result returning to the fragment under
	 * request code 1.
	 */
	private View.OnClickListener listener17_customer   = new View.OnClickListener()
												  {

													  @Override
													  public void onClick(View v)
													  {
														  UILApplication.logOperator
																  .add(new TLog("申请售后.", "65", DoDate.getLocalTime()));
														  Intent intent = new Intent(context, V12UtopCustomer.class);
														  intent.putExtra("info", info);
														  fragment.startActivityForResult(intent, 1);
													  }
												  };

	/**
	 * Opens the review publisher with the servant id and order type as strings; it starts through
	 * the context rather than the fragment, so no result comes back, and the Activity cast is
	 * needed to apply the roll animations.
	 */
	private View.OnClickListener listener17_evaluation = new View.OnClickListener()
												  {

													  @Override
													  public void onClick(View v)
													  {
														  Intent intent_feedPublish = new Intent(context,
																  FeedPublish.class);
														  intent_feedPublish.putExtra("objectId",
																  String.valueOf(info.getServantId()));
														  intent_feedPublish.putExtra("objectTypeId",
																  String.valueOf(info.getOrderType()));
														  context.startActivity(intent_feedPublish);
														  ((Activity) context).overridePendingTransition(
																  R.anim.roll_up, R.anim.roll);
													  }
												  };

	/**
	 * Makes a text view styled as a button: centred 14 sp text in opaque RGB 239, 99, 98 over the
	 * v12_order_act background; the caller adds the listener and layout.
	 */
	private TextView createBtn(String lable)
	{
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(14);
		button.setTextColor(Color.argb(255, 239, 99, 98));
		button.setBackgroundResource(R.drawable.v12_order_act);
		button.setText(lable);
		return button;
	}

	/**
	 * Long toast used only by the contract actions; the other replies build short toasts directly.
	 */
	private void showToast(String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * <pre>
	 * 回调对象
	 * </pre>
	 */
	public interface CallBack
	{
		/**
		 * 回调方法
		 */
		void refresh();
	}
}
