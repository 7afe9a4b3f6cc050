/*
 * Stores UTopDesigner objects in the T_MyDesigner table of the TESTDB database and reads them
 * back. Each method opens its own handle through the SQLiteUtil helper, keeps it in db for that
 * call, and closes it before returning, so no connection stays open between calls. Plain fields
 * map one to one onto columns. The authentication list, the image-path list and the whole designer
 * are stored as Gson JSON text and parsed back when read. Both select methods build a designer the
 * same way: one reads every row, the other reads the first row that matches an ID.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvaro.utopgd.model.UTopDesigner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class T_MyDesigner {

	private static final String TABLENAME = "T_MyDesigner";
	private static final String DBNAME = "TESTDB";
	private static final int VERSION = 1;
	/**
	 * Handle for the call in progress; every method reassigns it and closes it before returning,
	 * so it is valid only inside one call.
	 */
	private SQLiteDatabase db ;
	/**
	 * Helper bound to TESTDB, created once per instance; it supplies the readable and writable
	 * handles used by every method.
	 */
	private SQLiteUtil sqlite ;
	
	
	
	public T_MyDesigner(Context cxt) {
		sqlite = new SQLiteUtil(cxt, DBNAME);
	}
	//添加一个

	/**
	 * @param designer
	 * @return	返回新插入行的ID，失败时为-1
	 */
	public long add(UTopDesigner designer) {
		db = sqlite.getWritableDatabase();
		// Starts at zero, so the returned value equals insert's result: the new row ID, or -1 when
		// the insert fails.
		long rltCode = 0;
		
		ContentValues values = new ContentValues();
		values.put("designerID", 	designer.getDesignerID());
		values.put("designerIconPath", 	designer.getDesignerIconPath());
		values.put("designerName", 	 	designer.getDesignerName());
		// Written as JSON text so the list of authentication maps fits in one column; select
		// parses it back with a List<Map<String,Integer>> type token.
		values.put("designerIsAuthent", new Gson().toJson(designer.getDesignerIsAuthent()));
		// The experience and address columns are filled from their own getters.
		values.put("designerExperience", 	designer.getDesignerExperience());
		values.put("designerAddress", 	 	designer.getDesignerAddress());
		values.put("designerDesc",		 	designer.getDesignerDesc());
		values.put("designerImagesPath", new Gson().toJson(designer.getDesignerImagesPath()));				//对图片进行序列化好的json格式
		// Serializes the entire designer, not just its collective pictures; select parses this
		// text back as a UTopDesigner and keeps only getDesignerCollectivePics from it.
		values.put("designerCollectivePics", new Gson().toJson(designer)); 
		values.put("designerPhoneNum", 	 	designer.getDesignerPhoneNum());
		values.put("designerMobileNum", 	 designer.getDesignerMobileNum());
		values.put("designerWorks", 		designer.getDesignerWorks());
		values.put("designerLevel", 		designer.getDesignerLevel());
		values.put("browsePoints", 			designer.getBrowsePoints());
		values.put("collectPoints", 		designer.getCollectPoints());
		values.put("state", 				designer.getState());
		// SQLiteDatabase.insert returns the new row ID, or -1 on failure, instead of throwing.
		long id = db.insert(TABLENAME, null, values);
		rltCode += id;
		db.close();
		return rltCode;
	}
	
	/**
	 * Adds up the per-row results, so the total is the sum of the new row IDs, with -1 added for
	 * each failure; two rows inserted as IDs 3 and 4 give 7. An empty list returns 0, and each
	 * element opens and closes the database on its own.
	 */
	public long add(List<UTopDesigner> designers) {
		long rltCode = 0;
		for (UTopDesigner n : designers) {
			 rltCode += add(n);
		}
		return rltCode;
	}
	
	
	
	/**
	 * Reads every row into a new UTopDesigner and returns null, not an empty list, when the table
	 * has no rows, so callers must check for null.
	 */
	public List<UTopDesigner> select() {
		List<UTopDesigner> myDesigners = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME,                                
				null, null, null, null, null, null);
		
		while (cursor.moveToNext()) {
			// The list is created only when the first row arrives, which is why an empty table
			// yields null.
			if(null == myDesigners)
				myDesigners = new  ArrayList<UTopDesigner>();
			String rltStr; 
			List<Map<String, Integer>> designerIsAuthent = null;
			List<Map<String, String>> designerImagesPath = null;
			UTopDesigner designer = new  UTopDesigner();
			designer.setDesignerID(cursor.getString(cursor.getColumnIndex("designerID")));
			designer.setDesignerIconPath(cursor.getString(cursor.getColumnIndex("designerIconPath")));
			designer.setDesignerName(cursor.getString(cursor.getColumnIndex("designerName")));
			//把json字符串解析为对象
			Gson gson = new Gson();		
			rltStr = cursor.getString(cursor.getColumnIndex("designerIsAuthent"));
			// If the column is null, Gson returns null, and the designer's authentication list
			// stays null.
			designerIsAuthent = gson.fromJson(rltStr, new TypeToken<List<Map<String,Integer>>>(){}.getType());		
			designer.setDesignerIsAuthent(designerIsAuthent);
			
			designer.setDesignerAddress(cursor.getString(cursor.getColumnIndex("designerAddress")));
			designer.setDesignerDesc(cursor.getString(cursor.getColumnIndex("designerDesc")));
			rltStr = cursor.getString(cursor.getColumnIndex("designerImagesPath"));
			designerImagesPath = gson.fromJson(rltStr, new TypeToken<List<Map<String, String>>>(){}.getType());
			designer.setDesignerImagesPath(designerImagesPath);
			
			rltStr = cursor.getString(cursor.getColumnIndex("designerCollectivePics"));
			// Text of 10 characters or fewer is skipped, and the field keeps the default that the
			// UTopDesigner constructor gives it; only longer text is parsed as a full designer.
			if(null != rltStr && !TextUtils.isEmpty(rltStr) && rltStr.length() > 10){
			   UTopDesigner collective = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("designerCollectivePics")), UTopDesigner.class);
			   designer.setDesignerCollectivePics(collective.getDesignerCollectivePics());
			}
			designer.setDesignerExperience(cursor.getString(cursor.getColumnIndex("designerExperience")));
			designer.setDesignerPhoneNum(cursor.getString(cursor.getColumnIndex("designerPhoneNum")));
			designer.setDesignerMobileNum(cursor.getString(cursor.getColumnIndex("designerMobileNum")));
			designer.setDesignerWorks(cursor.getString(cursor.getColumnIndex("designerWorks")));
			designer.setDesignerLevel(cursor.getString(cursor.getColumnIndex("designerLevel")));
			designer.setBrowsePoints(cursor.getInt(cursor.getColumnIndex("browsePoints")));
			designer.setCollectPoints(cursor.getInt(cursor.getColumnIndex("collectPoints")));
			designer.setState(cursor.getInt(cursor.getColumnIndex("state")));
			myDesigners.add(designer);
		}
		// The cursor is closed before the database, so the handle is not closed under an open
		// cursor.
		cursor.close();
		db.close();
		return myDesigners;
	}
	
	/**
	 * Looks up one designer by ID. The int is turned into a string for the designerID=?
	 * placeholder. Returns null when no row matches.
	 */
	@SuppressWarnings("unchecked")
	public UTopDesigner select(int designerID) {
		UTopDesigner designer = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME,                                
				null, "designerID=?", new String[]{designerID +""}, null, null, null);
		String rltStr;
		// Uses if rather than while, so only the first matching row is read and any later rows
		// with the same ID are ignored.
		if (cursor.moveToNext()) { 
			List<Map<String, Integer>> designerIsAuthent = null;
			List<Map<String, String>> designerImagesPath = null;
			designer = new  UTopDesigner();
			designer.setDesignerID(cursor.getString(cursor.getColumnIndex("designerID")));
			designer.setDesignerIconPath(cursor.getString(cursor.getColumnIndex("designerIconPath")));
			designer.setDesignerName(cursor.getString(cursor.getColumnIndex("designerName")));
			
			//把json字符串解析为对象
			Gson gson = new Gson();
			
			rltStr = cursor.getString(cursor.getColumnIndex("designerIsAuthent"));
			designerIsAuthent = gson.fromJson(rltStr, new TypeToken<List<Map<String,Integer>>>(){}.getType());		
			designer.setDesignerIsAuthent(designerIsAuthent);
			
			designer.setDesignerAddress(cursor.getString(cursor.getColumnIndex("designerAddress")));
			designer.setDesignerDesc(cursor.getString(cursor.getColumnIndex("designerDesc")));
			rltStr = cursor.getString(cursor.getColumnIndex("designerImagesPath"));
			designerImagesPath = gson.fromJson(rltStr, new TypeToken<List<Map<String, String>>>(){}.getType());
			designer.setDesignerImagesPath(designerImagesPath);
			
			rltStr = cursor.getString(cursor.getColumnIndex("designerCollectivePics"));
			// Uses the same length guard as select(): short or empty text leaves the collective
			// pictures unset.
			if(null != rltStr && !TextUtils.isEmpty(rltStr) && rltStr.length() > 10){
			   UTopDesigner collective = gson.fromJson(cursor.getString(cursor.getColumnIndex("designerCollectivePics")), UTopDesigner.class);
			   designer.setDesignerCollectivePics(collective.getDesignerCollectivePics());
			}
			designer.setDesignerExperience(cursor.getString(cursor.getColumnIndex("designerExperience")));
			designer.setDesignerPhoneNum(cursor.getString(cursor.getColumnIndex("designerPhoneNum")));
			designer.setDesignerMobileNum(cursor.getString(cursor.getColumnIndex("designerMobileNum")));
			designer.setDesignerWorks(cursor.getString(cursor.getColumnIndex("designerWorks")));
			designer.setDesignerLevel(cursor.getString(cursor.getColumnIndex("designerLevel")));
			designer.setBrowsePoints(cursor.getInt(cursor.getColumnIndex("browsePoints")));
			designer.setCollectPoints(cursor.getInt(cursor.getColumnIndex("collectPoints")));
			designer.setState(cursor.getInt(cursor.getColumnIndex("state")));
		}
		cursor.close();
		db.close();
		return designer;
	}
	
	/**
	 * Builds the SQL by appending the int ID directly. Every row with that designerID is removed,
	 * and no count is returned, unlike deleteT_MyDesigner.
	 */
	public void deleteT_MyDesignerById(int designerID) {
		db = sqlite.getWritableDatabase();
		db.execSQL("delete from " + TABLENAME + " where designerID=" + designerID);
		db.close();
	}
	
	/**
	 * A null where clause makes delete remove every row in the table; the table itself stays.
	 */
	public long deleteT_MyDesigner( ) {
		db = sqlite.getWritableDatabase();					//返回影响的行数
		long rows = db.delete(TABLENAME, null, null);
		db.close();
		return rows;
	}
	
}
