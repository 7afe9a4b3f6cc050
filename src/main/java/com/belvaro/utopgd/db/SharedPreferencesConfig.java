/*
 * Static helpers that read and write small values kept in named SharedPreferences files instead of
 * the SQLite database. Each setter opens its file in private mode, puts its keys and calls commit,
 * which writes to disk before returning. Login details, the chosen address, the located city,
 * house settings, step counters and a last-visit timestamp each live in their own file. Generic
 * getters and setters take the file name and key from the caller. isDayFirst reads the timestamp
 * written by saveVisitTime and compares only the calendar day.
 */
package com.belvaro.utopgd.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.belvaro.utopgd.controller.ControllerCityArea;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SharedPreferencesConfig {

	/**
	 * SimpleDateFormat keeps mutable state, so each thread gets its own instance through
	 * ThreadLocal; this one holds the full timestamp used by saveVisitTime and toDate.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};
	
	/**
	 * Day-only pattern used by isDayFirst to reduce both timestamps to the same precision before
	 * comparing them.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};
	
	//save loginInfo in sharedPreferneces
	public static void saveLoginInfo(Context context,String userID,String loginName,String password,String token,String cityCode){
		// All five values go into the "userInfo" file, overwriting any earlier login; later reads
		// of userID, token, cityCode, loginName and password come from here.
		SharedPreferences sharedPre =context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putString("userID", userID);
		editor.putString("loginName", loginName);
		editor.putString("password", password);
		editor.putString("token", token);
		editor.putString("cityCode", cityCode);
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}
	
	//getUserMobile
	public static String getUserMobile(Context context){
		SharedPreferences sharedPre =context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
		// Returns the value stored under the loginName key, or "" before any login has been saved.
		String userID=sharedPre.getString("loginName", "");
		return userID;
	}
	
	//getUserPassword
	public static String getUserPassword(Context context){
		SharedPreferences sharedPre =context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
		String userID=sharedPre.getString("password", "");
		return userID;
	}
	
	//save userAddress in sharedPreferneces
	public static void saveUserAddress(Context context,String cityCode,String cityName,String address){
		// Each field is written only when non-empty, so passing null or "" for one of them keeps
		// the value saved earlier.
		SharedPreferences sharedPre =context.getSharedPreferences("userAddress", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		if(!TextUtils.isEmpty(cityCode)){
			editor.putString("cityCode", cityCode);
		}
		if(!TextUtils.isEmpty(cityName)){
			editor.putString("cityName", cityName);
		}
		if(!TextUtils.isEmpty(address)){
			editor.putString("address", address);
		}
		editor.commit();
	}
	
	//save locationAddress in sharedPreferneces
	public static void saveLocationAddress(Context context,String cityCode,String cityName){
		// Uses a file separate from userAddress, so the located city and the user's chosen city
		// are stored apart.
		SharedPreferences sharedPre =context.getSharedPreferences("DB_LOCATION", context.MODE_PRIVATE);
		String newCityCode=sharedPre.getString("cityCode", "-1");
		SharedPreferences.Editor editor = sharedPre.edit();
		if(!TextUtils.isEmpty(cityCode)){
			editor.putString("cityCode", cityCode);
		}
		if(!TextUtils.isEmpty(cityName)){
			editor.putString("cityName", cityName);
		}
		editor.commit();
		// ControllerCityArea receives the cityCode argument as given, even when it was empty and
		// therefore not stored above.
		new ControllerCityArea(context).resetArea(cityCode);
	}
	
	//getLocationCityCode
	public static String getLocationCityCode(Context context){
		SharedPreferences sharedPre =context.getSharedPreferences("DB_LOCATION", context.MODE_PRIVATE);
		// Falls back to a fixed code when no location has ever been saved.
		String userID=sharedPre.getString("cityCode", "510100");
		return userID;
	}
	   
	//save appUrl
	public static void saveAppUrl(Context context,String serviceUrl){
		SharedPreferences sharedPre =context.getSharedPreferences("appUrl", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putString("serviceUrl", serviceUrl);
		editor.commit();
	}
	
	public static void saveCSPhone(Context context,String CSPhone){
		SharedPreferences sharedPre =context.getSharedPreferences("CSPhone", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putString("CSPhone", CSPhone);
		editor.commit();
	}
	
	public static String getCSPhone(Context context){
		SharedPreferences sharedPre =context.getSharedPreferences("CSPhone", context.MODE_PRIVATE);
		String userID=sharedPre.getString("CSPhone", "");
		return userID;
	}
	
	//getUserID
	public static String getUserID(Context context){
		SharedPreferences sharedPre =context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
		String userID=sharedPre.getString("userID", "");
		return userID;
	}
	
	//getToken
	public static String getToken(Context context){
		SharedPreferences sharedPre =context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
		String token =sharedPre.getString("token", "");
		// A stored literal text "null" is treated as no token, so a saved "null" returns "".
		if(token==null || "null".equals(token))
			token="";
		return token;
	}
	
	//getCityCode
	public static String getCityCode(Context context){
		SharedPreferences sharedPre =context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
		String cityCode =sharedPre.getString("cityCode", "");
		// Same rule as getToken: the text "null" comes back as "".
		if(cityCode==null || "null".equals(cityCode))
			cityCode="";
		return cityCode;
	}
	
	//save myHouse in sharedPreferneces
	public static void saveMyHouse(Context context,int houseSpec,int houseType,int decor,int decorGrade){
		// Writes all four house settings together as ints in the "myHouse" file.
		SharedPreferences sharedPre =context.getSharedPreferences("myHouse", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putInt("houseSpec", houseSpec);
		editor.putInt("houseType", houseType);
		editor.putInt("decor", decor);
		editor.putInt("decorGrade", decorGrade);
		editor.commit();
	}
	
	//get an int value from myHouse
	public static int getSharedPreferencesIntMyHouse(Context context,String key){
		int value=0;
		SharedPreferences sharedPre =context.getSharedPreferences("myHouse", context.MODE_PRIVATE);
		
		if(sharedPre==null){
			saveMyHouse(context, 0, 0, 0, 0);
		}
		
		// A key that was never written reads as 0.
		value=sharedPre.getInt(key, 0);
		return value;
	}
	
	/**
	 * Overwrites one int key in "myHouse" and leaves the others unchanged.
	 */
	public static void saveObjectMyHouse(Context context,String key,int value){
		SharedPreferences sharedPre =context.getSharedPreferences("myHouse", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * Generic string read: the caller names both the preferences file and the key, and a missing
	 * key yields "".
	 */
	public static String getSharedPreferencesValue(Context context,String object,String key){
		String value="";
		SharedPreferences sharedPre =context.getSharedPreferences(object, context.MODE_PRIVATE);
		value=sharedPre.getString(key, "");
		return value;
	}
	
	
	/**
	 * Generic int read from any named file; a missing key yields 0.
	 */
	public static int getSharedPreferencesInt(Context context,String object,String key){
		int value=0;
		SharedPreferences sharedPre =context.getSharedPreferences(object, context.MODE_PRIVATE);
		value=sharedPre.getInt(key, 0);
		return value;
	}
	/**
	 * Generic string write to any named file, replacing a previous value under the same key.
	 */
	public static void saveObjectInfo(Context context,String object,String key,String value){
		SharedPreferences sharedPre =context.getSharedPreferences(object, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Generic int write; the value is stored with putInt, so read it back with
	 * getSharedPreferencesInt, not the string getter.
	 */
	public static void saveObjectInfoInt(Context context,String object,String key,int value){
		SharedPreferences sharedPre =context.getSharedPreferences(object, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	//save theStep in sharedPreferneces
	public static void saveTheStep(Context context,int theStep){
		// Keeps one int under the key "theStep" in its own file; getTheStep returns 0 until this
		// has run.
		SharedPreferences sharedPre =context.getSharedPreferences("theStep", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putInt("theStep", theStep);
		editor.commit();
	}
	
	//get theStep in sharedPreferneces
	public static int getTheStep(Context context){
		int theStep=0;
		SharedPreferences sharedPre =context.getSharedPreferences("theStep", context.MODE_PRIVATE);
		theStep=sharedPre.getInt("theStep", 0);
		return theStep;
	}
	
	//theAppFirst in sharedPreferneces
	public static void saveTheAppFirst(Context context,int theStep){
		// Stores the argument under the key "theAppFirst"; getTheAppFirst returns 0 until it has
		// been saved.
		SharedPreferences sharedPre =context.getSharedPreferences("theAppFirst", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putInt("theAppFirst", theStep);
		editor.commit();
	}
	
	//get theAppFirst in sharedPreferneces
	public static int getTheAppFirst(Context context){
		int theAppFirst=0;
		SharedPreferences sharedPre =context.getSharedPreferences("theAppFirst", context.MODE_PRIVATE);
		theAppFirst=sharedPre.getInt("theAppFirst", 0);
		return theAppFirst;
	}
	
	/**
	 * Records the current time in the full timestamp pattern, which is the same pattern toDate
	 * parses back in isDayFirst.
	 */
	public static void saveVisitTime(Context context){
		SharedPreferences sharedPre = context.getSharedPreferences("AD_DB", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putString("visit_time", dateFormater.get().format(new Date()));
		editor.commit();
	}
	
	/**
	 * Returns true unless the stored visit falls on today's date; it only reads, so the caller has
	 * to run saveVisitTime to mark the day as seen.
	 */
	public static boolean isDayFirst(Context context){
		boolean isFirst = true ;
		SharedPreferences sharedPre = context.getSharedPreferences("AD_DB", context.MODE_PRIVATE);
		// When no visit has been saved, a fixed default timestamp is used, and it lies on a day
		// other than today.
		String sdate =sharedPre.getString("visit_time", "2014-10-01 00:00:01");
		Log.i("DATE",sdate);
		Date time=toDate(sdate);
		Date today = new Date();
		// A timestamp that cannot be parsed leaves time null, and the method then returns true.
		if(time!=null){
			String nowDate = dateFormater2.get().format(today);
			String timeDate = dateFormater2.get().format(time);
			// Only the yyyy-MM-dd parts are compared, so a visit at 23:59 and a check at 00:01 the
			// next day differ and give true, while two visits on the same day give false.
			if(nowDate.equals(timeDate))
				isFirst=false;
		}
		return isFirst;
	}
	/**
	 * Parses with the full timestamp pattern and returns null instead of throwing when the text
	 * does not match.
	 */
	public static Date toDate(String sdate) {
        Date date = null;
        try {
            date = dateFormater.get().parse(sdate);
        } catch (ParseException e) {
        }
        return date;
    }
}
