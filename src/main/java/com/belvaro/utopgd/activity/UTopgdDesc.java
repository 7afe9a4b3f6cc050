/*
 * Shows the details of one construction site. onCreate binds the views, takes the site id from the
 * launching intent and asks the server for that site's details. The success callback parses the
 * JSON with Gson and fills in the foreman name, village, duration, cost, area, distance from the
 * user and the stage picture list. The parsed site object is kept in a field so that the click
 * handler can later open the foreman page with its foreman id. The other buttons open the
 * free-offer screen with a service type, or open the dialer with the customer-service number
 * stored in shared preferences.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.adapter.UtopgdDescStageAdapter;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.ForemanSites;
import com.belvaro.utopgd.model.ForemanSitesPics;
import com.belvaro.utopgd.model.RespFormanDes;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.ConstantsUtils;
import com.belvaro.utopgd.util.DistanceUtils;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.CircleImageView;
import com.belvaro.utopgd.view.WrapListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 工地详情
 *
 */
public class UTopgdDesc extends BaseActivity implements View.OnClickListener{
	private TextView formanNameTView,villageNameTv,tv_distance,tv_projectLimit,tv_acreage,tv_buildingCost;	//工长、小区、距离、工期、面积、造价
	private CircleImageView imgForman;
	private ListView tjListView;		//推荐作品

	private Context mContext;
	private PopupWindow popWindow;

	/**
	 * Stays null until a response is parsed, and onClick checks it so that tapping the foreman row
	 * before the data arrives does nothing.
	 */
	private ForemanSites foremanSites;	//工地对象
	private String foremanSitesId;		//工地Id
	
	private FrameLayout root_FrameLayout;
	
