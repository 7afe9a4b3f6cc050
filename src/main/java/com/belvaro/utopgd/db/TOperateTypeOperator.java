/*
 * Stores operate-type rows, an ID and a name each, in the T_OperateType table of the TESTDB
 * database through SQLiteUtil. Rows can be added one at a time or as a list inside a single
 * transaction, and deleteOperateType clears the table. Each method opens and closes the database
 * on its own.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvaro.utopgd.model.TOperateType;

import java.util.List;

public class TOperateTypeOperator {
	private SQLiteUtil sqlite;
	private SQLiteDatabase db;
	private static final String DBNAME ="TESTDB";
	private static final int VERSION = 1;
	private static final String TABLENAME ="T_OperateType";
	
	public TOperateTypeOperator(Context context){
		sqlite = new SQLiteUtil(context,DBNAME);
	}
	
	public long add(TOperateType tOperateType){
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The caller supplies the ID here, so an ID already in the table breaks the primary key
		// and insert returns -1.
		values.put("ID", tOperateType.getID());
		values.put("name", tOperateType.getName());

		long row = db.insert(TABLENAME,null,values);
		db.close();
		return row;
	}
	
	/**
	 * Runs all inserts in one transaction, so they are committed together when endTransaction runs
	 * after setTransactionSuccessful; without that flag, endTransaction would roll every insert
	 * back.
	 */
	public void add(List<TOperateType> list){
		db = sqlite.getWritableDatabase();
		//开启事务
		db.beginTransaction();
		// execSQL throws on a duplicate ID instead of returning -1 as insert does.
		for (TOperateType n : list) {
			db.execSQL("insert into " +
					TABLENAME +
					"(ID,name) values(?,?)",
					new Object[]{n.getID(), n.getName()});
		}
		//设置事务标志为成功
		db.setTransactionSuccessful();
		//结束事务
		db.endTransaction();
		db.close();
	}
	
	
	
	public long deleteOperateType(){
		db = sqlite.getWritableDatabase();
		// A null where clause deletes every row in the table.
		long row = db.delete(TABLENAME, null, null);
		db.close();
		return row;
	}
	

}
