/*
 * Stores Knowledge records in the T_MyKnowLedge table of TESTDB and reads them back, using five
 * plain columns and no JSON encoding. Each method opens its own handle through SQLiteUtil, holds
 * it in db for the call, and closes it before returning. select() returns every row, or null for
 * an empty table. select(int) returns the first row matching knowledgeID, or null. The delete
 * methods remove rows by ID or remove all of them.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utopgd.model.Knowledge;

import java.util.ArrayList;
import java.util.List;

public class T_MyKnowLedge {

	private static final String TABLENAME = "T_MyKnowLedge";
	private static final String DBNAME = "TESTDB";
	private static final int VERSION = 1;
	private SQLiteDatabase db ;
	private SQLiteUtil sqlite ;
	
	public T_MyKnowLedge(Context cxt) {
		sqlite = new SQLiteUtil(cxt, DBNAME);
	}

	/** 添加	返回新插入行的ID，失败时为-1 */
	public long add(Knowledge knowledge) {
		db = sqlite.getWritableDatabase();
		// Starts at zero, so the result equals insert's return: the new row ID, or -1 on failure.
		long rltCode = 0;
		
		ContentValues values = new ContentValues();
		values.put("knowledgeID", knowledge.getKnowledgeID());
		values.put("knowledgeTitle", 		knowledge.getKnowledgeTitle());
		values.put("knowledgeDescription", 	knowledge.getKnowledgeDescription());
		values.put("knowledgeLogoPath", 	knowledge.getKnowledgeLogoPath());
		values.put("knowledgeInfoPath", knowledge.getKnowledgeInfoPath());
		long id = db.insert(TABLENAME, null, values);
		rltCode += id;
		db.close();
		return rltCode;
	}
	
	/**
	 * Adds up the per-item results, so the total is a sum of row IDs with -1 for each failure; an
	 * empty list returns 0.
	 */
	public long add(List<Knowledge> knowledges) {
		long rltCode = 0;
		for (Knowledge n : knowledges) {
			 rltCode += add(n);
		}
		return rltCode;
	}
	
	
	
	public List<Knowledge> select() {
		List<Knowledge> myKnowledges = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME,                                
				null, null, null, null, null, null);
		while (cursor.moveToNext()) { 
			// The list is created only on the first row, so an empty table returns null.
			if(null == myKnowledges)
				myKnowledges =  new ArrayList<Knowledge>();
			Knowledge m_T_MyKnowledge = new Knowledge();
			m_T_MyKnowledge.setKnowledgeID(cursor.getInt(cursor.getColumnIndex("knowledgeID")));
			m_T_MyKnowledge.setKnowledgeTitle(cursor.getString(cursor.getColumnIndex("knowledgeTitle")));
			m_T_MyKnowledge.setKnowledgeDescription(cursor.getString(cursor.getColumnIndex("knowledgeDescription")));
			m_T_MyKnowledge.setKnowledgeLogoPath(cursor.getString(cursor.getColumnIndex("knowledgeLogoPath")));
			m_T_MyKnowledge.setKnowledgeInfoPath(cursor.getString(cursor.getColumnIndex("knowledgeInfoPath")));
			
			myKnowledges.add(m_T_MyKnowledge);
		}
		cursor.close();
		db.close();
		return myKnowledges;
	}
	
	
	/**
	 * Passes the int as a string for the knowledgeID=? placeholder and reads only the first
	 * matching row; returns null when none matches.
	 */
	public Knowledge select(int knowledgeID) {
		Knowledge knowledge = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME,                                
				null, "knowledgeID=?", new String[]{knowledgeID+""}, null, null, null);
		
		if (cursor.moveToNext()) { 
			knowledge = new Knowledge();
			knowledge.setKnowledgeID(cursor.getInt(cursor.getColumnIndex("knowledgeID")));
			knowledge.setKnowledgeTitle(cursor.getString(cursor.getColumnIndex("knowledgeTitle")));
			knowledge.setKnowledgeDescription(cursor.getString(cursor.getColumnIndex("knowledgeDescription")));
			knowledge.setKnowledgeLogoPath(cursor.getString(cursor.getColumnIndex("knowledgeLogoPath")));
			knowledge.setKnowledgeInfoPath(cursor.getString(cursor.getColumnIndex("knowledgeInfoPath")));
		}
		cursor.close();
		db.close();
		return knowledge;
	}
	
	
	/**
	 * Appends the int ID directly into the SQL and deletes every row with that knowledgeID.
	 */
	public void deleteT_MyKnowLedgesById(int knowledgeID) {
		db = sqlite.getWritableDatabase();
		db.execSQL("delete from " + TABLENAME + " where knowledgeID =" + knowledgeID);
		db.close();
	}
	
	/**
	 * The null where clause deletes all rows and returns how many were removed.
	 */
	public long deleteT_MyKnowLedges() {
		db = sqlite.getWritableDatabase();					//返回影响的行数
		long rows = db.delete(TABLENAME, null, null);
		db.close();
		return rows;
	}

}
