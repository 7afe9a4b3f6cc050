/*
 * Shows one service order, picking between two layouts by order status: status 1 shows a contract
 * view filled from checkContract, and any other status shows an order view filled from
 * getOrderDetail. onCreate reads the order code, status, fee and status name from the Intent, then
 * calls initData. initData toggles the layers and sends the request. Its success callback parses
 * the JSON with Gson into a response field and calls updateContractData or updateOrderData. Those
 * fill the TextViews, set a list adapter and hand a V12OrderBean to ControllerOrderActivity for
 * the action area. Every reload (broadcast, controller refresh, activity result OK) calls initData
 * with status 2, so a status-1 screen switches to the order layout after its first reload.
 */
package com.belvaro.utopgd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utopgd.R;
import com.belvaro.utopgd.adapter.V12ContractAdapter;
import com.belvaro.utopgd.adapter.V12OrderDescAdapter;
import com.belvaro.utopgd.controller.ControllerOrderActivity;
import com.belvaro.utopgd.controller.StaticOrderType;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.V12ContractInfo;
import com.belvaro.utopgd.model.V12OrderBean;
import com.belvaro.utopgd.model.V12RespContractInfo;
import com.belvaro.utopgd.model.V12RespOrderDesc;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;

@ContentView(R.layout.v12utop_order_desc)
public class V12UtopOrderDesc extends V12BaseActivity implements ControllerOrderActivity.CallBack{

	
	@ViewInject(R.id.oddbh)
	private TextView oddbh;
	
	@ViewInject(R.id.orwje)
	private TextView orwje;
	
	@ViewInject(R.id.oddzt)
	private TextView oddzt;
	
	@ViewInject(R.id.oddrw)
	private TextView oddrw;
	
	@ViewInject(R.id.ofwsmc)
	private TextView ofwsmc;
	
	@ViewInject(R.id.ofwlx)
	private TextView ofwlx;
	
	@ViewInject(R.id.oddrq)
	private TextView oddrq;
	
	@ViewInject(R.id.oxqmc)
	private TextView oxqmc;
	
	@ViewInject(R.id.gridView_state)
	private GridView gridView_state;
	
	@ViewInject(R.id.hstatus)
	private TextView hstatus;
	
	@ViewInject(R.id.hddbh)
	private TextView hddbh;
	
	@ViewInject(R.id.hddrq)
	private TextView hddrq;
	
	@ViewInject(R.id.hfwmc)
	private TextView hfwmc;
	
	@ViewInject(R.id.hfwlx)
	private TextView hfwlx;
	
	@ViewInject(R.id.hjiaf)
	private TextView hjiaf;
	
	@ViewInject(R.id.hdjfdh)
	private TextView hdjfdh;
	
	@ViewInject(R.id.hfwmj)
	private TextView hfwmj;
	
	@ViewInject(R.id.hxqmc)
	private TextView hxqmc;
	
	@ViewInject(R.id.hxqdz)
	private TextView hxqdz;
	
	@ViewInject(R.id.hyif)
	private TextView hyif;
	
	@ViewInject(R.id.hyfdh)
	private TextView hyfdh;
	
	@ViewInject(R.id.hyfddje)
	private TextView hyfddje;
	
	@ViewInject(R.id.hgq)
	private TextView hgq;
	
	@ViewInject(R.id.listView)
	private ListView contractListView;
	
	@ViewInject(R.id.layerOrder)
	private LinearLayout orderLayer;
	
	@ViewInject(R.id.layerContract)
	private ScrollView contractLayer;
	
	@ViewInject(R.id.actLayer)
	private LinearLayout actLayer;
	
	private V12OrderDescAdapter v12OrderDescAdapter;
	
	@ViewInject(R.id.actArea)
	private RelativeLayout actArea;
	
	/**
	 * Set once from the Intent in onCreate and never reassigned, so later reloads with status 2 do
	 * not change it.
	 */
	private String orderCode;
	
	private int orderStatus;
	
	private String orderStatusName;
	
	/**
	 * Used only for statuses 3, 15 and 17 in updateOrderData; defaults to 1 when the extra is
	 * missing.
	 */
	private int orderTotalFee;
	
	/**
	 * Counts initData calls, including ones whose request later fails; goBack reads it to tell
	 * whether any reload happened.
	 */
	private int count = 0 ;
	
	@ViewInject(R.id.odddz)
	private LinearLayout odddz;
	
	private V12RespOrderDesc respOrderDesc;
	
	private V12RespContractInfo respContractInfo;
	
	private V12ContractAdapter v12ContractAdapter;
	
	/**
	 * Any broadcast with this action reloads the screen through LoadCastReceiver.
	 */
	public static final String RELOAD_SERVICEORDER_DESC_INFO = "reload_serviceOrder_desc_info";

