/*
 * Shows the user's shopping cart as a pull-to-refresh list and lets them check out a selection.
 * The cart is fetched from the server on create, on pull-down and whenever a broadcast with the
 * LOAG_GOODSCAR_INFO action arrives. Each load refills the data list shared with the adapter and
 * hides the bottom total/checkout bar when the cart is empty. The adapter hands a list back
 * through its reLoad callback; that list becomes selectList and its total is recomputed. Checkout
 * forwards selectList to the confirm screen, and the receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.belvaro.utopgd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.adapter.GoodsCarAdapter;
import com.belvaro.utopgd.model.GoodsCarBean;
import com.belvaro.utopgd.model.GoodsInfo;
import com.belvaro.utopgd.model.RespGoodsCar;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UtopGoodsCarActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mBack;
	private TextView mAllMoney;//合计
	private RelativeLayout mBottomLayout;
	private Context context;
	private Button mJieSuan;//结算
	private PullToRefreshListView mListView;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place rather than
	 * reassigned, so the adapter keeps seeing the same reference.
	 */
	private List<GoodsCarBean> data = new ArrayList<GoodsCarBean>();
	private GoodsCarAdapter carAdapter;
	/**
	 * Set only by the adapter's reLoad callback, so it stays null and checkout is refused until
	 * the adapter first reports a list.
	 */
	private List<GoodsCarBean> selectList;
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>(){
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			getData();
		}
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up loads nothing more; completing at once just resets the list's refresh
			// indicator.
			mListView.onRefreshComplete();
		}
		
	};
	/**
	 * Any Intent broadcast with this action makes the open cart screen reload from the server.
	 */
	private static final String LOAG_GOODSCAR_INFO="load_goodscar_info";
	LoadCastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_car_list);
		context = this;
		UILApplication.logOperator.add(new TLog("进入购物车.", "79",DoDate.getLocalTime()));
		init();
		
		receiver = new LoadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(LOAG_GOODSCAR_INFO);
		// Registered here and unregistered in onDestroy, so reloads by broadcast only happen while
		// this activity exists.
		registerReceiver(receiver, intentFilter);
		UILApplication.getInstance().addActivity(this);
	}
	
	private void init(){
		mJieSuan = (Button)findViewById(R.id.jisuan_btn);
		mBack = (ImageView)findViewById(R.id.imgBack);
		mBottomLayout = (RelativeLayout)findViewById(R.id.btn_layout);
		mBack.setOnClickListener(this);
		mJieSuan.setOnClickListener(this);
		
		mAllMoney = (TextView)findViewById(R.id.all_money);
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		carAdapter = new GoodsCarAdapter(this, data);
		carAdapter.setRefresh(new GoodsCarAdapter.RefreshData() {
			
			@Override
			public void reLoad(List<GoodsCarBean> info) {
				// The reported list replaces selectList wholesale and drives both the displayed
				// total and what checkout sends.
				selectList = info;
				CountMoney(info);
			}
		});
		mListView.setAdapter(carAdapter);
		View emptyView = new GoodsCarEmptyView(context).contentView;
		Button btnGoToShop = ((Button) emptyView.findViewById(R.id.btn_goToShop));
		btnGoToShop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.showProgressDialog(context, "提示", "正在跳转至商城页面...");
				// 点击返回商城
				Intent intent = new Intent(UtopGoodsCarActivity.this, UTopMainActivity.class);
				intent.setAction(Intent.ACTION_MAIN);
				// 清除目标activity之上的所有activity
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("toShop", true);
				startActivity(intent);
			}
		});
		// The list shows this view when data is empty, offering a jump back to the main screen.
		mListView.setEmptyView(emptyView);
		mListView.setOnRefreshListener(refreshListener2);
		
		// Initial load runs after the adapter is attached, because the callback notifies that
		// adapter.
		getData();
	}
	
	public void getData(){
		HttpInterfaceImpl.getInstance().getGoodsCarList(this, new QTTRequestCallBack(this) {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				super.onSuccess(resp);
				RespGoodsCar goodsCars = new Gson().fromJson(resp.result, RespGoodsCar.class);
				// A null body, a missing list and an empty list are all treated as an empty cart:
				// data cleared, adapter notified, refresh stopped, bottom bar hidden.
				if(goodsCars == null || goodsCars.getShopCartList() == null || goodsCars.getShopCartList().size() == 0){
					data.clear();
					carAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
					mBottomLayout.setVisibility(View.GONE);
					return;
				}
				data.clear();
				data.addAll(goodsCars.getShopCartList());
				carAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				mBottomLayout.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// onRefreshComplete is called on success, empty and failure alike, so the pull
				// indicator never stays spinning.
				mListView.onRefreshComplete();
			}
		});
		
	}
	
	
	/**
	 * 计算商品总价格
	 * 
	 * @param cars
	 */
	private void CountMoney(List<GoodsCarBean> cars){
		// Sums price times count over every goods entry of every cart group, e.g. entries 12.5 × 2
		// and 3.0 × 1 give 28.0.
		double money = 0.0;
		for(int i=0;i<cars.size();i++){
			List<GoodsInfo> infos = cars.get(i).getCartGoodsDetails();
			for(int j=0;j<infos.size();j++){
				GoodsInfo info = infos.get(j);
				money += info.getGoodsPrice() * info.getGoodsCount();
			}
		}
		// The "0.00" pattern forces two decimals and a leading zero, so 28.0 shows as "￥28.00" and
		// 0.5 as "￥0.50".
		mAllMoney.setText("￥"+new DecimalFormat("0.00").format(money));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.jisuan_btn://点击结算
			if(selectList == null || selectList.size() <=0){
				Util.toastMessage(this, context.getString(R.string.select_product));
				return;
			}
			Intent vIntent = new Intent(this,UtopGoodsConfirmActivity.class);
			// The cast only succeeds if the list's runtime class implements Serializable.
			vIntent.putExtra("list", (Serializable)selectList);
			startActivity(vIntent);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}
	
	public class LoadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the whole cart; the broadcast's extras are ignored.
			getData();
		}
	}
	
}
