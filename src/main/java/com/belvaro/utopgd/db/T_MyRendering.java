/*
 * Stores rendering records in the T_MyRenderings table of the TESTDB database and reads them back
 * as MyRenderings objects. Every method gets its own handle from the SQLiteUtil helper, puts it in
 * the shared db field, runs one insert, query or delete, and closes the handle before returning.
 * No connection stays open between calls, and the calls can come in any order. The list insert
 * repeats the single insert. Both selects copy the same seventeen columns into a new object by
 * column name, so a column renamed in add must also be renamed in both selects.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utopgd.model.MyRenderings;

import java.util.ArrayList;
import java.util.List;

public class T_MyRendering {

	private  final static int VERSION=1;
	private  final static String DBNAME="TESTDB";
	private final static String TABLENAME="T_MyRenderings";
	
	/**
	 * Helper bound to TESTDB that every method asks for a fresh database handle.
	 */
	private SQLiteUtil sqlite;
	/**
	 * Holds only the handle of the call in progress; each method overwrites it on entry and closes
	 * it on exit.
	 */
	private SQLiteDatabase db;
	
	public T_MyRendering(Context context){
		 sqlite = new SQLiteUtil(context, DBNAME);
	}
	
	/**
	 * Inserts one row under the record's own id, so the id comes from the caller. Returns what
	 * SQLiteDatabase.insert reports: the new row ID, or -1 if the insert fails.
	 */
	public  long add(MyRenderings myRendering) {
		 db = sqlite.getWritableDatabase();
		 ContentValues values = new ContentValues();
		 values.put("id", myRendering.getId());
		 values.put("rendreingsPath", myRendering.getRendreingsPath());
		 values.put("imagePath", myRendering.getImagePath());
		 values.put("designerName", myRendering.getDesignerName());
		 values.put("designerImagePath", myRendering.getDesignerImagePath());
		 values.put("rendreingsHeight", myRendering.getRendreingsHeight());
		 values.put("designerID", myRendering.getDesignerID());
		 values.put("collectionNum", myRendering.getCollectionNum());
		 values.put("browserNum", myRendering.getBrowserNum());
		 values.put("choiceType", myRendering.getChoiceType());
		 values.put("collectionName", myRendering.getCollectionName());
		 values.put("doorModel", myRendering.getDoorModel());
		 values.put("buildingArea", myRendering.getBuildingArea());
		 values.put("price", myRendering.getPrice());
		 values.put("frameName", myRendering.getFrameName());
		 values.put("description", myRendering.getDescription());
		 values.put("shareUrl", myRendering.getShareUrl());
		 long row=db.insert(TABLENAME, null, values);
		 // Closed before returning, so every later call must reopen a handle through sqlite.
		 db.close();
		 return row;
	}

	
	
	/**
	 * Inserts the items in order through the single-row add and returns the sum of their return
	 * values, not a row count. Rows given IDs 3 and 4 yield 7, and each failed insert subtracts 1.
	 * An empty list returns 0 and never opens the database.
	 */
	public long add(List<MyRenderings> listMyRendering) {
		long result=0;
		for (MyRenderings MyRendering : listMyRendering) {
			result+=add(MyRendering);
		}
		return result;
	}
	
	
	/**
	 * Returns every row whose choiceType matches the given text, in the order the query yields
	 * them. When nothing matches it returns null rather than an empty list, so callers must check
	 * for null.
	 */
	public List<MyRenderings> select(String choiceType) {
		
	    List<MyRenderings> listMyRendering=null;
	    db = sqlite.getReadableDatabase();
	    Cursor c  =db.query(TABLENAME, null,"choiceType=?",new String[]{ choiceType}, null, null, null);
	    while (c.moveToNext()) {
	    	 // The list is created on the first row only, which is why a query with no matches
	    	 // returns null.
	    	 if(listMyRendering==null){
	    		 listMyRendering=new ArrayList<MyRenderings>();
	    	 }
	    	 
	    	 MyRenderings myRendering=new MyRenderings();
	    	 myRendering.setId(c.getInt(c.getColumnIndex("id")));
	    	 myRendering.setRendreingsPath(c.getString(c.getColumnIndex("rendreingsPath")));
	    	 myRendering.setImagePath(c.getString(c.getColumnIndex("imagePath")));
	    	 myRendering.setDesignerName(c.getString(c.getColumnIndex("designerName")));
	    	 myRendering.setDesignerImagePath(c.getString(c.getColumnIndex("designerImagePath")));
	    	 myRendering.setRendreingsHeight(c.getInt(c.getColumnIndex("rendreingsHeight")));
	    	 myRendering.setDesignerID(c.getInt(c.getColumnIndex("designerID")));
	    	 myRendering.setBrowserNum(c.getInt(c.getColumnIndex("browserNum")));
	    	 myRendering.setCollectionNum(c.getInt(c.getColumnIndex("collectionNum")));
	    	 myRendering.setChoiceType(c.getInt(c.getColumnIndex("choiceType")));
	    	 myRendering.setCollectionName( c.getString(c.getColumnIndex("collectionName")));
	    	 myRendering.setDoorModel(c.getString(c.getColumnIndex("doorModel")));
	    	 myRendering.setBuildingArea(c.getFloat(c.getColumnIndex("buildingArea")));
	    	 myRendering.setPrice(c.getFloat(c.getColumnIndex("price")));
	    	 myRendering.setFrameName(c.getString(c.getColumnIndex("frameName")));
	    	 myRendering.setDescription(c.getString(c.getColumnIndex("description")));
	    	 myRendering.setShareUrl(c.getString(c.getColumnIndex("shareUrl")));
	    	 listMyRendering.add(myRendering);
	    }
	    c.close();
	    db.close();
		return listMyRendering;
	}
	
	/**
	 * Looks up one record by id and returns it, or null when no row has that id. If several rows
	 * share the id, only the first row the cursor yields is read.
	 */
	public MyRenderings select(int renderingsId) {
		MyRenderings myRendering=null;
	    db = sqlite.getReadableDatabase();
	    // The int is turned into text for the bound selection argument, e.g. 42 becomes "42".
	    Cursor c  =db.query(TABLENAME, null,"id=?",new String[]{ renderingsId+""}, null, null, null);
	    if (c.moveToNext()) {
	    	 myRendering=new MyRenderings();
	    	 myRendering.setId(c.getInt(c.getColumnIndex("id")));
	    	 myRendering.setRendreingsPath(c.getString(c.getColumnIndex("rendreingsPath")));
	    	 myRendering.setImagePath(c.getString(c.getColumnIndex("imagePath")));
	    	 myRendering.setDesignerName(c.getString(c.getColumnIndex("designerName")));
	    	 myRendering.setDesignerImagePath(c.getString(c.getColumnIndex("designerImagePath")));
	    	 myRendering.setRendreingsHeight(c.getInt(c.getColumnIndex("rendreingsHeight")));
	    	 myRendering.setDesignerID(c.getInt(c.getColumnIndex("designerID")));
	    	 myRendering.setBrowserNum(c.getInt(c.getColumnIndex("browserNum")));
	    	 myRendering.setCollectionNum(c.getInt(c.getColumnIndex("collectionNum")));
	    	 myRendering.setChoiceType(c.getInt(c.getColumnIndex("choiceType")));
	    	 myRendering.setCollectionName( c.getString(c.getColumnIndex("collectionName")));
	    	 myRendering.setDoorModel(c.getString(c.getColumnIndex("doorModel")));
	    	 myRendering.setBuildingArea(c.getFloat(c.getColumnIndex("buildingArea")));
	    	 myRendering.setPrice(c.getFloat(c.getColumnIndex("price")));
	    	 myRendering.setFrameName(c.getString(c.getColumnIndex("frameName")));
	    	 myRendering.setDescription(c.getString(c.getColumnIndex("description")));
	    	 myRendering.setShareUrl(c.getString(c.getColumnIndex("shareUrl")));
	    }
	    c.close();
	    db.close();
		return myRendering;
	}	

	/**
	 * Removes the rows whose id equals the argument. The int is concatenated into the SQL, and
	 * execSQL reports nothing about how many rows went.
	 */
	public void deleteT_MyRenderingsById(int ShopId) {
		db = sqlite.getWritableDatabase();
		db.execSQL("delete from "+TABLENAME+" where id="+ShopId);
		db.close();
	}
	
	
	/**
	 * Deletes every row but keeps the table, and returns the value delete reports.
	 */
	public  long deleteT_MyRenderings() {
		    db = sqlite.getWritableDatabase();
			long row=db.delete(TABLENAME, null, null);
			db.close();
			return row;
	}
	
}
