/*
 * Reads and writes user profile rows in the T_UserInfo table of TESTDB, one column per UserInfo
 * field, with userID as the key for lookups and updates. The single-row add and update build a
 * ContentValues from the object's getters. The list forms loop over those single-row calls and add
 * up each result. Each operation takes a connection from SQLiteUtil into the shared db field and
 * closes it before returning.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utopgd.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 用户信息表操作类
 * 
 */
public class UserInfoOperator
{
	/**
	 * Helper created in the constructor; all methods get their connections through it.
	 */
	private SQLiteUtil sqlite;
	private static final String DBNAME = "TESTDB";
	private static final String TABLENAME = "T_UserInfo";
	private static final int VERSION = 1;
	/**
	 * Connection of the call in progress; each method reassigns and closes it, so it is never
	 * reused across calls.
	 */
	private SQLiteDatabase db;
	
	public UserInfoOperator(Context context)
	{
		// Only builds the helper; the database is opened lazily by each method.
		sqlite = new SQLiteUtil(context, DBNAME);
	}
	
	/**
	 * 增加单条数据
	 * 
	 * @param userInfo
	 * @return
	 */
	public long add(UserInfo userInfo){
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userID", userInfo.getUserID());
		values.put("loginName", userInfo.getLoginName());
		values.put("password", userInfo.getPassword());
		values.put("userLogo", userInfo.getUserLogo());
		values.put("nickName", userInfo.getNickName());
		values.put("sex", userInfo.getSex());
		values.put("villageName", userInfo.getVillageName());
		values.put("userAddress", userInfo.getUserAddress());
		values.put("provinceName", userInfo.getProvinceName());
		values.put("cityName", userInfo.getCityName());
		values.put("areaName", userInfo.getAreaName());
		values.put("provinceCode", userInfo.getProvinceCode());
		values.put("cityCode", userInfo.getCityCode());
		values.put("areaCode", userInfo.getAreaCode());
		values.put("userMobile", userInfo.getUserMobile());
		values.put("token", userInfo.getToken());
		// insert returns the new row ID, or -1 if the insert failed.
		long result = db.insert(TABLENAME, null, values);
		db.close();
		return result;
	}

	/**
	 * 增加多条数据
	 * 
	 * @param userInfos
	 * @return
	 */
	public long add(List<UserInfo> userInfos){
		// Sums the row IDs returned by each single insert. For example, new rows 7 and 8 give 15,
		// and every failure adds -1. Each user is inserted with its own connection.
		long result = 0;
		for(UserInfo userInfo : userInfos){
			result += add(userInfo);
		}
		return result;
	}
	
	/**
	 * 查询所有数据
	 * 
	 * @return
	 */
	public List<UserInfo> select(){
		// Stays null when the table is empty, so callers get null instead of an empty list.
		List<UserInfo> userInfos = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor =db.query(TABLENAME, null, null, null, null, null, null);
		 while(cursor.moveToNext()){
			 if(userInfos==null) userInfos= new ArrayList<UserInfo>();
			 UserInfo userInfo = new UserInfo();
			 userInfo.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
			 userInfo.setLoginName(cursor.getString(cursor.getColumnIndex("loginName")));
			 userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			 userInfo.setUserLogo(cursor.getString(cursor.getColumnIndex("userLogo")));
			 userInfo.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
			 userInfo.setSex(cursor.getString(cursor.getColumnIndex("sex")));
			 userInfo.setVillageName(cursor.getString(cursor.getColumnIndex("villageName")));
			 userInfo.setUserAddress(cursor.getString(cursor.getColumnIndex("userAddress")));
			 userInfo.setProvinceName(cursor.getString(cursor.getColumnIndex("provinceName")));
			 userInfo.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
			 userInfo.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
			 userInfo.setProvinceCode(cursor.getString(cursor.getColumnIndex("provinceCode")));
			 userInfo.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
			 userInfo.setAreaCode(cursor.getString(cursor.getColumnIndex("areaCode")));
			 userInfo.setUserMobile(cursor.getString(cursor.getColumnIndex("userMobile")));
			 userInfo.setToken(cursor.getString(cursor.getColumnIndex("token")));
			 userInfos.add(userInfo);
		 }
		 cursor.close();
		 db.close();
		 return userInfos;
	}
	
