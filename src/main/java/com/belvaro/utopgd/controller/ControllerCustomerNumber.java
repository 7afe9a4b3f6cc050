/*
 * Keeps the customer-service phone number in the app's private SharedPreferences file DB_NUMBER.
 * init asks the server for the number and saves it only when resCode is 10361. getCustomerNumber
 * reads the stored value, or a fixed default until a save has happened.
 */
package com.belvaro.utopgd.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.util.HttpInterfaceImpl;

import org.json.JSONObject;

public class ControllerCustomerNumber {

	/**
	 * Created on the first getInstance call, and later calls return it and ignore their context
	 * argument.
	 */
	private static ControllerCustomerNumber instance;

	private ControllerCustomerNumber(Context context) {
		this.context = context;
	}

	Context context;

	/**
	 * 获取单例
	 */
	public static ControllerCustomerNumber getInstance(Context context) {
		if (instance == null) {
			instance = new ControllerCustomerNumber(context);
		}
		return instance;
	}

	/**
	 * 查询后台客服电话，并将电话储存至本地
	 */
	public void init() {
		HttpInterfaceImpl.getInstance().queryFBPhoneNumber(context, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A missing resCode or fbPhoneNumber throws here, which skips the save.
				try {
					JSONObject jObject = new JSONObject(responseInfo.result);
					int resCode = jObject.getInt("resCode");
					if (resCode == 10361)
						saveCustomerNumber(jObject.getString("fbPhoneNumber"));
				} catch (Exception e) {
					// 失败时沿用默认号码
				}
			}
		});
	}

	/**
	 * 保存客服电话
	 */
	private void saveCustomerNumber(String number) {
		SharedPreferences preferences = context.getSharedPreferences("DB_NUMBER", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("number", number);
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 获取客服电话号码
	 */
	public String getCustomerNumber() {
		SharedPreferences preferences = context.getSharedPreferences("DB_NUMBER", Context.MODE_PRIVATE);
		// Must use the same file name and key as saveCustomerNumber, or the saved number is never
		// found.
		return preferences.getString("number", "01234567890");
	}

}
