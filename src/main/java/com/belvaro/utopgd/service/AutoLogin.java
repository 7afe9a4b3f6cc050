/*
 * Signs the user in again from the login name and password saved under the userInfo preferences. A
 * success code marks the session logged in, stores the returned user ID and token, broadcasts the
 * person-update action, and may refresh or close the calling screen. Missing credentials, any
 * other code or a network error clear the login flag and can open the login dialog. Each of these
 * paths dismisses the progress dialog through Util.
 */
package com.belvaro.utopgd.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.UTopgdMainActivity;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.execclass.UserInfoUtil;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.HttpInterfaceImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用已保存的账号密码自动登录
 */
public class AutoLogin {

	Context context;
	/**
	 * A nonzero id lets a successful sign-in finish the calling Activity and lets a failed one
	 * show the login dialog; zero keeps both silent.
	 */
	int id;

	/**
	 * Held in fields so the asynchronous callback can pass the same credentials on to
	 * saveLoginInfo and saveUserInfo.
	 */
	String loginName;
	String password;
	private String PERON_INFO_ACTION = "android.person.update";

	public AutoLogin(Context context, int id) {
		this.context = context;
		this.id = id;
	}

	public void signIn() {

		loginName = SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "loginName");
		password = SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "password");
		if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
			HttpInterfaceImpl.getInstance().signIn(context, loginName, password, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> acceptInfo) {
					String msgString = acceptInfo.result;
					Log.e("Autologn", "login msgString===" + msgString);

					try {
						JSONObject jObject = new JSONObject(msgString);

						// Any other resCode goes to toSignIn. A reply missing resCode, userID or
						// token throws JSONException, which is printed and then only dismisses the
						// dialog.
						if (jObject.getInt("resCode") == 10121) {
							ProjectConfig.getInstence().setLogin(true);
							String userID = jObject.getString("userID");
							String token = jObject.getString("token");
							// These casts need the context to be an Activity on this path.
							SharedPreferencesConfig.saveLoginInfo((Activity) context, userID, loginName, password, token, SharedPreferencesConfig.getLocationCityCode((Activity) context));

							new UserInfoUtil(context).saveUserInfo(jObject, loginName, password);

							Intent intent = new Intent(PERON_INFO_ACTION);
							context.sendBroadcast(intent);

							// The mine fragment reloads only when the context is the main activity
							// and the global refresh flag is set.
							if (ProjectConfig.isRefresh && context instanceof UTopgdMainActivity) {
								((UTopgdMainActivity) context).utopgdMineFragment.initData();
							}

							if (id != 0) {
								((Activity) context).finish();
							}
						} else {
							toSignIn();
						}
						Util.dismissDialog();
					} catch (JSONException e) {
						e.printStackTrace();
						Util.dismissDialog();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ProjectConfig.getInstence().setLogin(false);
					toSignIn();
					Util.dismissDialog();
				}
			});
		} else {
			Util.dismissDialog();
			toSignIn();
		}
	}

	private void toSignIn() {
		ProjectConfig.getInstence().setLogin(false);
		if (id != 0) {
			LoginDialog loginDialog = new LoginDialog(context, null);
			loginDialog.show();
		}

	}
}
