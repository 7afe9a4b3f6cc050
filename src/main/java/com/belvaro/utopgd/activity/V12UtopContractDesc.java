/*
 * Shows the details of one contract, looked up by the order code passed in the "orderCode" intent
 * extra. onCreate injects the views and calls initData, which hides the status label and sends the
 * checkContract request. The success callback parses the JSON reply with Gson into the response
 * model, keeps its contract section in a field and then calls updateView to fill every label and
 * the phase list. Both model fields are set only inside that callback, so updateView must not run
 * before a reply has been parsed.
 */
package com.belvaro.utopgd.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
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
import com.belvaro.utopgd.controller.StaticOrderType;
import com.belvaro.utopgd.model.V12ContractInfo;
import com.belvaro.utopgd.model.V12RespContractInfo;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.WrapListView;

@ContentView(R.layout.v12utop_contract_desc)
public class V12UtopContractDesc extends BaseActivity {

	@ViewInject(R.id.hddbh)
	private TextView hddbh;
	@ViewInject(R.id.hstatus)
	private TextView hstatus;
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
	private WrapListView listView;

	/**
	 * Contract section of the parsed reply; every label filled by updateView reads its value from
	 * here.
	 */
	private V12ContractInfo contractInfo;
	/**
	 * Whole parsed reply, kept because updateView also needs its phase list for the adapter.
	 */
	private V12RespContractInfo respContractInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		initData(getIntent().getStringExtra("orderCode"));
	}

	@OnClick(R.id.goBack)
	public void goBack(View v) {
		finish();
	}

	/**
	 * Order code from the intent, and null if the extra was absent; the order number label shows
	 * this value, not one read from the reply.
	 */
	String orderCode;

	private void initData(String orderCode) {
		this.orderCode = orderCode;
		// The status label stays hidden on this screen, since nothing here shows it again.
		hstatus.setVisibility(View.GONE);

		HttpInterfaceImpl.getInstance().checkContract(this, orderCode,
				new QTTRequestCallBack(this, "正在获取订单详情...") {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							Log.e("V12UtopContractDesc", "initDataresponseInfo.result=="
									+ responseInfo.result);
							respContractInfo = new Gson().fromJson(
									responseInfo.result,
									V12RespContractInfo.class);
							contractInfo = respContractInfo.getContractInfo();

							// updateView runs inside the same try, so a null contract section or
							// any failure while filling the views also ends in the toast instead
							// of a crash.
							updateView();
						} catch (Exception exp) {
							Toast.makeText(V12UtopContractDesc.this, "解析数据发生异常....",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void updateView() {
		hfwmc.setText(contractInfo.getServantName());
		// Each label is a fixed prefix plus one value put in by the %1$s placeholder, so an order
		// code ABC is shown right after the prefix.
		hddbh.setText(String.format("订单编号：%1$s", orderCode));
		hddrq.setText(String.format("订单日期：%1$s", contractInfo.getCreateTimeShow()));
		hfwlx.setText(String.format("服务类型：%1$s", StaticOrderType
				.matchOrderType(contractInfo.getContractType())));
		hjiaf.setText(String.format("甲        方：%1$s",
				contractInfo.getUserName()));
		hdjfdh.setText(String.format("电        话：%1$s",
				contractInfo.getUserPhoneNo()));
		// The area is joined with markup that Html.fromHtml renders as a small raised 2 after the
		// "m", so an area of 90 reads as 90m with a superscript 2.
		hfwmj.setText(Html
				.fromHtml(String.format("房屋面积：%1$s", contractInfo.getHouseArea()
						+ "m<small><small><sup>2</small></small>")));
		hxqmc.setText(String.format("小区名称：%1$s",
				contractInfo.getUserCommunityName()));
		hxqdz.setText(String.format("小区地址：%1$s", contractInfo.getUserAddr()));
		hyif.setText(String.format("乙        方：%1$s",
				contractInfo.getServantName()));
		hyfdh.setText(String.format("电        话：%1$s",
				contractInfo.getServantPhoneNo()));
		hyfddje.setText(String.format("订单金额：￥%1$s",
				StaticOrderType.fen2YuanString(contractInfo.getContractTotalFee())));
		// The duration value is followed by the day unit, so 30 shows as 30天.
		hgq.setText(String.format("工        期：%1$s天", contractInfo.getDuration()));

		// The phase list comes from the reply itself, not the contract section, and is attached
		// only after all labels are set.
		V12ContractAdapter v12ContractAdapter = new V12ContractAdapter(this,
				respContractInfo.getPhaseList());
		listView.setAdapter(v12ContractAdapter);

	}
}
