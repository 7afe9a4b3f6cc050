/*
 * Keeps the user's house records (ID, area, type and description) in the T_MyHouseRecord table of
 * TESTDB, reached through SQLiteUtil. Every method opens its own handle and closes it before
 * returning, except Query, whose cursor stays with the caller. update builds on select and add: it
 * looks the ID up first, then either inserts a new record or changes columns of the existing one.
 * These steps run in sequence, each with its own handle.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utopgd.model.T_MyHouseRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MyHouseRecordOperator {
	private SQLiteUtil sqlite;
	private SQLiteDatabase db;

	private final static String DBNAME = "TESTDB";
	private final static String TABLENAME = "T_MyHouseRecord";
	private final static int VERSION = 1;

	public MyHouseRecordOperator(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}

	// 添加T_MyHouseRecord
	public long add(T_MyHouseRecord myHouseRecord) {
		long num;
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The ID is written explicitly instead of being left to the database; insert returns -1
		// when the row is rejected, for example by a key constraint.
		values.put("ID", myHouseRecord.getID());
		values.put("theAcre", myHouseRecord.getTheAcre());
		values.put("theType", myHouseRecord.getTheType());
		values.put("theDesc", myHouseRecord.getTheDesc());
		num = db.insert(TABLENAME, null, values);
		db.close();
		return num;
	}

	// 批量添加T_MyHouseRecord
	public long add(List<T_MyHouseRecord> list) {
		long num = 0;
		for (T_MyHouseRecord myHouseRecord : list) {
			// Sums the row ids that insert returns, e.g. ids 3 and 4 give 7; a rejected row adds
			// -1.
			num += add(myHouseRecord);
		}
		return num;
	}

	// 查询所有T_MyHouseRecord
	public List<T_MyHouseRecord> select() {
		T_MyHouseRecord log;
		List<T_MyHouseRecord> list = null;
		db = sqlite.getReadableDatabase();
		Cursor cur = db.query(TABLENAME, new String[] { "ID", "theAcre",
				"theType", "theDesc" }, null, null, null, null, null);
		while (cur.moveToNext()) {
			// An empty table gives null, not an empty list.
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

	// 根据ID查询T_MyHouseRecord
	public T_MyHouseRecord select(int ID) {
		T_MyHouseRecord log = null;
		db = sqlite.getReadableDatabase();
		Cursor cur = db.query(TABLENAME, null, "ID=?",
				new String[] { ID + "" }, null, null, null);
		if (cur.moveToNext()) {
			log = new T_MyHouseRecord();
			log.setID(cur.getInt(cur.getColumnIndex("ID")));
			log.setTheAcre(cur.getFloat(cur.getColumnIndex("theAcre")));
			log.setTheType(cur.getInt(cur.getColumnIndex("theType")));
			log.setTheDesc(cur.getString(cur.getColumnIndex("theDesc")));
		}
		cur.close();
		db.close();
		return log;
	}

	// 修改T_MyHouseRecord，不存在时添加
	public long update(int ID, HashMap<String, String> params) {
		T_MyHouseRecord log = select(ID);
		// Insert path: params must hold theAcre and theType as number text, since Float.valueOf on
		// a missing value throws NullPointerException and Integer.valueOf throws
		// NumberFormatException. Other keys are ignored, and the result here is the new row id.
		if (log == null) {
			log = new T_MyHouseRecord();
			log.setID(ID);
			log.setTheAcre(Float.valueOf(params.get("theAcre")));
			log.setTheType(Integer.valueOf(params.get("theType")));
			log.setTheDesc(params.get("theDesc"));
			return add(log);
		} else {
			long num;
			db = sqlite.getWritableDatabase();
			// Update path: every key in params is written as a column name with its string value,
			// and the result is the number of rows with that ID that changed, a count rather than
			// a row id.
			Set<String> keys = params.keySet();
			ContentValues values = new ContentValues();
			for (String key : keys) {
				values.put(key, params.get(key));
			}
			num = db.update(TABLENAME, values, "ID=?",
					new String[] { ID + "" });
			db.close();
			return num;
		}
	}

	// 删除T_MyHouseRecords
	public long deleteT_MyHouseRecords() {
		long num;
		db = sqlite.getWritableDatabase();
		num = db.delete(TABLENAME, null, null);
		db.close();
		return num;
	}

	// 根据ID删除T_MyHouseRecord
	public long deleteT_MyHouseRecordsByID(int ID) {
		long num;
		db = sqlite.getWritableDatabase();
		// Returns 0 when no record has that ID.
		num = db.delete(TABLENAME, "ID=?", new String[] { ID + "" });
		db.close();
		return num;
	}

	// 增删改外的其他查询
	public Cursor Query(String sqltxt) {
		// Opens its own handle and leaves it open, since the returned cursor still reads from it.
		db = sqlite.getReadableDatabase();
		Cursor cur = db.rawQuery(sqltxt, null);
		return cur;
	}

	// 根据sql查询所有T_MyHouseRecord
	public List<T_MyHouseRecord> selectWithSql() {
		T_MyHouseRecord log;
		List<T_MyHouseRecord> list = null;
		db = sqlite.getReadableDatabase();
		// Reads every column with select *, giving the same records as select().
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
