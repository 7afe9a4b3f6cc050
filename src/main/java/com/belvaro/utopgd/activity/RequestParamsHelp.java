/*
 * Builds the common request header from five fields: user ID, command ID, OS type, token and
 * location city code. The values are read fresh from SharedPreferencesConfig and ProjectConfig on
 * every call, so a changed token or city applies to the next request. The methods differ only in
 * output: a GET-encoded string, the raw map, or a POST-encoded string.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;

import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.util.JSONTools;

import java.util.HashMap;
import java.util.Map;

//请求通用参数封装 
public class RequestParamsHelp {
	
	Context context;
	public RequestParamsHelp(Context context){
		this.context = context;
	}
	
	//一般的get请求开 
	public String getRequestHeaderByString( String cmdID) {
		// A HashMap keeps no key order, so the encoder receives the fields in no fixed order.
		Map<String, String> params_Header = new HashMap<String, String>();
		params_Header.put("userID", String.valueOf(SharedPreferencesConfig.getUserID(context)));
		params_Header.put("cmdID", cmdID);
		params_Header.put("deviceType",ProjectConfig.getInstence().getOSType());
		params_Header.put("token",SharedPreferencesConfig.getToken(context));
		params_Header.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		String strHeader = JSONTools.JSONToStrHeader_get(params_Header);
		return strHeader;
	}
	
	//一般的get请求开 
	public Map<String, String> getRequestHeaderByMap( String cmdID) {
		Map<String, String> params_Header = new HashMap<String, String>();
		params_Header.put("userID", String.valueOf(SharedPreferencesConfig.getUserID(context)));
		params_Header.put("cmdID", cmdID);
		params_Header.put("deviceType",ProjectConfig.getInstence().getOSType());
		params_Header.put("token",SharedPreferencesConfig.getToken(context));
		params_Header.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		// Returns a new mutable map, so callers may add fields without affecting later calls.
		return params_Header;
	}
	
	//一般的post请求开
	public String postRequestHeader( String cmdID	) {
		Map<String, String>  params_Header = new HashMap<String, String> ();
		params_Header.put("userID", String.valueOf(SharedPreferencesConfig.getUserID(context)));
		params_Header.put("cmdID", cmdID);
		params_Header.put("deviceType",ProjectConfig.getInstence().getOSType());
		params_Header.put("token",SharedPreferencesConfig.getToken(context));
		params_Header.put("cityCode",SharedPreferencesConfig.getLocationCityCode(context));
		
		String  strHeader =JSONTools.JSONToStrHeader_post(params_Header);
		
		return strHeader;
	}
	
}
