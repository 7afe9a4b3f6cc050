/*
 * Turns a login response JSON into a UserInfo and saves the login credentials and token to shared
 * preferences. It then replaces the locally stored user record with the new one. Callers get back
 * the built UserInfo, or null if a read fails.
 */
package com.belvaro.utopgd.execclass;

import android.content.Context;

import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.UserInfoOperator;
import com.belvaro.utopgd.model.UserInfo;
import com.belvaro.utopgd.other.activity.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUtil {

	Context context;
	UserInfoOperator userInfoOperator;

	public UserInfoUtil(Context context) {
		this.context = context;
		userInfoOperator = new UserInfoOperator(context);
	}

	/**
	 * jObject must contain every key read below, because getString throws JSONException on the
	 * first missing key. All reads happen before any save, so in that case nothing is stored and
	 * null is returned.
	 */
	public UserInfo saveUserInfo(JSONObject jObject, String loginName, String password) {
		try {
			String userID = jObject.getString("userID");
			// Most text fields pass through Util.checkNull; userID, sex, userMobile and token are
			// used exactly as read.
			String userLogo = Util.checkNull(jObject.getString("userLogo"));
			String nickName = Util.checkNull(jObject.getString("nickName"));
			String sex = jObject.getString("sex");
			String villageName = Util.checkNull(jObject.getString("villageName"));
			String userAddress = Util.checkNull(jObject.getString("userAddress"));
			String provinceName = Util.checkNull(jObject.getString("provinceName"));
			String cityName = Util.checkNull(jObject.getString("cityName"));
			String areaName = Util.checkNull(jObject.getString("areaName"));
			String provinceCode = Util.checkNull(jObject.getString("provinceCode"));
			String cityCode = Util.checkNull(jObject.getString("cityCode"));
			String areaCode = Util.checkNull(jObject.getString("areaCode"));
			String userMobile = jObject.getString("userMobile");
			String token = jObject.getString("token");

			// Passes the currently stored location city code back in along with the new login
			// values.
			SharedPreferencesConfig.saveLoginInfo(context, userID, loginName, password, token, SharedPreferencesConfig.getLocationCityCode(context));

			UserInfo userInfo = new UserInfo();
			userInfo.setUserID(userID);
			userInfo.setLoginName(loginName);
			userInfo.setPassword(password);
			userInfo.setUserLogo(userLogo);
			userInfo.setNickName(nickName);
			userInfo.setSex(sex);
			userInfo.setVillageName(villageName);
			userInfo.setUserAddress(userAddress);
			userInfo.setProvinceName(provinceName);
			userInfo.setCityName(cityName);
			userInfo.setAreaName(areaName);
			userInfo.setProvinceCode(provinceCode);
			userInfo.setCityCode(cityCode);
			userInfo.setAreaCode(areaCode);
			userInfo.setUserMobile(userMobile);
			userInfo.setToken(token);

			// The stored user info is cleared first, and then the new record is added.
			userInfoOperator.deleteUserInfo();
			userInfoOperator.add(userInfo);

			return userInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	
}
