/*
 * Stores Foreman objects in the T_MyForeman table of TESTDB and reads them back. Each method opens
 * a handle through SQLiteUtil, keeps it in db for the call, and closes it before returning. Scalar
 * fields map directly onto columns. The authentication list and the image-path list are written as
 * Gson JSON and parsed back with type tokens on read. Reading all rows gives null for an empty
 * table, and reading by ID gives the first match or null.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvaro.utopgd.model.Foreman;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class T_MyForeman {

	private static final String TABLENAME = "T_MyForeman";
	private static final String DBNAME = "TESTDB";
	private static final int VERSION = 1;
	/**
	 * Handle for the current call only; each method reassigns it and closes it before returning.
	 */
	private SQLiteDatabase db ;
	private SQLiteUtil sqlite ;
	
	
	
	public T_MyForeman(Context cxt) {
		sqlite = new SQLiteUtil(cxt, DBNAME);
	}
	//添加一个

	/**
	 * @param foreman
	 * @return	返回新插入行的ID，失败时为-1
	 */
	public long add(Foreman foreman) {
		db = sqlite.getWritableDatabase();
		long rltCode = 0;
		
		ContentValues values = new ContentValues();
		values.put("foremanId", 	  foreman.getForemanId());
		// The foremanName column holds the nickname, and select puts it back with setNickName, so
		// both sides must change together.
		values.put("foremanName", 	  foreman.getNickName());
		values.put("foremanLevel",	  foreman.getForemanLevel());							
		values.put("foremanIconPath", foreman.getForemanIconPath());
		values.put("foremanDesc",	  foreman.getForemanDesc());
		values.put("foremanExperience",	foreman.getForemanExperience());
		// The foremanAuthents column is filled from getForemanAuthzs and read back into
		// setForemanAuthzs as a List<Map<String,Integer>>.
		values.put("foremanAuthents", new Gson().toJson(foreman.getForemanAuthzs()));
		values.put("foremanImg",	  new Gson().toJson(foreman.getForemanImagesPath ()));
		values.put("foremanMobile", foreman.getForemanMobile());
		long id = db.insert(TABLENAME, null, values);
		rltCode += id;
		db.close();
		return rltCode;
	}
	
	/**
	 * Returns the sum of the per-row insert results, with -1 for each failure; inserting IDs 5 and
	 * 6 returns 11, and an empty list returns 0.
	 */
	public long add(List<Foreman> foremans) {
		long rltCode = 0;
		for (Foreman n : foremans) {
			 rltCode += add(n);
		}
		return rltCode;
	}
	
	
	
	/**
	 * Builds one Foreman per row and returns null rather than an empty list when the table has no
	 * rows.
	 */
	public List<Foreman> select() {
		List<Foreman> myforemans = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME,                                
				null, null, null, null, null, null);
		while (cursor.moveToNext()) { 
			if(null == myforemans)
				myforemans =  new ArrayList<Foreman>();
			Foreman m_T_Myforeman = new Foreman();
			m_T_Myforeman.setForemanId(cursor.getInt(cursor.getColumnIndex("foremanId")));
			m_T_Myforeman.setNickName(cursor.getString(cursor.getColumnIndex("foremanName")));
			m_T_Myforeman.setForemanIconPath(cursor.getString(cursor.getColumnIndex("foremanIconPath")));
			m_T_Myforeman.setForemanMobile(cursor.getString(cursor.getColumnIndex("foremanMobile")));
			m_T_Myforeman.setForemanExperience(cursor.getString(cursor.getColumnIndex("foremanExperience")));
			// The level comes back through getFloat, so a value stored as text or an integer is
			// converted to float when read.
			m_T_Myforeman.setForemanLevel(cursor.getFloat(cursor.getColumnIndex("foremanLevel")));
			List<Map<String, Integer>> foremanAuthents = null;
			String rltString = cursor.getString(cursor.getColumnIndex("foremanAuthents"));
			 		// A null column gives a null list from Gson, and the foreman's authentications
			 		// stay null.
			 		foremanAuthents = new Gson().fromJson(rltString,
		 			new TypeToken<List<Map<String,Integer>>>(){}.getType());		
			m_T_Myforeman.setForemanAuthzs(foremanAuthents);
			m_T_Myforeman.setForemanDesc(cursor.getString(cursor.getColumnIndex("foremanDesc")));	
			rltString = cursor.getString(cursor.getColumnIndex("foremanImg"));
			List<Map<String, String>> foremanImg = new Gson().fromJson(rltString, new TypeToken<List<Map<String,String>>>(){}.getType());	
			m_T_Myforeman.setForemanImagesPath(foremanImg);
			
			myforemans.add(m_T_Myforeman);
		}
		cursor.close();
		db.close();
		return myforemans;
	}
	
	@SuppressWarnings("unchecked")
	public Foreman select(int foremanId) {
		Foreman m_T_Myforeman = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME,                                
				null, "foremanId=?", new String[]{foremanId +""}, null, null, null);
		// Only the first row matching foremanId is read; the method returns null when nothing
		// matches.
		if(cursor.moveToNext()){
			m_T_Myforeman = new Foreman();
			m_T_Myforeman.setForemanId(cursor.getInt(cursor.getColumnIndex("foremanId")));			
			m_T_Myforeman.setNickName(cursor.getString(cursor.getColumnIndex("foremanName")));
			m_T_Myforeman.setForemanIconPath(cursor.getString(cursor.getColumnIndex("foremanIconPath")));
			m_T_Myforeman.setForemanMobile(cursor.getString(cursor.getColumnIndex("foremanMobile")));
			m_T_Myforeman.setForemanExperience(cursor.getString(cursor.getColumnIndex("foremanExperience")));
			m_T_Myforeman.setForemanLevel(cursor.getFloat(cursor.getColumnIndex("foremanLevel")));
			List<Map<String, Integer>> foremanAuthents = null;
			String rltString = cursor.getString(cursor.getColumnIndex("foremanAuthents"));
			Gson gson = new Gson();
		 		foremanAuthents = gson.fromJson(rltString,
		 			new TypeToken<List<Map<String,Integer>>>(){}.getType());		
			m_T_Myforeman.setForemanAuthzs(foremanAuthents);
			m_T_Myforeman.setForemanDesc(cursor.getString(cursor.getColumnIndex("foremanDesc")));	
			rltString = cursor.getString(cursor.getColumnIndex("foremanImg"));
			List<Map<String, String>> foremanImg = gson.fromJson(rltString, new TypeToken<List<Map<String,String>>>(){}.getType());	
			m_T_Myforeman.setForemanImagesPath(foremanImg);
		}
		cursor.close();
		db.close();
		return m_T_Myforeman;
	}
	
	/**
	 * The int ID is appended directly into the SQL, and every row with that foremanId is removed
	 * without returning a count.
	 */
	public void deleteT_MyforemanById(int foremanId) {
		db = sqlite.getWritableDatabase();
		db.execSQL("delete from " + TABLENAME + " where foremanId=" + foremanId);
		db.close();
	}
	
	/**
	 * The null where clause removes every row, and the number of rows removed is returned.
	 */
	public long deleteT_Myforeman( ) {
		db = sqlite.getWritableDatabase();					//返回影响的行数
		long rows = db.delete(TABLENAME, null, null);
		db.close();
		return rows;
	}

}
