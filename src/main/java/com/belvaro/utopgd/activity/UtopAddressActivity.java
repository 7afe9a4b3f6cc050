/*
 * Shows the user's saved addresses from the server in a swipe list, where a row can be deleted,
 * opened for editing, or chosen and returned to the caller. The "flag" and "addressId" extras
 * describe the caller's context: flag goes to the adapter, and addressId marks an earlier choice
 * in setCheck. Adding or editing starts UtopAddAddressActivity with request code 10001, and the
 * list reloads when that activity returns "isrefresh". mData is the single list behind the
 * adapter; each network callback changes it and then calls notifyDataSetChanged. A choice is
 * returned through setResult with the AddressInfo under "info".
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.swipemenulistview.SwipeMenu;
import com.belvaro.swipemenulistview.SwipeMenuCreator;
import com.belvaro.swipemenulistview.SwipeMenuItem;
import com.belvaro.swipemenulistview.SwipeMenuListView;
import com.belvaro.utopgd.adapter.AddressAdapter;
import com.belvaro.utopgd.model.AddressInfo;
import com.belvaro.utopgd.model.RespAddress;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UtopAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private SwipeMenuListView mListView;
	/**
	 * Owned by this activity and shared with the adapter, so any change must be followed by
	 * adapter.notifyDataSetChanged().
	 */
	private List<AddressInfo> mData = new ArrayList<AddressInfo>();
	private AddressAdapter adapter;
	private Button mAddBtn;
	private ImageView mBack;
	// 没有地址时显示
	private View mEmptyLyaout;
	private Context context;
	private boolean flag = false;
	/**
	 * "-1" means no earlier selection was passed in; setCheck compares ids against this value.
	 */
	private String checkAddressId = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list);
		// 标识是否根据前一次的选择地址，默认没有
		if (getIntent() != null) {
			flag = getIntent().getBooleanExtra("flag", false);
			if (getIntent().hasExtra("addressId")) {
				checkAddressId = getIntent().getStringExtra("addressId");
			}
		}

		context = this;
		mBack = (ImageView) findViewById(R.id.imgBack);
		mBack.setOnClickListener(this);
		mListView = (SwipeMenuListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mEmptyLyaout = findViewById(R.id.empty_layout);
		mAddBtn = (Button) findViewById(R.id.add_address_btn);
		mAddBtn.setOnClickListener(this);
		adapter = new AddressAdapter(this, mData, flag);
		// The adapter routes its row buttons to onClick here; the selectbutton case expects each
		// button's tag to hold the row position.
		adapter.setOnClickListener(this);
		mListView.setAdapter(adapter);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						UtopAddressActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		// set creator
		mListView.setMenuCreator(creator);

		// step 2. listener item click event
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						// The creator adds only one item, the delete item, so index 0 is the only
						// case.
						case 0:
							// delete
							deleteAddressById(position, mData.get(position)
									.getId() + "");
							break;
						}
					}
				});

		getData();
	}

	/**
	 * 获取数据信息
	 */
	private void getData() {
		HttpInterfaceImpl.getInstance().getAddressList(this,
				new QTTRequestCallBack(this,
						getString(R.string.get_address_info_str)) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Log.e("UtopAddressActivity", "getData======="
									+ responseInfo.result);
							// If Gson yields null, the current list and empty layout are left
							// unchanged.
							RespAddress resAddress = new Gson().fromJson(
									responseInfo.result, RespAddress.class);
							if (resAddress != null) {
								List<AddressInfo> infos = resAddress
										.getShopOrderAddressList();
								// The list is cleared before adding, so each reload replaces the
								// contents instead of appending to them.
								mData.clear();
								if (infos != null) {
									mData.addAll(infos);
								}
								// 检查是否选中了其中的一个地址了，如果选中了，那么将改变其选中状态。
								setCheck();
								adapter.notifyDataSetChanged();
								// The empty layout follows the server result: hidden when at least
								// one address came back, shown otherwise.
								if (infos != null && infos.size() > 0) {
									mEmptyLyaout.setVisibility(View.GONE);
								} else {
									mEmptyLyaout.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.toastMessage(UtopAddressActivity.this,
								getString(R.string.failed_request_data));
						mEmptyLyaout.setVisibility(View.VISIBLE);
						Util.dismissDialog();
					}
				});
	}

	/**
	 * Marks the row whose id equals checkAddressId as checked. When any earlier choice was given,
	 * it also sets the default flag to 0 on every row, including the matched one; for example,
	 * with checkAddressId "7" and ids "3" and "7", row "7" is checked and both rows get flag 0.
	 */
	private void setCheck() {
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).getId().equals(checkAddressId)) {
				mData.get(i).setChecked(true);
			}
			if (!checkAddressId.equals("-1")) {// 不是-1的时候，就已经选择了，作为一个标志
				mData.get(i).setDefaultFlag(0);
			}
		}
	}

	/**
	 * 删除地址
	 * 
	 * @param postion
	 * @param Id
	 */
	private void deleteAddressById(final int postion, String Id) {
		Util.showProgressDialog(this, context.getString(R.string.tips),
				context.getString(R.string.req_data_please_later));
		HttpInterfaceImpl.getInstance().deleteAddressById(this, Id,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);

						try {
							JSONObject jsonObject = new JSONObject(
									messageString);
							int resCode = jsonObject.getInt("resCode");
							// Only this code counts as deleted; the row at the captured position
							// is then removed locally rather than reloading the list.
							if (resCode == 102221) {
								mData.remove(postion);
								adapter.notifyDataSetChanged();
								// 没有地址时显示空布局
								if (mData.size() == 0) {
									mEmptyLyaout.setVisibility(View.VISIBLE);

								}
								Util.toastMessage(
										UtopAddressActivity.this,
										context.getString(R.string.dele_success));
							} else {
								Util.toastMessage(UtopAddressActivity.this,
										context.getString(R.string.dele_fail));

							}

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only closes the dialog, with no toast and no change to
						// the list.
						Util.dismissDialog();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			// 当不选择时候，这里返回的值，将设置为默认值
			if (mData.size() == 1 && mData.get(0).getIsChecked()) {// 只有一个已选中的地址时，返回该地址
				Intent intent = new Intent(this,
						UtopGoodsConfirmActivity.class);
				mData.get(0).setChecked(true);
				intent.putExtra("info", mData.get(0));
				setResult(RESULT_OK, intent);
			} else if (mData.size() == 0) {
				Intent intent = new Intent(this,
						UtopGoodsConfirmActivity.class);
				AddressInfo value = null;
				intent.putExtra("info", value);
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.add_address_btn:
			Intent intent = new Intent(this, UtopAddAddressActivity.class);
			// 10001 links this launch to the refresh check in onActivityResult; row edits use the
			// same code.
			startActivityForResult(intent, 10001);
			break;
		case R.id.selectbutton:
			// 这就是你选中的地址了。
			int pos = (Integer) v.getTag(); // 你点击的位置
			Intent intent1 = new Intent(this, UtopGoodsConfirmActivity.class);
			mData.get(pos).setChecked(true);
			intent1.putExtra("info", mData.get(pos));
			setResult(RESULT_OK, intent1);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Applies the same return rule as the back image, then still passes the key on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 当不选择时候，这里返回的值，将设置为默认值
			if (mData.size() == 1 && mData.get(0).getIsChecked()) {// 只有一个已选中的地址时，返回该地址
				Intent intent = new Intent(this,
						UtopGoodsConfirmActivity.class);
				mData.get(0).setChecked(true);
				intent.putExtra("info", mData.get(0));
				setResult(RESULT_OK, intent);
			} else if (mData.size() == 0) {
				Intent intent = new Intent(this,
						UtopGoodsConfirmActivity.class);
				AddressInfo value = null;
				intent.putExtra("info", value);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 请求结果码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload happens only for request 10001 with RESULT_OK and an "isrefresh" extra that is
		// true.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10001) {// 来自地址刷新
				if (data != null) {
					boolean value = data.getBooleanExtra("isrefresh", false);
					if (value) {
						getData();// 刷新数据
					}
				}
			}
		}
	}

	/**
	 * Converts using the screen density: 90 dp on a 2.0-density screen gives 180 px, and the
	 * result is truncated to an int.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 进入修改地址界面
		AddressInfo info = mData.get(position);
		Intent intent = new Intent(this, UtopAddAddressActivity.class);
		intent.putExtra("edit", true);
		intent.putExtra("info", info);
		startActivityForResult(intent, 10001);
	}

}