	LoadCastReceiver receiver;
	
	public class LoadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
				// Ignores the intent contents and always reloads in the order layout (status 2).
				initData(orderCode, 2);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initData, which touches contractLayer, actArea and orderLayer.
		ViewUtils.inject(this);
		
		orderCode = getIntent().getStringExtra("orderCode");
		// A missing extra defaults to 1, which selects the contract layout.
		orderStatus = getIntent().getIntExtra("orderStatus", 1);
		orderTotalFee = getIntent().getIntExtra("orderTotalFee", 1);
		orderStatusName = getIntent().getStringExtra("orderStatusName");
		
		receiver = new LoadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(V12UtopOrderDesc.RELOAD_SERVICEORDER_DESC_INFO);
		// Registered here and unregistered in onDestroy, so it only lives as long as the activity.
		registerReceiver(receiver, intentFilter);
		
		initData(orderCode, orderStatus);
	}
	
	// 返回
	@OnClick(R.id.imgBack)
	public void goBack(View view){
		// The first load makes count 1, so a count of 2 or more means at least one reload
		// happened. For example, the initial load plus one refresh gives 2, and the caller then
		// gets RESULT_OK.
		if(count>1){
			setResult(RESULT_OK);
		}
		
		finish();
	}
	
	@OnClick(R.id.linearContact)
	public void goLXKF(View view){
		// Nothing happens when no phone number is stored. ACTION_DIAL only opens the dialer with
		// the number filled in.
		String fbPhoneNumber = SharedPreferencesConfig.getCSPhone(this);
		if(!TextUtils.isEmpty(fbPhoneNumber)){
			Intent lxkfIntent = new Intent();
			lxkfIntent.setAction(Intent.ACTION_DIAL);
			lxkfIntent.setData(Uri.parse("tel:" + fbPhoneNumber));
			startActivity(lxkfIntent);
		}
	}
	
	// 获取数据显示
	private void initData(String orderCode, int orderStatus){
		count ++;
		
		// Uses the parameter, not the field. Status 1 shows the contract layer and action area and
		// hides the order layer; any other value does the reverse.
		contractLayer.setVisibility(orderStatus == 1?View.VISIBLE:View.GONE);
		actArea.setVisibility(orderStatus == 1?View.VISIBLE:View.GONE);
		orderLayer.setVisibility(orderStatus == 1?View.GONE:View.VISIBLE);
		
		if(orderStatus != 1){
			HttpInterfaceImpl.getInstance().getOrderDetail(this, orderCode, new QTTRequestCallBack(V12UtopOrderDesc.this, "正在获取订单详情...") {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					try {
						String jsonString = responseInfo.result;
						Gson gson = new Gson();
						// Kept in a field because updateOrderData reads it rather than taking it
						// as an argument.
						respOrderDesc = gson.fromJson(jsonString, V12RespOrderDesc.class);
						updateOrderData();
					} catch (Exception e) {
						Toast.makeText(V12UtopOrderDesc.this, "解析数据发生异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			// 查看合同信息
			HttpInterfaceImpl.getInstance().checkContract(this, orderCode, new QTTRequestCallBack(V12UtopOrderDesc.this, "正在获取订单详情...") {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					try {
						String jsonString = responseInfo.result;
						Gson gson = new Gson();
						// Stored for updateContractData. A failure there, such as a missing
						// contract info object, is caught by the catch below.
						respContractInfo = gson.fromJson(jsonString, V12RespContractInfo.class);
						updateContractData();
					} catch (Exception e) {
						Toast.makeText(V12UtopOrderDesc.this, "解析数据发生异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	private void updateContractData(){	// 刷新合同数据
		
		V12ContractInfo contractInfo = respContractInfo.getContractInfo();
		
		hfwmc.setText(contractInfo.getServantName());
		// The status label comes from the Intent extra, not from the response.
		hstatus.setText(orderStatusName);
		
		hddbh.setText(String.format("订单编号：%1$s", orderCode));
		hddrq.setText(String.format("订单日期：%1$s", contractInfo.getCreateTimeShow()));
		hfwlx.setText(String.format("合同类型：%1$s", StaticOrderType.matchOrderType(contractInfo.getContractType())));
		hjiaf.setText(String.format("甲        方：%1$s", contractInfo.getUserName()));
		hdjfdh.setText(String.format("电        话：%1$s", contractInfo.getUserPhoneNo()));
		hfwmj.setText(String.format("房屋面积：%1$s㎡", contractInfo.getHouseArea()));
		hxqmc.setText(String.format("小区名称：%1$s", contractInfo.getUserCommunityName()));
		hxqdz.setText(String.format("小区地址：%1$s", contractInfo.getUserAddr()));
		hyif.setText(String.format("乙        方：%1$s", contractInfo.getServantName()));
		hyfdh.setText(String.format("电        话：%1$s", contractInfo.getServantPhoneNo()));
		// The fee is passed through StaticOrderType.fen2YuanString before formatting.
		hyfddje.setText(String.format("订单金额：%1$s", StaticOrderType.fen2YuanString(contractInfo.getContractTotalFeeShow())));
		hgq.setText(String.format("工        期：%1$s天", contractInfo.getDuration()));
		
		v12ContractAdapter = new V12ContractAdapter(V12UtopOrderDesc.this, respContractInfo.getPhaseList());
		contractListView.setAdapter(v12ContractAdapter);
		
		// Only the order code is set on this bean; the controller gets the status separately
		// through update.
		V12OrderBean orderBean = new V12OrderBean();
		orderBean.setOrderCode(orderCode);
		
		// Action buttons go into actLayer, and passing this as the callback routes refresh() back
		// here.
		ControllerOrderActivity controller = new ControllerOrderActivity(V12UtopOrderDesc.this, actLayer);
        controller.buildOrderInfo(orderBean).buildCallBack(V12UtopOrderDesc.this).update(orderStatus);
	}
	
	private void updateOrderData(){	// 刷新数据
		// TextUtils.isEmpty covers both null and "", so either one shows as an empty label.
		ofwsmc.setText(TextUtils.isEmpty(respOrderDesc.getServantName())?"":respOrderDesc.getServantName());
		oddzt.setText(respOrderDesc.getOrderStateName());
		
		oddbh.setText(String.format("订单编号：%1$s", respOrderDesc.getOrderCode()));
		oddrq.setText(String.format("订单日期：%1$s", respOrderDesc.getCreateTime()));
		ofwlx.setText(String.format("服务类型：%1$s", StaticOrderType.matchOrderType(respOrderDesc.getOrderType())));
		oxqmc.setText(String.format("小区名称：%1$s", respOrderDesc.getUserCommunityName()));
		oddrw.setText(String.format("订单任务：%1$s", respOrderDesc.getNowPhaseName()));
		// Reads the Intent status field, not initData's argument. Statuses 3, 15 and 17 show the
		// fee from the Intent; any other status shows the current phase fee from the response.
		if(orderStatus == 3 || 
		   orderStatus == 15 || 
		   orderStatus == 17 ){
			orwje.setText(String.format("任务金额：￥%1$s", StaticOrderType.fen2YuanString(orderTotalFee)));
		}else{
			orwje.setText(String.format("任务金额：￥%1$s", StaticOrderType.fen2YuanString(respOrderDesc.getNowPhaseFee())));
		}
		
		
        // Copies the response into a bean so ControllerOrderActivity can pick the actions that fit
        // this order.
        V12OrderBean orderBean = new V12OrderBean();
        orderBean.setCreateTime(respOrderDesc.getCreateTime());
		orderBean.setOrderCode(respOrderDesc.getOrderCode());
        orderBean.setOrderCodePhase(respOrderDesc.getOrderCodePhase());
        orderBean.setOrderPhraseFee(respOrderDesc.getNowPhaseFee());
        orderBean.setOrderPhraseName(respOrderDesc.getNowPhaseName());
        orderBean.setOrderState(respOrderDesc.getOrderState());
        orderBean.setOrderType(respOrderDesc.getOrderType());
        orderBean.setRefundId(respOrderDesc.getRefundId());
		
		ControllerOrderActivity controller = new ControllerOrderActivity(V12UtopOrderDesc.this, odddz);
        // Unlike the contract path, the controller is driven by the state from the response rather
        // than the Intent status.
        controller.buildOrderInfo(orderBean).buildCallBack(V12UtopOrderDesc.this).update(orderBean.getOrderState());

		// Recreated on each reload with the response's phase list.
		v12OrderDescAdapter = new V12OrderDescAdapter(this, respOrderDesc.getOrderPhase());
		gridView_state.setAdapter(v12OrderDescAdapter);
	}
	
	// 我的合同
	@OnClick(R.id.hctMore)
	public void go2Contract(View view){
		// Started without a request code, so this launch never produces an onActivityResult here.
		Intent intent = new Intent(this,V12UtopContractDesc.class);
		intent.putExtra("orderCode", orderCode);
		startActivity(intent);
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked: any child returning RESULT_OK reloads the order layout.
		if(resultCode == RESULT_OK){
			initData(orderCode, 2);
		}
    }

	@Override
	public void refresh() {
		initData(orderCode, 2);
	}
}
