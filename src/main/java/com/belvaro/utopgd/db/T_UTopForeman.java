/*
 * Stores Foreman records in the T_MyForeman table of the shared TESTDB database through
 * SQLiteUtil. add turns each Foreman into a row, writing the authorization and image-path lists as
 * Gson JSON text, and the select methods reverse this. Every method opens and closes its own
 * database handle, so calls can come in any order.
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

// 用户收藏的队长
public class T_UTopForeman {

	private static final String DBNAME = "TESTDB"; // 数据库名
	private static final int VERSION = 1; // 数据库版本
	private static final String TABLENAME = "T_MyForeman"; // 数据表名
	private SQLiteUtil sqlite;
	private SQLiteDatabase db;

	public T_UTopForeman(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}

	/**
	 * Returns the new row ID, or -1 if SQLite rejects the row.
	 */
	public long add(Foreman foreman) { // 增加

		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("foremanId", foreman.getForemanId());
		values.put("nickName", foreman.getNickName());
		values.put("foremanIconPath", foreman.getForemanIconPath());
		values.put("foremanExperience", foreman.getForemanExperience());
		values.put("address", foreman.getAddress());
		values.put("foremanLevel", foreman.getForemanLevel());
		// Serialized with Gson so that select can parse it back into a list of string-to-integer
		// maps.
		values.put("foremanAuthzs",
				new Gson().toJson(foreman.getForemanAuthzs()));

		values.put("foremanDesc", foreman.getForemanDesc());
		values.put("foremanImagesPath",
				new Gson().toJson(foreman.getForemanImagesPath()));
		values.put("collectPoints", foreman.getCollectPoints());
		values.put("browsePoints", foreman.getBrowsePoints());

		values.put("foremanMobile", foreman.getForemanMobile());

		long row = db.insert(TABLENAME, null, values);
		db.close();
		return row;
	}

	/**
	 * Inserts each foreman separately and sums the returned IDs: rows 7, 8 and 9 give 24, each
	 * failure adds -1, and an empty list gives 0.
	 */
	public long add(List<Foreman> list) {

		long flag = 0;
		for (Foreman foreman : list) {
			flag += add(foreman);
		}
		return flag;

	}

	/**
	 * Returns all rows as Foreman objects marked with state 2, or null for an empty table, because
	 * the list is created only when the first row is read.
	 */
	public List<Foreman> select() { // 查询
		List<Foreman> list = null;
		db = sqlite.getReadableDatabase();

		Cursor cursor = db.query(TABLENAME, null, null, null, null, null, null);

		while (cursor.moveToNext()) {
			if (list == null) {

				list = new ArrayList<Foreman>();
			}
			Foreman n = new Foreman();
			n.setForemanId(cursor.getInt(cursor.getColumnIndex("foremanId")));
			n.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
			n.setForemanIconPath(cursor.getString(cursor
					.getColumnIndex("foremanIconPath")));
			n.setForemanExperience(cursor.getString(cursor
					.getColumnIndex("foremanExperience")));
			n.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			// Level is read as a float, matching the value add stored from getForemanLevel.
			n.setForemanLevel(cursor.getFloat(cursor
					.getColumnIndex("foremanLevel")));

			String authentication = cursor.getString(cursor
					.getColumnIndex("foremanAuthzs"));
			// A null column yields a null list from Gson rather than an empty one.
			List<Map<String, Integer>> listAuthent = new Gson().fromJson(
					authentication, new TypeToken<List<Map<String, Integer>>>() {
					}.getType());
			n.setForemanAuthzs(listAuthent);

			n.setForemanDesc(cursor.getString(cursor
					.getColumnIndex("foremanDesc")));

			List<Map<String, String>> foremanImagesPath = new Gson().fromJson(
					cursor.getString(cursor
							.getColumnIndex("foremanImagesPath")),
					new TypeToken<List<Map<String, String>>>() {
					}.getType());
			n.setForemanImagesPath(foremanImagesPath);

			n.setCollectPoints(cursor.getInt(cursor
					.getColumnIndex("collectPoints")));
			n.setBrowsePoints(cursor.getInt(cursor
					.getColumnIndex("browsePoints")));

			n.setForemanMobile(cursor.getString(cursor
					.getColumnIndex("foremanMobile")));

			n.setState(2);
			list.add(n);
		}

		cursor.close();
		db.close();
		return list;

	}

	/**
	 * Binds the numeric ID as text for the foremanId match. It returns the first row as a Foreman
	 * without setting its state, or null if no row matches.
	 */
	public Foreman select(int foremanID) { // 查询
		Foreman n = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME, null, "foremanId=?",
				new String[] { foremanID + "" }, null, null, null);

		if (cursor.moveToNext()) {

			n = new Foreman();
			n.setForemanId(cursor.getInt(cursor.getColumnIndex("foremanId")));
			n.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
			n.setForemanIconPath(cursor.getString(cursor
					.getColumnIndex("foremanIconPath")));
			n.setForemanExperience(cursor.getString(cursor
					.getColumnIndex("foremanExperience")));
			n.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			n.setForemanLevel(cursor.getFloat(cursor
					.getColumnIndex("foremanLevel")));

			String authentication = cursor.getString(cursor
					.getColumnIndex("foremanAuthzs"));
			List<Map<String, Integer>> listAuthent = new Gson().fromJson(
					authentication, new TypeToken<List<Map<String, Integer>>>() {
					}.getType());
			n.setForemanAuthzs(listAuthent);

			n.setForemanDesc(cursor.getString(cursor
					.getColumnIndex("foremanDesc")));

			List<Map<String, String>> foremanImagesPath = new Gson().fromJson(
					cursor.getString(cursor
							.getColumnIndex("foremanImagesPath")),
					new TypeToken<List<Map<String, String>>>() {
					}.getType());
			n.setForemanImagesPath(foremanImagesPath);

			n.setCollectPoints(cursor.getInt(cursor
					.getColumnIndex("collectPoints")));
			n.setBrowsePoints(cursor.getInt(cursor
					.getColumnIndex("browsePoints")));

			n.setForemanMobile(cursor.getString(cursor
					.getColumnIndex("foremanMobile")));

		}

		cursor.close();
		db.close();
		return n;

	}

	/**
	 * Deletes the rows for the given foremanId with a statement that names the table directly
	 * rather than through TABLENAME.
	 */
	public void deleteT_MyForemanById(int foremanID) { // 根据ID删除
		db = sqlite.getWritableDatabase();
		db.execSQL("delete from T_MyForeman where foremanId=" + foremanID);
		db.close();
	}

	/**
	 * Empties the table but keeps it, and returns the value SQLiteDatabase.delete gives back.
	 */
	public long deleteT_MyForeman() { // 清空表内容
		db = sqlite.getWritableDatabase();
		long flag = db.delete(TABLENAME, null, null);
		db.close();
		return flag;
	}
}
