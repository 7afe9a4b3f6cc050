/*
 * Lets the user pay for an order through Alipay or through bank payment with two banks. The intent
 * carries either a V12OrderBean under "info" or a ConfirmOrderBean under "orderInfo". initData
 * shows the matching amount, and each pay method branches on which bean is non-null. Alipay runs
 * PayTask on a background thread and posts the result string to mHandler, which reads
 * resultStatus. Bank payment sends the order to checkOrder and, on the expected response code,
 * opens UtopBankPay with the returned URL and closes this screen.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utopgd.alipay.AlipayUtils;
import com.belvaro.utopgd.alipay.Result;
import com.belvaro.utopgd.controller.StaticOrderType;
import com.belvaro.utopgd.model.ConfirmOrderBean;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.V12OrderBean;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@ContentView(R.layout.v12utop_cashier)
public class V12UtopCashier extends BaseActivity {
	
	
	private static final int BANK_ABC_CODE = 1000001;
	private static final int BANK_ICBC_CODE = 1000002;
	/**
	 * Sent as bankType in the checkOrder body, one value for each bank button.
	 */
	private static final String BANK_TYPE_N = "abc";
	private static final String BANK_TYPE_G = "icbc";
	/**
	 * Sent as orderType to checkOrder: 1 when paying from info, 2 when paying from orderInfo.
	 */
	private static final int ORDER_TYPE_SEVIECE = 1;
	private static final int ORDER_TYPE_GOODS = 2;
    /**
     * The what values that mHandler switches on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private Context context;
	
    @ViewInject(R.id.sytfwmc) private TextView sytfwmc;
    @ViewInject(R.id.sytzfje) private TextView sytzfje;
    /**
     * initData sets info when the intent has "info" and otherwise sets orderInfo; each pay method
     * checks info first.
     */
    private V12OrderBean info;
	/**
	 * Passed through unchanged to the bank payment screen.
	 */
	private String isFrom;
	private ConfirmOrderBean orderInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before initData, which writes to sytfwmc and sytzfje.
		ViewUtils.inject(this);
		UILApplication.logOperator.add(new TLog("商品订单-确认付款.", "83", DoDate.getLocalTime()));
		isFrom = getIntent().getStringExtra("isFrom");
		initData();
	}
	
	private void initData() {
		context = this;
		if(getIntent().hasExtra("info")){
			info = (V12OrderBean) getIntent().getSerializableExtra("info");
	        
	        // Shows the order type name from matchOrderType, a dash, then the phase name.
	        sytfwmc.setText(String.format("%1$s-%2$s", StaticOrderType.matchOrderType(info.getOrderType()), info.getOrderPhraseName()));
	        // The fee is converted for display by fen2YuanString; checkOrder is sent the raw fee
	        // value instead.
	        sytzfje.setText(String.format("支付金额：￥%1$s",StaticOrderType.fen2YuanString(info.getOrderPhraseFee())));
		} else {
			orderInfo = (ConfirmOrderBean) getIntent().getSerializableExtra("orderInfo");
			sytfwmc.setVisibility(View.GONE);
			// DecimalFormat("0.00") always gives two decimals, e.g. 12.5 shows as "12.50".
			sytzfje.setText(String.format("支付金额：￥%1$s",new DecimalFormat("0.00").format(orderInfo.getTotalMoney())));
		}
	}
	
	@OnClick(R.id.header_back)
	public void goBack(View v) {
		finish();
	}

	/**
	 * 支付宝支付
	 * @param v
	 */
	@OnClick(R.id.zfbPay)
	public void zfbPay(View v){
    	String orderInfoStr = "";
    	if(info != null){
    		orderInfoStr = AlipayUtils.getOrderInfo(info);
    	} else if(orderInfo != null){
    		orderInfoStr = AlipayUtils.getOrderInfo(orderInfo);
    	}
		
		// The order string is signed as is, and the signature is then appended to it.
		String sign = AlipayUtils.sign(orderInfoStr);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available on Java platforms, so this branch is not expected to run;
			// if it did, sign would stay unencoded.
			e.printStackTrace();
		}
		
		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfoStr + "&sign=\"" + sign + "\"&" 
				+ AlipayUtils.getSignType();

		// PayTask.pay blocks until the Alipay flow ends, so it cannot run on the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(V12UtopCashier.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// mHandler was created on the main thread, so posting to it moves the Toasts and
				// finish() back onto that thread.
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中发起支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 农行银行卡支付
	 * @param v
	 */
    @OnClick(R.id.nyyhPay)
    public void nyyhPay(View v){
    	// With neither bean present there is no order number or amount to send, so only a hint is
    	// shown.
    	if(info == null && orderInfo == null){
    		Toast.makeText(this, "请返回上一页面,并检查页面信息.", Toast.LENGTH_SHORT).show();
    	} else {
		    Map<String, String> bodyMap = new HashMap<String, String>();
		    bodyMap.put("orderNo", info != null ? info.getOrderCodePhase() : orderInfo.getOrderCode());		//订单编号
            // The amount is the bean's raw value as text (getOrderPhraseFee or getTotalMoney), not
            // the formatted amount on screen.
            bodyMap.put("amount", info != null ? String.valueOf(info.getOrderPhraseFee()) : String.valueOf(orderInfo.getTotalMoney()));      //订单金额
		    bodyMap.put("bankType", BANK_TYPE_N);	//银行类型
		    bodyMap.put("orderType", info != null ? String.valueOf(ORDER_TYPE_SEVIECE) : String.valueOf(ORDER_TYPE_GOODS));	//订单类型

		    // context was set to this activity in initData, so it must run before any click.
		    HttpInterfaceImpl.getInstance().checkOrder(V12UtopCashier.this, bodyMap, new QTTRequestCallBack(context){
		    	
		    	@Override
		    	public void onSuccess(ResponseInfo<String> responseInfo) {	
		    		super.onSuccess(responseInfo);
		    		try {
		    			String messageString = new String(responseInfo.result);
		    			JSONObject jObject = new JSONObject(messageString);
		    			// Only resCode 102511 carries a payUrl to open; any other code shows the
		    			// failure toast. A JSON error is caught and printed, and no toast is
		    			// shown.
		    			if (102511 == jObject.getInt("resCode")) {
                            String payUrl = jObject.getString("payUrl");
                            Intent payUrlIntent = new Intent(V12UtopCashier.this, UtopBankPay.class);
                            payUrlIntent.putExtra("title", "农行支付");
                            payUrlIntent.putExtra("payUrl", payUrl);
							payUrlIntent.putExtra("isFrom", isFrom);
                            startActivity(payUrlIntent);
                            // The cashier closes once the bank page starts, and isFrom travels
                            // with the bank page intent.
                            finish();
		    			}else{
		    				Util.toastMessage(V12UtopCashier.this,V12UtopCashier.this.getString(R.string.falier_str));
		    			}
		    			
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		} finally{
		    			// The finally block dismisses the progress dialog whether parsing succeeds
		    			// or throws.
		    			Util.dismissDialog();
		    		}
		    	}
		    	
		    	@Override
		    	public void onFailure(HttpException error, String msg) {
		    		// A network failure also dismisses the dialog before showing the same failure
		    		// message.
		    		Util.dismissDialog();
		    		Util.toastMessage(V12UtopCashier.this,V12UtopCashier.this.getString(R.string.falier_str));
		    	}
		    	

		    });
    	}
	}

    /**
     * 工商银行卡支付
     * @param v
     */
    @OnClick(R.id.gsyhPay)
    public void gsyhPay(View v){
    	// Same flow as nyyhPay; the two methods differ only in bankType and the page title.
    	if(info == null && orderInfo == null){
    		Toast.makeText(this, "请返回上一页面,并检查页面信息.", Toast.LENGTH_SHORT).show();
    	} else {
		    Map<String, String> bodyMap = new HashMap<String, String>();
		    bodyMap.put("orderNo", info != null ? info.getOrderCodePhase() : orderInfo.getOrderCode());		//订单编号
            bodyMap.put("amount", info != null ? String.valueOf(info.getOrderPhraseFee()) : String.valueOf(orderInfo.getTotalMoney())); 	//订单金额
		    bodyMap.put("bankType", BANK_TYPE_G);	//银行类型
		    bodyMap.put("orderType", info != null ? String.valueOf(ORDER_TYPE_SEVIECE) : String.valueOf(ORDER_TYPE_GOODS));	//订单类型

		    HttpInterfaceImpl.getInstance().checkOrder(V12UtopCashier.this, bodyMap, new QTTRequestCallBack(context){
		    	
		    	@Override
		    	public void onSuccess(ResponseInfo<String> responseInfo) {	
		    		super.onSuccess(responseInfo);
		    		try {
		    			String messageString = new String(responseInfo.result);
		    			JSONObject jObject = new JSONObject(messageString);
		    			if (102511 == jObject.getInt("resCode")) {
                            String payUrl = jObject.getString("payUrl");
                            Intent payUrlIntent = new Intent(V12UtopCashier.this, UtopBankPay.class);
                            payUrlIntent.putExtra("title", "工行支付");
                            payUrlIntent.putExtra("payUrl", payUrl);
							payUrlIntent.putExtra("isFrom", isFrom);
                            startActivity(payUrlIntent);
                            finish();
		    			}else{
		    				Util.toastMessage(V12UtopCashier.this,V12UtopCashier.this.getString(R.string.falier_str));
		    			}
		    			
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		} finally{
		    			Util.dismissDialog();
		    		}
		    	}
		    	
		    	@Override
		    	public void onFailure(HttpException error, String msg) {
		    		Util.dismissDialog();
		    		Util.toastMessage(V12UtopCashier.this,V12UtopCashier.this.getString(R.string.falier_str));
		    	}
		    	

		    });
    	}
	}
    
    /**
     * 更新支付状态
     */
	private Handler mHandler = new Handler() {
		// The Handler is created on the main thread with the activity, so Toasts and finish() are
		// allowed in here.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Result parses the raw string that PayTask returns; only its resultStatus is
				// read.
				Result resultObj = new Result((String) msg.obj);

				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// The refresh broadcast is sent only for a goods order whose flag is 2;
					// service orders only get RESULT_OK and finish.
					if(orderInfo != null && orderInfo.getFlag() == 2){
						/** 通知商品订单界面刷新数据 */
						sendBroadcast(new Intent("reload_goodsorder_info"));
					}
					Toast.makeText(V12UtopCashier.this, "支付成功", Toast.LENGTH_SHORT).show();
					// RESULT_OK is set only on status 9000; the other statuses leave the cashier
					// open so the user can try again.
					setResult(RESULT_OK);
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(V12UtopCashier.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败
						if (TextUtils.equals(resultStatus, "4000")) {
							Toast.makeText(V12UtopCashier.this, "系统繁忙，请稍后再试",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(V12UtopCashier.this, "支付失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
			// 当前没有地方发送此消息
			case SDK_CHECK_FLAG: {
				Toast.makeText(V12UtopCashier.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		};
	};
}
