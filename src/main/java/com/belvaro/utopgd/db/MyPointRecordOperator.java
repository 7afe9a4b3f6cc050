/*
 * Records pairs of a record id and a type in the T_MyPointRecord table of TESTDB through
 * SQLiteUtil, so the app can later check whether a given pair was stored. Handles are opened and
 * closed per call, except in Query, where the caller keeps the cursor. selectWithSql reads the
 * house record table instead and returns house records.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utopgd.model.T_MyHouseRecord;
import com.belvaro.utopgd.model.T_MyPointRecord;

import java.util.ArrayList;
import java.util.List;

public class MyPointRecordOperator {
	private SQLiteUtil sqlite;
	private SQLiteDatabase db;

	private final static String DBNAME = "TESTDB";
	private final static String TABLENAME = "T_MyPointRecord";
	private final static int VERSION = 1;

	public MyPointRecordOperator(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}

	// 添加T_MyPointRecord
	public long add(T_MyPointRecord t_MyPointRecord) {
		long num;
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Only recordID and theType are written; the ID column is left for the database to fill,
		// and select reads it back.
		values.put("recordID", t_MyPointRecord.getRecordID());
		values.put("theType", t_MyPointRecord.getTheType());
		num = db.insert(TABLENAME, null, values);
		db.close();
		return num;
	}

	// 批量添加T_MyPointRecord
	public long add(List<T_MyPointRecord> list) {
		long num = 0;
		for (T_MyPointRecord t_MyPointRecord : list) {
			// Sums the row ids from each insert, e.g. ids 8 and 9 give 17; a rejected row adds -1.
			num += add(t_MyPointRecord);
		}
		return num;
	}

	// 查询一个T_MyPointRecord
	public T_MyPointRecord select(int recordID, String theType) {
		T_MyPointRecord t_MyPointRecord = null;
		db = sqlite.getReadableDatabase();
		// theType arrives as text and is bound as a query argument; the first matching row is
		// returned, or null when none match.
		Cursor cur = db.query(TABLENAME, null, "recordID=? and theType=?",
				new String[] { recordID + "", theType }, null, null, null);
		if (cur.moveToNext()) {
			t_MyPointRecord = new T_MyPointRecord();
			t_MyPointRecord.setID(cur.getInt(cur.getColumnIndex("ID")));
			t_MyPointRecord.setRecordID(cur
					.getInt(cur.getColumnIndex("recordID")));
			t_MyPointRecord.setTheType(cur.getInt(cur
					.getColumnIndex("theType")));
		}
		cur.close();
		db.close();
		return t_MyPointRecord;
	}

	// 删除所有T_MyPointRecord
	public long deleteT_MyHouseRecords() {
		long num;
		db = sqlite.getWritableDatabase();
		// Empties T_MyPointRecord, the table named in TABLENAME, and returns the number of rows
		// removed.
		num = db.delete(TABLENAME, null, null);
		db.close();
		return num;
	}

	// 增删改外的其他查询
	public Cursor Query(String sqltxt) {
		// The handle stays open because the returned cursor reads from it; the caller must close
		// the cursor.
		db = sqlite.getReadableDatabase();
		Cursor cur = db.rawQuery(sqltxt, null);
		return cur;
	}

	// 根据sql查询所有T_MyHouseRecord
	public List<T_MyHouseRecord> selectWithSql() {
		T_MyHouseRecord log;
		List<T_MyHouseRecord> list = null;
		db = sqlite.getReadableDatabase();
		// Reads T_MyHouseRecord, not this class's table, so the result holds house records with
		// area and description.
		String sqltxt = "select * from T_MyHouseRecord";
		Cursor cur = db.rawQuery(sqltxt, null);
		while (cur.moveToNext()) {
			if (list == null) {
				list = new ArrayList<T_MyHouseRecord>();
			}
			log = new T_MyHouseRecord();
			log.setID(cur.getInt(cur.getColumnIndex("ID")));
			log.setTheAcre(cur.getFloat(cur.getColumnIndex("theAcre")));
			log.setTheType(cur.getInt(cur.getColumnIndex("theType")));
			log.setTheDesc(cur.getString(cur.getColumnIndex("theDesc")));
			list.add(log);
		}
		cur.close();
		db.close();
		return list;
	}
}
