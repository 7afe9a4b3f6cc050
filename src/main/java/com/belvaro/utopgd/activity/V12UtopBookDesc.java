/*
 * Shows the details of one booking, passed in as a serialized BookBean under the "bean" extra. It
 * fills in the provider, state, community and address, booking time, countdown, description,
 * client images and a list of flow phases. onCreate inflates the layout, then findView binds the
 * widgets and attaches the adapter to the shared flowDataList, then initData fills them from the
 * bean. findView has to run first because initData writes into the fields it sets. onClick handles
 * three actions: going back, dialling the provider, and cancelling the booking, which returns
 * RESULT_OK to the caller on server success.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.adapter.BookDescAdapter;
import com.belvaro.utopgd.model.BookBean;
import com.belvaro.utopgd.model.FlowPhases;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.pics.PicClickListener;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.DragCircleButton;
import com.belvaro.utopgd.view.WrapListView;

import java.util.ArrayList;
import java.util.List;

public class V12UtopBookDesc extends BaseActivity implements View.OnClickListener{
	// 界面进度
	private WrapListView listView;
	/**
	 * Backing list owned by this activity and handed to descAdapter by reference; initData appends
	 * the bean's phases here and then notifies the adapter, so the field must keep this same
	 * instance.
	 */
	private List<FlowPhases> flowDataList = new ArrayList<FlowPhases>();
	private BookDescAdapter descAdapter;
	private TextView txtServiceName;        //服务商
	private TextView txtStatus;          //预约状态
	private TextView communityName;         //预约小区
	private TextView provincialCityTextView;     //省市区
	private TextView comityAddressTextV;		//小区详细地址
	private TextView bookTime;          //预约时间
	private TextView countdown;           //预约倒计时
	private TextView requireDesc;         //预约描述
	private LinearLayout imgLayer;
	private DragCircleButton btnCall;
	private TextView txtAct;        //取消预约

	/**
	 * Set once in initData; onClick reads its phone number and id later, so it must be filled
	 * before any click arrives.
	 */
	BookBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_book_desc);
		findView();
		initData();
	}

	/**
	 * 锁定控件
	 */
	private void findView() {
		findViewById(R.id.imgBack).setOnClickListener(this);
		listView = (WrapListView) findViewById(R.id.listView);
		// The adapter starts over an empty list, so no phase rows show until initData adds them.
		descAdapter = new BookDescAdapter(this, flowDataList);
		listView.setAdapter(descAdapter);

		txtServiceName = (TextView) findViewById(R.id.txtServiceName);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		communityName = (TextView) findViewById(R.id.communityName);
		provincialCityTextView = (TextView) findViewById(R.id.provincial_city_TextView);
		comityAddressTextV = (TextView) findViewById(R.id.community_address_TextView);
		bookTime = (TextView) findViewById(R.id.bookTime);
		countdown = (TextView) findViewById(R.id.countdown);
		requireDesc = (TextView) findViewById(R.id.requireDesc);
		txtAct = (TextView) findViewById(R.id.txtAct);
		imgLayer = (LinearLayout) findViewById(R.id.imgLayer);
		btnCall = (DragCircleButton) findViewById(R.id.btnCall);
	}

	private void initData() {
		// The lines below call the bean's getters directly, so the intent that starts this screen
		// has to carry a "bean" extra.
		bean = (BookBean)getIntent().getSerializableExtra("bean");
		// The call button appears only for state id "19" with a non-empty provider number; in
		// every other case it is hidden and gets no listener.
		if("19".equals(bean.getBookStateId())&&!TextUtils.isEmpty(bean.getServiceProviderTel())){
			btnCall.setVisibility(View.VISIBLE);
			btnCall.setOnClickListener(this);
		}else{
			btnCall.setVisibility(View.GONE);
		}
		txtServiceName.setText(bean.getServiceProviderName());
		txtStatus.setText(bean.getBookState());
		communityName.setText(String.format(getString(R.string.book_community_),bean.getVillageName()));
		//小区地址
		comityAddressTextV.setText(bean.getVillageAddress());
		String proviceCity = null;
		//省名和市名都有值且相同时，只显示一次市名，再接区名
		if(bean.getProvinceName() != null && bean.getCityName() != null && bean.getProvinceName().equals(bean.getCityName())){
			// When province and city match, the city appears once before the area, e.g. province
			// "A", city "A", area "B" gives "AB".
			proviceCity = new StringBuilder(bean.getCityName()).append(bean.getAreaName()).toString();
		}else{
			// Otherwise province, city and area are joined in that order with no separator.
			proviceCity = new StringBuilder(String.valueOf(bean.getProvinceName())).append(bean.getCityName()).append(bean.getAreaName()).toString();
		}
		provincialCityTextView.setText(String.format(getString(R.string.book_provincial_city), proviceCity));
		// A remaining time of "0" or null becomes an empty string; putting the literal first means
		// equals does not throw on null.
		String remainDate = ("0".equals(bean.getBookRemainDate()) || bean.getBookRemainDate() == null)?"":bean.getBookRemainDate();
		if (remainDate.contains("秒")){
			// Drops the seconds by cutting just after the last 分, e.g. "2天3时15分20秒" becomes
			// "2天3时15分"; with no 分 in the text, lastIndexOf gives -1 and the result is empty.
			remainDate = remainDate.substring(0,remainDate.lastIndexOf("分")+1);
		}
		bookTime.setText(String.format(getString(R.string.book_date_), bean.getBookDate()));
		countdown.setText(String.format(getString(R.string.book_countdown_), remainDate));

		requireDesc.setText(String.format(getString(R.string.book_desc_),bean.getDescription()));
		final List<String> list = bean.getClientImgs();
		if(list != null && list.size() > 0){
			imgLayer.setVisibility(View.VISIBLE);
			for(int i = 0;i < list.size();i++){
				// Image slots sit at the even child indexes of imgLayer (0, 2, 4, ...), so image i
				// is child i*2 and the third image is child 4. The layout needs at least as many
				// slots as the list has entries.
				ImageView imageView = (ImageView) imgLayer.getChildAt(i * 2); //注：跳着取（而不用每一个）
				imageView.setVisibility(View.VISIBLE);
				ImageLoaderHelper.getInstance().displayImage(list.get(i), imageView);
				// Each listener gets the whole list and its own index, so the picture viewer can
				// open at the tapped image.
				imageView.setOnClickListener(new PicClickListener(this, list, i));
			}
		}
		/**
		 * 当订单状态为预约中时，显示取消按钮
		 */
		if (Integer.parseInt(bean.getBookStateId())== 18){
			txtAct.setVisibility(View.VISIBLE);
			txtAct.setOnClickListener(this);
		}

		if(bean != null){
			List<FlowPhases> tempList = bean.getOrderFlowPhases();
			if(tempList != null && tempList.size() != 0){
				// The phases are appended rather than replacing the list contents; initData runs
				// once per onCreate, so the list starts out empty.
				flowDataList.addAll(tempList);
				descAdapter.notifyDataSetChanged();
			}
		}
		// The countdown is visible only in state "18", the same state that offers cancellation.
		if (!"18".equals(bean.getBookStateId())){
			countdown.setVisibility(View.GONE);
		} else {
			countdown.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.imgBack:
				finish();
				break;
			case R.id.btnCall:
				UILApplication.logOperator.add(new TLog("联系客服.", "29", DoDate.getLocalTime()));
				Intent intent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call, so no call permission is needed.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + bean.getServiceProviderTel()));
				startActivity(intent);
				break;
			case R.id.txtAct:
				UILApplication.logOperator.add(new TLog("取消预约.", "56", DoDate.getLocalTime()));
				// Cancels by booking id and shows the given progress text while the request runs.
				// Only onSuccess is overridden: it sets RESULT_OK so the caller can react, then
				// closes this screen.
				HttpInterfaceImpl.getInstance().cancelSubscribe(this, bean.getId(), new QTTRequestCallBack(this, "正在为您取消预约...") {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						setResult(RESULT_OK);
						finish();
					}
				});
				break;
		}
	}
}
