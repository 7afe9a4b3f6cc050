/*
 * Shows one after-sales record fetched by the int "id" extra, which defaults to -1 when the extra
 * is missing. initData sends getCustomerInfo and counts each call. Its success callback parses the
 * reply with Gson and passes it to setData, which fills the labels, the proof photos and the
 * action area built by ControllerCustomerActivity. That controller calls back refresh, which
 * reruns initData with the same id, and goBack reports RESULT_OK only when such a reload has
 * happened. orderCode is known only after setData, and go2Contract hands it to the contract
 * screen.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utopgd.R;
import com.belvaro.utopgd.activity.UILApplication;
import com.belvaro.utopgd.controller.ControllerCustomerActivity;
import com.belvaro.utopgd.controller.ControllerCustomerNumber;
import com.belvaro.utopgd.controller.StaticOrderType;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.V12Customer;
import com.belvaro.utopgd.model.V12CustomerDesc;
import com.belvaro.utopgd.pics.PicClickListener;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.v12utop_customer_desc)
public class V12UtopCustomerDesc extends V12BaseActivity implements ControllerCustomerActivity.CallBack {

	@ViewInject(R.id.reffwlx)
	private TextView reffwlx;

	@ViewInject(R.id.refddbh)
	private TextView refddbh;

	@ViewInject(R.id.refddzt)
	private TextView refddzt;

	@ViewInject(R.id.refddrq)
	private TextView refddrq;

	@ViewInject(R.id.reffwsmc)
	private TextView reffwsmc;

	@ViewInject(R.id.refxqmc)
	private TextView refxqmc;

	@ViewInject(R.id.refrwje)
	private TextView refrwje;

	@ViewInject(R.id.reftkyy)
	private TextView reftkyy;

	@ViewInject(R.id.actLayer)
	private LinearLayout actLayer;
	@ViewInject(R.id.imgLayer)
	private LinearLayout imgLayer;

	private String orderCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Appends an entry stamped with the local time to the application's operation log before
		// loading.
		UILApplication.logOperator.add(new TLog("查看服务售后详情.", "72",
				DoDate.getLocalTime()));
		initData(getIntent().getIntExtra("id", -1));
	}

	@ViewInject(R.id.txt_title)
	private TextView txt_title;
	/**
	 * Number of initData calls: the first load makes it 1, so anything above 1 means refresh has
	 * reloaded the record.
	 */
	private int count = 0;

	private void initData(int afterServiceId) {
		// Counted before the request is sent, so a reload counts even if its reply never arrives.
		count++;
		HttpInterfaceImpl.getInstance().getCustomerInfo(this, afterServiceId,
				new QTTRequestCallBack(this, "正在获取售后详情...") {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);

						V12CustomerDesc desc = new Gson().fromJson(
								responseInfo.result, V12CustomerDesc.class);

						setData(desc);
					}
				});
	}

	@OnClick(R.id.btn_back)
	public void goBack(View v) {
		// Opening the screen and refreshing once gives a count of 2, so the caller gets RESULT_OK;
		// a plain open and back gives 1, and no result is set.
		if (count > 1) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@OnClick(R.id.contractDesc)
	public void go2Contract(View v) {
		Intent intent = new Intent(this, V12UtopContractDesc.class);
		// orderCode stays null until setData has parsed a reply.
		intent.putExtra("orderCode", orderCode);
		startActivity(intent);
	}

	@OnClick(R.id.clxkf)
	public void go2Call(View v) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.DIAL");
		intent.setData(Uri.parse("tel:"
				+ ControllerCustomerNumber.getInstance(this)
						.getCustomerNumber()));
		startActivity(intent);
	}

	private void setData(V12CustomerDesc desc) {

		txt_title.setText("售后详情");

		// Any missing section in the reply lands in the catch, which logs it and shows a toast
		// instead of crashing.
		try {
			V12CustomerDesc.AfterServiceInfo afterServiceInfo = desc.getAfterServiceInfo();
			V12CustomerDesc.AfterServiceOrderInfo afterServiceOrderInfo = afterServiceInfo
					.getAfterServiceOrderInfo();

			reffwsmc.setText(afterServiceInfo.getServantName());
			refddzt.setText(afterServiceInfo.getAfterServiceStateName());

			orderCode = afterServiceOrderInfo.getOrderCode();
			refddbh.setText(String.format("订单编号：%1$s", orderCode));
			refddrq.setText(String.format("订单日期：%1$s",
					afterServiceOrderInfo.getCreateTime()));
			// The type label is chosen from the servant role id through matchOrderType.
			reffwlx.setText(String.format("合同类型：%1$s", StaticOrderType
					.matchOrderType(afterServiceInfo.getServantRoleId())));
			refxqmc.setText(String.format("小区名称：%1$s",
					afterServiceOrderInfo.getUserCommunityName()));

			refrwje.setText(String.format("申请时间：%1$s",
					afterServiceInfo.getAfterCreateTime()));
			reftkyy.setText(afterServiceInfo.getAfterServiceReason());

			List<Map<String, String>> list = afterServiceInfo.getProofCharts();

			// Image paths are gathered first so that each click listener gets the full list plus
			// its own position in it.
			List<String> array = new ArrayList<String>();
			
			if (list != null) {
				imgLayer.setVisibility(View.VISIBLE);
				for (int i = 0; i < list.size(); i++) {
					array.add(list.get(i).get("imgPath"));
				}
			}
			for (int i = 0; list != null && i < list.size(); i++) {
				// Photos sit at the even children of imgLayer: the i-th path goes to child i*2, so
				// the third photo goes to child 4.
				ImageView imageView = (ImageView) imgLayer.getChildAt(i * 2);
				imageView.setVisibility(View.VISIBLE);
				ImageLoaderHelper.getInstance().displayImage(
						list.get(i).get("imgPath"), imageView);
				imageView.setOnClickListener(new PicClickListener(this, array,
						i));
			}

			// Only the after-service id is set on the bean handed to the controller.
			V12Customer bean = new V12Customer();
			bean.setAfterServiceId(afterServiceInfo.getAfterServiceId());

			// The controller fills actLayer for the current after-service state and takes this
			// activity as its callback, whose refresh method reloads the record.
			new ControllerCustomerActivity(this, actLayer)
					.buildOrderInfo(bean).buildCallBack(this)
					.update(afterServiceInfo.getAfterServiceState());

		} catch (Exception exp) {
			Log.e("V12UtopCustomerDesc", "resp.result===" + exp);
			showToast("数据解析异常....");
		}
	}

	@OnClick(R.id.clxkf)
	public void contactCustomer(View v) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.DIAL");
		intent.setData(Uri.parse("tel:"
				+ ControllerCustomerNumber.getInstance(this)
						.getCustomerNumber()));
		startActivity(intent);
	}

	@Override
	public void refresh() {
		// Reloads with the id from the original intent; goBack uses the resulting count.
		initData(getIntent().getIntExtra("id", -1));
	}
}