	private UtopgdDescStageAdapter picAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_gd_desc);
    	UILApplication.logOperator.add(new TLog("查看设计师详情.","54",DoDate.getLocalTime()));
		findView();
		initData();
	}

	private void findView() {
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.forman_des_LinearLayout).setOnClickListener(this);
		formanNameTView = (TextView) findViewById(R.id.forman_name_TextView);
		villageNameTv = (TextView) findViewById(R.id.villageName_tv);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_projectLimit = (TextView) findViewById(R.id.tv_projectLimit);
		tv_acreage = (TextView) findViewById(R.id.tv_acreage);
		tv_buildingCost = (TextView) findViewById(R.id.tv_buildingCost);

		imgForman = (CircleImageView) findViewById(R.id.imgForman);
		tjListView = (WrapListView) findViewById(R.id.tjListView);
		findViewById(R.id.free_offer_layout).setOnClickListener(this);
		findViewById(R.id.free_home_layout).setOnClickListener(this);
		findViewById(R.id.apply_vist_layout).setOnClickListener(this);
		mContext = this;
	}
	private void initData(){
		// On a fresh start the field is null, so the id is read from the "foremanSitesId" extra;
		// the else branch reuses whatever id is already stored.
		if(foremanSites == null){
			foremanSitesId = getIntent().getStringExtra("foremanSitesId");
			getForemanSitesInfo(foremanSitesId);
		}else{
			getForemanSitesInfo(foremanSitesId);
		}
	}
	
	private void getForemanSitesInfo(String foremanSitesId){
		// The dialog shown here is closed only in the finally block of onSuccess below.
		Util.showProgressDialog(this, "提示", "正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().getGDDetail(this,foremanSitesId,new QTTRequestCallBack(this) {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
					// Any exception in parsing or binding is caught and logged, so a malformed
					// response leaves the views empty, and the finally block still closes the
					// progress dialog.
					try {
						Log.e("utopgddesc", "getForemanSitesInfo ==="+responseInfo.result);
						Gson gson = new Gson();
						RespFormanDes respFormanDes = gson.fromJson(responseInfo.result,RespFormanDes.class);
						foremanSites = respFormanDes.getForemanSites();
						Log.e("utopgddesc", "foremanSites ===" + foremanSites.toString());
						if(foremanSites != null){
							setGdInfo(foremanSites);
						}
					} catch (Exception e) {
						Log.e("TAG", "EXCEPTION");
					}finally{
						Util.dismissDialog();
					}
			}
		});
	}
	private void setGdInfo(ForemanSites item) {
		formanNameTView.setText(item.getForemanName());
		villageNameTv.setText(item.getVillageName());
		tv_projectLimit.setText("工期:"+ item.getProjectLimit()+"天");
		tv_buildingCost.setText("造价:"+item.getBuildingCost()+"万元");
		// The area text goes through Html.fromHtml so that markup in the unit constant is rendered
		// rather than shown as raw text.
		tv_acreage.setText(Html.fromHtml("面积:"+item.getAcreage()+ConstantsUtils.ACREAGEM));
		ImageLoaderHelper.getInstance().displayCircleImage(item.getForemanIconPath(), imgForman);

		double userLatitude = ProjectConfig.getInstence().getUserLatitude();		//当前定位的纬度
		double userLongitude = ProjectConfig.getInstence().getUserLongitude();	//当前定位的经度
		// Passes each point as longitude first, then latitude: the site's coordinates, then the
		// user's last position from ProjectConfig.
		double distance = DistanceUtils.getDistance(item.getLongitude(), item.getLatitude(),userLongitude , userLatitude);		//距离
		// Locale.US keeps the decimal separator a dot, so the formatted text can be parsed back by
		// Double.valueOf on any device locale.
		DecimalFormat df = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
		// Scales by 0.001 and keeps three decimals, for example 2345.6 becomes "2.346" and then
		// 2.346. Parsing back to a double drops trailing zeros, so 1500 is shown as "1.5km".
		double mDistance = Double.valueOf(df.format(distance*0.001));

		tv_distance.setText("距离:"+ mDistance + "km");

		List<ForemanSitesPics> condata = item.getForemanSitesPics();
		// A new adapter is built from each response's picture list and replaces the previous one.
		picAdapter = new UtopgdDescStageAdapter(this, condata);
		tjListView.setAdapter(picAdapter);		//图片
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.imageView_back:
				finish();
				break;
			case R.id.btn_ok:
				popWindow.dismiss();
				break;
			case R.id.forman_des_LinearLayout:	//查看工长信息
				if (foremanSites == null) {
					break;
				}
				intent.putExtra("foremanId", foremanSites.getForemanId());
				intent.setClass(UTopgdDesc.this , UTopgdForemanDesc.class);
				startActivity(intent);
				MobclickAgent.onEvent(mContext, "Click_gd_detail_gz");
				break;
			case R.id.free_home_layout:	//免费上门
				// Per the inline comments, serviceType 0 opens the free home visit and 1 opens the
				// free quote on the same activity.
				intent.putExtra("serviceType", 0);
				intent.setClass(UTopgdDesc.this, UtopFreeOfferActivity.class);
				startActivity(intent);
				MobclickAgent.onEvent(mContext, "Click_gd_detail_yf");
				break;
			case R.id.free_offer_layout:	//免费报价
				intent.putExtra("serviceType", 1);
				intent.setClass(UTopgdDesc.this, UtopFreeOfferActivity.class);
				startActivity(intent);
				MobclickAgent.onEvent(mContext, "Click_gd_detail_bj");
				break;
			case R.id.apply_vist_layout:	//联系客服
				String fbPhoneNumber = SharedPreferencesConfig.getCSPhone(this);
				// If no customer-service number is stored, the tap does nothing. ACTION_DIAL only
				// opens the dialer with the number filled in and does not place the call.
				if(!TextUtils.isEmpty(fbPhoneNumber)){
					Intent lxkfIntent = new Intent();
					lxkfIntent.setAction(Intent.ACTION_DIAL);
					lxkfIntent.setData(Uri.parse("tel:" + fbPhoneNumber));
					startActivity(lxkfIntent);
				}
				break;
		}
	}

}
