/*
 * Serializes string maps to JSON with Gson for request headers and bodies, and parses JSON back
 * into objects. The _get variants URL-encode the JSON as UTF-8 and prefix it with "?header=" or
 * "&body=", so a GET query is built by appending the header piece and then the body piece. The
 * _post variants return the raw JSON. A null map gives an empty string in all four.
 */
package com.belvaro.utopgd.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONTools {


	// 将对象转换成json字符串
	public static String JSONToStrHeader_get(Map<String, String> params) {

		// A new Gson is built on every call. Complex map key serialization only changes output for
		// non-string keys, so String keys still produce a plain JSON object.
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

		String UrlMsg = "";
		if(params != null){
			String paramHeader = gson.toJson(params);
			try {
				// For example, {"a":"1"} becomes "?header=%7B%22a%22%3A%221%22%7D".
				UrlMsg += "?header=" + URLEncoder.encode(paramHeader,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return UrlMsg;
	}


	// 将对象转换成json字符串
	public static String JSONToStrHeader_post(Map<String, String> params) {

		Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

		String UrlMsg = "";
		if(params != null) {
			String paramHeader = gson.toJson(params);

			UrlMsg += paramHeader;
		}

		return UrlMsg;
	}
	// 将对象转换成json字符串
	public static String JSONToStrBody_get(Map<String, String> params) {

		Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

		String UrlMsg = "";
		if(params != null){
			String paramBody = gson.toJson(params);
			try {
				// Because this piece starts with "&", it forms a valid query only when appended
				// after the "?header=..." piece.
				UrlMsg += "&body=" + URLEncoder.encode(paramBody,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return UrlMsg;
	}

	public static String JSONToStrBody_post(Map<String, String> params) {

		Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

		String UrlMsg = "";
		if(params != null) {
			String paramBody = gson.toJson(params);

			UrlMsg += paramBody;
		}


		return UrlMsg;
	}


	//JSONObject 转 对象
   public static <T> T  JsonObjectToBean(String value,Class<T> t){
		// A malformed string makes Gson throw JsonSyntaxException, and nothing here catches it.
		Gson
				gson = new Gson();
		T
			list = gson.fromJson(value, t);

		return  list;
	}

	//根据JSONArray 转 List
	public static <T> List<T> getJSONToList( JSONArray jsonArray, Class<T> tClass){
		// Each element is read with getString, so object elements are passed on as JSON text and
		// parsed one at a time. An element whose getString throws is skipped, which leaves the
		// list shorter than the array.
		List<T> list = new ArrayList<T>();
		for(int i=0;i<jsonArray.length();i++){
			try {
				String jsonShop = jsonArray.getString(i);
				T  bankCardBean =	JsonObjectToBean(jsonShop, tClass);
				list.add(bankCardBean);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return  list;

	}




}
