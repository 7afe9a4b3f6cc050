/*
 * Stores and reads supervisor records in the T_MySupervisor table of the TESTDB database, mapping
 * each UTopSupervisor field to a column of the same name. The two list-valued fields, authzs and
 * supervisorImagesPath, are written as Gson JSON text and parsed back through TypeToken types on
 * read. Each operation takes a connection from the SQLiteUtil helper into the shared db field and
 * closes it before returning, so no connection stays open between calls.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvaro.utopgd.model.UTopSupervisor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 修约师
 * 
 */
public class T_UTopSupervisor
{
	/**
	 * Helper built once per instance; every method gets its connection through it.
	 */
	private SQLiteUtil sqlite;
	private static final String DBNAME = "TESTDB";
	private static final String TABLENAME = "T_MySupervisor";
	private static final int VERSION = 1;
	/**
	 * Holds only the connection of the call in progress; each method reassigns it and closes it
	 * before returning.
	 */
	private SQLiteDatabase db;
	
	/**
	 * Only creates the helper for TESTDB; no connection is opened until a method runs.
	 */
	public T_UTopSupervisor(Context context)
	{
		sqlite = new SQLiteUtil(context, DBNAME);
	}
	public long add(UTopSupervisor supervisor){
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("supervisorId", supervisor.getSupervisorId());
		values.put("supervisorLogoUrl", supervisor.getSupervisorLogoUrl());
		values.put("nickName", supervisor.getNickName());
		// Gson turns the list into JSON text so it fits one column. A null list is written as the
		// text null, which Gson parses back to null on select.
		values.put("authzs", new Gson().toJson(supervisor.getAuthzs()));
		values.put("experience", supervisor.getExperience());
		values.put("address", supervisor.getAddress());
		values.put("supervisorLevel", supervisor.getSupervisorLevel());
		values.put("collectPoints", supervisor.getCollectPoints());
		values.put("browsePoints", supervisor.getBrowsePoints());
		values.put("description", supervisor.getDescription());
		values.put("phoneNo", supervisor.getPhoneNo());
		values.put("mobileNo", supervisor.getMobileNo());
		values.put("supervisorImagesPath", new Gson().toJson(supervisor.getSupervisorImagesPath()));
		values.put("supervisorWorks", supervisor.getSupervisorWorks());
		// insert returns the new row ID, or -1 when the row could not be inserted.
		long result = db.insert(TABLENAME, null, values);
		db.close();
		return result;
	}
	/**
	 * Inserts one supervisor at a time, each with its own open and close, and adds up the returned
	 * row IDs. For example, rows given IDs 4 and 5 return 9, and each failed row contributes -1.
	 */
	public long add(List<UTopSupervisor> supervisors){
		long result = 0;
		for(UTopSupervisor supervisor :supervisors){
			result+= add(supervisor);
		}
		return result;
	}
	/**
	 * Returns null rather than an empty list when the table has no rows, because the list is
	 * created only when the first row is read.
	 */
	public List<UTopSupervisor> select(){
		List<UTopSupervisor> supervisors = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor =db.query(TABLENAME, null, null, null, null, null, null);
		 while(cursor.moveToNext()){
			 if(supervisors==null) supervisors= new ArrayList<UTopSupervisor>();
			 UTopSupervisor supervisor = new UTopSupervisor();
			 supervisor.setSupervisorId(cursor.getInt(cursor.getColumnIndex("supervisorId")));
			 supervisor.setSupervisorLogoUrl(cursor.getString(cursor.getColumnIndex("supervisorLogoUrl")));
			 supervisor.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
			 // The TypeToken keeps the generic element type, so Gson builds maps whose values are
			 // Integer instead of its default numeric type.
			 List<Map<String,Integer>> authzs = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("authzs")), new TypeToken<List<Map<String,Integer>>>() {}.getType()); 
			 supervisor.setAuthzs(authzs);
			 supervisor.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
			 supervisor.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			 supervisor.setSupervisorLevel(cursor.getFloat(cursor.getColumnIndex("supervisorLevel")));
			 supervisor.setCollectPoints(cursor.getInt(cursor.getColumnIndex("collectPoints")));
			 supervisor.setBrowsePoints(cursor.getInt(cursor.getColumnIndex("browsePoints")));
			 supervisor.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			 supervisor.setPhoneNo(cursor.getString(cursor.getColumnIndex("phoneNo")));
			 supervisor.setMobileNo(cursor.getString(cursor.getColumnIndex("mobileNo")));
			 List<Map<String,String>> supervisorImagesPath = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("supervisorImagesPath")), new TypeToken<List<Map<String,String>>>() {}.getType());
			 supervisor.setSupervisorImagesPath(supervisorImagesPath);
			 supervisor.setSupervisorWorks(cursor.getString(cursor.getColumnIndex("supervisorWorks")));
			 // Rows loaded here are marked with state 2; the single-row select below does not set
			 // state.
			 supervisor.setState(2);
			 supervisors.add(supervisor);
		 }
		 cursor.close();
		 db.close();
		return supervisors;
	}
	/**
	 * Binds supervisorId as text. Only the first matching row is read, and null is returned when
	 * none matches.
	 */
	public UTopSupervisor select(int supervisorId){
		UTopSupervisor supervisor = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor =db.query(TABLENAME, null, "supervisorId=?", new String[]{supervisorId+""}, null, null, null);
		 if(cursor.moveToNext()){
			 supervisor = new UTopSupervisor();
			 supervisor.setSupervisorId(cursor.getInt(cursor.getColumnIndex("supervisorId")));
			 supervisor.setSupervisorLogoUrl(cursor.getString(cursor.getColumnIndex("supervisorLogoUrl")));
			 supervisor.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
			 List<Map<String,Integer>> authzs = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("authzs")), new TypeToken<List<Map<String,Integer>>>() {}.getType()); 
			 supervisor.setAuthzs(authzs);
			 supervisor.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
			 supervisor.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			 supervisor.setSupervisorLevel(cursor.getFloat(cursor.getColumnIndex("supervisorLevel")));
			 supervisor.setCollectPoints(cursor.getInt(cursor.getColumnIndex("collectPoints")));
			 supervisor.setBrowsePoints(cursor.getInt(cursor.getColumnIndex("browsePoints")));
			 supervisor.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			 supervisor.setPhoneNo(cursor.getString(cursor.getColumnIndex("phoneNo")));
			 supervisor.setMobileNo(cursor.getString(cursor.getColumnIndex("mobileNo")));
			 List<Map<String,String>> supervisorImagesPath = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("supervisorImagesPath")), new TypeToken<List<Map<String,String>>>() {}.getType());
			 supervisor.setSupervisorImagesPath(supervisorImagesPath);
			 supervisor.setSupervisorWorks(cursor.getString(cursor.getColumnIndex("supervisorWorks")));
		 }
		 cursor.close();
		 db.close();
		return supervisor;
	}
	/**
	 * 根据监理Id删除T_MySupervisor表数据
	 * @param id
	 */
	public void deleteT_MySupervisorById(int id) {
		db = sqlite.getWritableDatabase();
		// The int id is written into the statement text. execSQL reports no row count, so callers
		// cannot tell whether anything was deleted.
		String sql = "delete from T_MySupervisor where supervisorId="+id;
		db.execSQL(sql);
		db.close();
	}
	
	/**
	 * 删除T_MySupervisor表数据
	 */
	public long deleteT_MySupervisor() {
		db = sqlite.getWritableDatabase();
		// A null where clause matches every row, so the whole table is emptied; the result is
		// whatever delete reports.
		long result = db.delete(TABLENAME, null, null);
		db.close();
		return result;
	}
}
