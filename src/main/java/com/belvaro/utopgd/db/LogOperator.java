/*
 * Stores and reads log entries (message, operation type and creation date) in the T_Log table of
 * the TESTDB database, reached through SQLiteUtil. Each method takes a fresh handle, runs one
 * statement and closes the handle before returning, except Query, which hands the open cursor to
 * the caller. The db field keeps only the handle from the most recent call.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utopgd.model.TLog;

import java.util.ArrayList;
import java.util.List;

public class LogOperator {
	private SQLiteUtil sqlite;
	private SQLiteDatabase db;

	private final static String DBNAME = "TESTDB";
	private final static String TABLENAME = "T_Log";
	private final static int VERSION = 1;

	public LogOperator(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}

	// 添加
	public long add(TLog log) {
		long num;
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("message", log.getMessage());
		values.put("operateType", log.getOperateType());
		values.put("createDate", log.getCreateDate());
		// insert returns the new row id, or -1 when the row is rejected.
		num = db.insert(TABLENAME, null, values);
		db.close();
		return num;
	}

	// 批量添加
	public long add(List<TLog> list) {
		long num = 0;
		// Sums row ids, not a count: new ids 5 and 6 give 11, and each rejected row adds -1.
		for (TLog log : list) {
			num += add(log);
		}
		return num;
	}

	// 查询所有
	public List<TLog> select() {
		TLog log;
		List<TLog> list = null;
		db = sqlite.getReadableDatabase();
		Cursor cur = db.query(TABLENAME, new String[] { "message",
				"operateType", "createDate" }, null, null, null, null, null);
		while (cur.moveToNext()) {
			// The list is created on the first row, so an empty table gives null rather than an
			// empty list.
			if (list == null) {
				list = new ArrayList<TLog>();
			}
			log = new TLog(cur.getString(cur.getColumnIndex("message")),
					cur.getString(cur.getColumnIndex("operateType")),
					cur.getString(cur.getColumnIndex("createDate")));
			list.add(log);
		}
		cur.close();
		db.close();
		return list;
	}

	// 根据ID查询
	public TLog select(int ID) {
		TLog log = null;
		db = sqlite.getReadableDatabase();
		// The id is bound as a string argument; with no match the result stays null.
		Cursor cur = db.query(TABLENAME, null, "ID=?",
				new String[] { ID + "" }, null, null, null);
		if (cur.moveToNext()) {
			log = new TLog(cur.getString(cur.getColumnIndex("message")),
					cur.getString(cur.getColumnIndex("operateType")),
					cur.getString(cur.getColumnIndex("createDate")));
		}
		cur.close();
		db.close();
		return log;
	}

	// 删除TLogs
	public long deleteTLogs() {
		long num;
		db = sqlite.getWritableDatabase();
		// A null where clause deletes every row; the return value is how many rows were removed.
		num = db.delete(TABLENAME, null, null);
		db.close();
		return num;
	}

	// 增删改外的其他查询
	public Cursor Query(String sqltxt) {
		// Opens a readable handle and leaves it open, since the returned cursor still needs it.
		db = sqlite.getReadableDatabase();
		Cursor cur = db.rawQuery(sqltxt, null);
		return cur;
	}

	// 根据sql查询所有TLog
	public List<TLog> selectWithSql() {
		TLog log;
		List<TLog> list = null;
		db = sqlite.getReadableDatabase();
		// Keeps only entries whose operateType matches an id in T_OperateType.
		String sqltxt = "select message,operateType,createDate from T_Log "
				+ " where operateType in (select id from T_OperateType)";
		Cursor cur = db.rawQuery(sqltxt, null);
		while (cur.moveToNext()) {
			if (list == null) {
				list = new ArrayList<TLog>();
			}
			log = new TLog(cur.getString(cur.getColumnIndex("message")),
					cur.getString(cur.getColumnIndex("operateType")),
					cur.getString(cur.getColumnIndex("createDate")));
			list.add(log);
		}
		cur.close();
		db.close();
		return list;
	}
}
