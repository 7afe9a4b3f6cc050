/*
 * Reads and writes rows of T_SystemAnnouncement in the TESTDB database through a SQLiteUtil
 * helper. Every method opens the database itself, with getWritableDatabase or getReadableDatabase,
 * does its one task and closes the handle before returning. The list versions of add and update
 * call the single-row versions, so each element opens and closes the database again. Row values
 * move to and from SystemAnnouncement objects through their ID, announcementState and updateTime
 * properties.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utopgd.model.SystemAnnouncement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SystemAnnouncementOperator {
	private SQLiteUtil sqlite;
	/**
	 * Reassigned at the start of each method and closed at its end, so it holds no open handle
	 * between calls.
	 */
	private SQLiteDatabase db;
	private static final String DBNAME ="TESTDB";
	private static final int VERSION = 1;
	private static final String TABLENAME ="T_SystemAnnouncement";
	
	public SystemAnnouncementOperator(Context context){
		// Uses the helper's default schema version, so opening the database here may create or
		// rebuild every table, not just this one.
		sqlite = new SQLiteUtil(context,DBNAME);
	}
	
	/**
	 * ID is not put into the values, so SQLite assigns it as the next rowid.
	 */
	public long add(SystemAnnouncement systemAnnouncement){
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("announcementState", systemAnnouncement.getAnnouncementState());
		values.put("updateTime", systemAnnouncement.getUpdateTime());

		// insert returns the new rowid, or -1 when the insert fails.
		long row = db.insert(TABLENAME,null,values);
		db.close();
		return row;
	}
	
	/**
	 * Adds up the values returned for each row, so inserts that produce rowids 3 and 4 return 7,
	 * and a failed insert adds -1; an empty list returns 0.
	 */
	public long add(List<SystemAnnouncement> list){
		long row=0;
		for (SystemAnnouncement n : list) {
			row +=add(n);
		}
		return row;
	}
	
	/**
	 * Returns every row in table order, or null rather than an empty list when the table has none.
	 */
	public List<SystemAnnouncement> select(){
		List<SystemAnnouncement> list =null;
		db = sqlite.getReadableDatabase();
		//查询操作
	    Cursor cursor = db.query(TABLENAME, null, null, null, null, null, null);
		while(cursor.moveToNext()){
			// The list is created lazily on the first row, which is why an empty table leaves it
			// null.
			if(list==null) list=new ArrayList<SystemAnnouncement>();
			SystemAnnouncement n = new SystemAnnouncement();
			n.setID(cursor.getInt(cursor.getColumnIndex("ID")));
			n.setAnnouncementState(cursor.getInt(cursor.getColumnIndex("announcementState")));
			n.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			list.add(n);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Looks up by primary key, binding the int as text; it returns null when no row has that ID.
	 */
	public SystemAnnouncement select(int ID){
		SystemAnnouncement systemAnnouncement=null;
		db = sqlite.getReadableDatabase();
		//查询操作
		Cursor cursor = db.query(TABLENAME, null, "ID=?", new String[]{ID+""}, null, null, null);
    	if(cursor.moveToNext()){
    		systemAnnouncement=new SystemAnnouncement();
			systemAnnouncement.setID(cursor.getInt(cursor.getColumnIndex("ID")));
			systemAnnouncement.setAnnouncementState(cursor.getInt(cursor.getColumnIndex("announcementState")));
			systemAnnouncement.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
    	}
    	cursor.close();
    	db.close();
    	return systemAnnouncement;
	}
	
	//select last
	public SystemAnnouncement selectLast(){
		// Rows are sorted by ID descending, so the first one read is the announcement with the
		// highest ID; null when the table is empty.
		SystemAnnouncement systemAnnouncement=null;
		db = sqlite.getReadableDatabase();
		//查询操作
	    Cursor cursor = db.query(TABLENAME, new String[]{"ID","announcementState","updateTime"}, null, null, null, null,"ID desc");
    	while(cursor.moveToNext()){
    		systemAnnouncement=new SystemAnnouncement();
			systemAnnouncement.setID(cursor.getInt(cursor.getColumnIndex("ID")));
			systemAnnouncement.setAnnouncementState(cursor.getInt(cursor.getColumnIndex("announcementState")));
			systemAnnouncement.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
    		// Stops after the first row, which is the only one needed.
    		break;
    	}
    	cursor.close();
    	db.close();
    	return systemAnnouncement;
	}
	
	/**
	 * Matches the row by the object's ID and returns how many rows changed, 0 when that ID is
	 * absent.
	 */
	public long update(SystemAnnouncement systemAnnouncement){
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("updateTime", systemAnnouncement.getUpdateTime());
		values.put("announcementState", systemAnnouncement.getAnnouncementState());

		long row =db.update(TABLENAME, values, "ID=?", new String[]{systemAnnouncement.getID()+""});
		
		db.close();
		return row;	
	}
	
	/**
	 * Each map key is used as a column name and each value is stored as text in the row whose ID
	 * equals the given string.
	 */
	public long update(String ID,HashMap<String, String> params){
		db = sqlite.getWritableDatabase();
		Set<String> keys = params.keySet();
		ContentValues contentValues = new ContentValues();
		for (String key : keys) {
			contentValues.put(key,params.get(key));
		}
		long row = db.update(TABLENAME, contentValues, "ID=?", new String[]{ID});
		db.close();
		return row;		
	}
	
	/**
	 * Sums the changed-row counts of the single-row updates, so the result is the number of rows
	 * matched across the list.
	 */
	public long update(List<SystemAnnouncement> list){
		long row=0;
		
		for (SystemAnnouncement n : list) {
			row +=update(n);
		}
		return row;
	}
	
	/**
	 * The statement has no WHERE clause, so every announcement row receives the same state.
	 */
	public void updateAnnouncementState(int state){
		db = sqlite.getWritableDatabase();
		db.execSQL("update " +
				TABLENAME +
				" set announcementState="+state);
		db.close();
	}
	
	/**
	 * Like updateAnnouncementState it touches every row, but binds the timestamp as an argument
	 * instead of joining it into the SQL text.
	 */
	public void updateTime(String timeStamp){
		db = sqlite.getWritableDatabase();
		db.execSQL("update " +
				TABLENAME +
				" set updateTime=?", new Object[]{timeStamp});
		db.close();
	}
}
