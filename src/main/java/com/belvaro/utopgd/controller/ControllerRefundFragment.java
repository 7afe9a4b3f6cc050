/*
 * Builds the action button for one refund shown inside a fragment, chosen from the refund's state
 * code. The flow matches the refund activity controller: set the refund, callback and host
 * fragment through chained build methods, then call update. Only state 27 yields a button; tapping
 * it sends a cancel request by refund id, and a matching resCode shows a short toast and calls
 * refresh. The refund must be set before update reads its state, and the callback before a
 * successful reply arrives.
 */
package com.belvaro.utopgd.controller;

import android.content.Context;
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
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.V12Refund;
import com.belvaro.utopgd.util.DrawInfo;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.Map;

public class ControllerRefundFragment
{

	private LinearLayout.LayoutParams params;
	private Context                   context;
	private LinearLayout              layout;
	private V12Refund                 info;
	private Fragment                  fragment;
	private CallBack                  callBack;

	/**
	 * Takes only context and row; the fragment, refund and callback are each supplied through
	 * their own chained setters.
	 */
	public ControllerRefundFragment(Context context, LinearLayout layout)
	{
		this.context = context;
		this.layout = layout;
		initLayoutParams();
	}

	/**
	 * Chained setter for the host fragment, kept apart from the constructor arguments.
	 */
	public ControllerRefundFragment buildFragment(Fragment fragment)
	{
		this.fragment = fragment;
		return this;
	}

	private void initLayoutParams()
	{
		// Each button is 88 by 38 dp converted to pixels, with a 6 dp left gap, vertically
		// centred; one object is shared by every button.
		params = new LinearLayout.LayoutParams(DrawInfo.dip2px(88), DrawInfo.dip2px(38));
		params.leftMargin = DrawInfo.dip2px(6);
		params.gravity = Gravity.CENTER_VERTICAL;
	}

	/**
	 * Chained setter; the stored refund is read both by update and, later, by the cancel listener.
	 */
	public ControllerRefundFragment buildRefundInfo(V12Refund info)
	{
		this.info = info;
		return this;
	}

	public void update()
	{
		layout.removeAllViews();
		// States 28 to 31 and any unmatched value leave the row empty after the clear; the case
		// labels are compile-time constants declared near the end of the class.
		switch (info.getRefundState())
		{
			case TYPE_0:
				showType01();
			break;
			case TYPE_1:
			break;
			case TYPE_2:
			break;
			case TYPE_3:
			break;
			case TYPE_4:
			break;
		}
	}

	// ======================================================================
	// 退款状态：27
	// ======================================================================
	private void showType01()
	{
		TextView actOK = createBtn("取消退款");
		actOK.setOnClickListener(listener01_de);
		layout.addView(actOK, params);
	}

	/**
	 * Built once with the controller and reads info at click time, so it cancels whichever refund
	 * was set last; the refund id is sent as a string.
	 */
	private View.OnClickListener listener01_de = new View.OnClickListener()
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
																  // The base callback handles its own success step
																  // before the reply is parsed.
																  super.onSuccess(responseInfo);
																  Gson gson = new Gson();
																  Map<String, String> result = gson.fromJson(
																		  responseInfo.result,
																		  new TypeToken<Map<String, String>>()
																		  {
																		  }.getType());
																  // A missing resCode gives null, which fails the
																  // constant-first comparison and shows the failure
																  // toast rather than throwing.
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
	// ======================================================================
	// 类方法
	// ======================================================================
	// ======================================================================
	private TextView createBtn(String lable)
	{
		// Same styling as the order controller's buttons, but with 16 sp text.
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(16);
		button.setTextColor(Color.argb(255, 239, 99, 98));
		button.setBackgroundResource(R.drawable.v12_order_act);
		button.setText(lable);
		return button;
	}

	/**
	 * <pre>
	 * 退款状态
	 * </pre>
	 */
	private static final int TYPE_0 = 27;
	private static final int TYPE_1 = 28;
	private static final int TYPE_2 = 29;
	private static final int TYPE_3 = 30;
	private static final int TYPE_4 = 31;

	/**
	 * Chained setter for the callback invoked after a successful cancel.
	 */
	public ControllerRefundFragment buildCallBack(CallBack callBack)
	{
		this.callBack = callBack;
		return this;
	}

	public interface CallBack
	{
		/**
		 * <pre>
		 * 执行回调方法
		 * </pre>
		 */
		public void refresh();
	}
}