	/**
	 * 根据userid查询数据
	 * 
	 * @param userID
	 * @return
	 */
	public UserInfo select(String userID){
		UserInfo userInfo = null;
		db = sqlite.getReadableDatabase();
		// userID is bound as a selection argument. A null userID makes the binding throw
		// IllegalArgumentException.
		Cursor cursor =db.query(TABLENAME, null, "userID=?", new String[]{userID}, null, null, null);
		 // Reads only the first matching row; the result stays null when no row has this userID.
		 if(cursor.moveToNext()){
			userInfo = new UserInfo();
			userInfo.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
			 userInfo.setLoginName(cursor.getString(cursor.getColumnIndex("loginName")));
			 userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			 userInfo.setUserLogo(cursor.getString(cursor.getColumnIndex("userLogo")));
			 userInfo.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
			 userInfo.setSex(cursor.getString(cursor.getColumnIndex("sex")));
			 userInfo.setVillageName(cursor.getString(cursor.getColumnIndex("villageName")));
			 userInfo.setUserAddress(cursor.getString(cursor.getColumnIndex("userAddress")));
			 userInfo.setProvinceName(cursor.getString(cursor.getColumnIndex("provinceName")));
			 userInfo.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
			 userInfo.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
			 userInfo.setProvinceCode(cursor.getString(cursor.getColumnIndex("provinceCode")));
			 userInfo.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
			 userInfo.setAreaCode(cursor.getString(cursor.getColumnIndex("areaCode")));
			 userInfo.setUserMobile(cursor.getString(cursor.getColumnIndex("userMobile")));
			 userInfo.setToken(cursor.getString(cursor.getColumnIndex("token")));
		 }
		 cursor.close();
		 db.close();
		return userInfo;
	}
	
	/**
	 * 修改数据
	 * 
	 * @param userInfo
	 */
	public long update(UserInfo userInfo){
		// userID is left out of the values, so the key is never changed. Every other column is
		// overwritten, and a getter that returns null writes null into its column.
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("loginName", userInfo.getLoginName());
		values.put("password", userInfo.getPassword());
		values.put("userLogo", userInfo.getUserLogo());
		values.put("nickName", userInfo.getNickName());
		values.put("sex", userInfo.getSex());
		values.put("villageName", userInfo.getVillageName());
		values.put("userAddress", userInfo.getUserAddress());
		values.put("provinceName", userInfo.getProvinceName());
		values.put("cityName", userInfo.getCityName());
		values.put("areaName", userInfo.getAreaName());
		values.put("provinceCode", userInfo.getProvinceCode());
		values.put("cityCode", userInfo.getCityCode());
		values.put("areaCode", userInfo.getAreaCode());
		values.put("userMobile", userInfo.getUserMobile());
		values.put("token", userInfo.getToken());
		// update returns how many rows changed, 0 when no stored row has this userID.
		long result = db.update(TABLENAME, values, "userID=?", new String[]{userInfo.getUserID()+""});
		db.close();
		return result;
	}
	
	/**
	 * 根据userid更新
	 * @param userID
	 */
	public long update(String userID, HashMap<String, String> where){
		// Each map entry becomes a column=value pair in the update, so only the named columns
		// change. For example, a map holding token=abc rewrites just the token column of that
		// user's row. An empty map leaves ContentValues empty, which SQLiteDatabase.update rejects
		// with IllegalArgumentException. A key that is not a column makes SQLite fail.
		db = sqlite.getWritableDatabase();
		Set<String> keySet = where.keySet();
		ContentValues values = new ContentValues();
		for (String s : keySet) {
			values.put(s, where.get(s));
		}
		long result = db.update(TABLENAME, values, "userID=?", new String[]{userID});
		db.close();
		return result;
	}
	
	/**
	 * 更新多条数据
	 * 
	 * @param userInfos
	 */
	public long update(List<UserInfo> userInfos){
		// Sums the changed-row counts of the single updates. Three users that each have a stored
		// row give 3, and a user with no matching row adds 0.
		long result = 0;
		for(UserInfo userInfo : userInfos){
			result += update(userInfo);
		}
		return result;
	}
	
	/**
	 * 删除UserInfo表数据
	 */
	public long deleteUserInfo() {
		db = sqlite.getWritableDatabase();
		// With no where clause every user row is removed; the value returned is whatever delete
		// reports.
		long result = db.delete(TABLENAME, null, null);
		db.close();
		return result;
	}
	

}
