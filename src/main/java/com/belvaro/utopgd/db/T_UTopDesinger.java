/*
 * Stores UTopDesigner records in the T_MyDesigner table of the shared TESTDB database through
 * SQLiteUtil. add writes one designer per row and keeps the authentication and image-path lists as
 * Gson JSON text. The select methods rebuild designers from the columns and parse that text back
 * with Gson. Each method opens and closes its own handle, so no call depends on an earlier one.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvaro.utopgd.model.UTopDesigner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 用户收藏的设计师
public class T_UTopDesinger {
	private static final String DBNAME = "TESTDB"; // 数据库名
	private static final int VERSION = 1; // 数据库版本
	/**
	 * Used by insert, query and clear; deleteT_MyDesignerById writes the table name into its SQL
	 * text separately, so a rename must change both places.
	 */
	private static final String TABLENAME = "T_MyDesigner"; // 数据表名
	private SQLiteUtil sqlite;
	private SQLiteDatabase db;

	public T_UTopDesinger(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
	}

	/**
	 * Inserts one row and returns the new row ID, or -1 if the insert fails; a new Gson is built
	 * for each list field.
	 */
	public long add(UTopDesigner uTopDesigner) { // 增加

		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("designerID", uTopDesigner.getDesignerID());
		values.put("designerIconPath", uTopDesigner.getDesignerIconPath());
		values.put("designerName", uTopDesigner.getDesignerName());
		// Authentication entries are stored as JSON text, which select reads back as a list of
		// string-to-integer maps.
		values.put("designerIsAuthent",
				new Gson().toJson(uTopDesigner.getDesignerIsAuthent()));

		values.put("designerExperience", uTopDesigner.getDesignerExperience());
		values.put("designerAddress", uTopDesigner.getDesignerAddress());
		values.put("designerDesc", uTopDesigner.getDesignerDesc());
		values.put("designerImagesPath", new Gson().toJson(uTopDesigner
				.getDesignerImagesPath()));
		values.put("designerPhoneNum", uTopDesigner.getDesignerPhoneNum());
		values.put("designerMobileNum", uTopDesigner.getDesignerMobileNum());
		values.put("designerWorks", uTopDesigner.getDesignerWorks());
		values.put("designerLevel", uTopDesigner.getDesignerLevel());
		values.put("browsePoints", uTopDesigner.getBrowsePoints());
		values.put("collectPoints", uTopDesigner.getCollectPoints());

		long row = db.insert(TABLENAME, null, values);
		db.close();
		return row;
	}

	/**
	 * Sums the row IDs returned by each single add: rows 2 and 3 give 5, each failed insert adds
	 * -1, and an empty list returns 0.
	 */
	public long add(List<UTopDesigner> list) {

		long flag = 0;
		for (UTopDesigner uTopDesigner : list) {
			flag += add(uTopDesigner);
		}
		return flag;

	}

	/**
	 * Returns every stored designer, or null when the table is empty, since the list is only
	 * created on the first row.
	 */
	public List<UTopDesigner> select() { // 查询
		List<UTopDesigner> list = null;
		db = sqlite.getReadableDatabase();

		Cursor cursor = db.query(TABLENAME, null, null, null, null, null, null);

		while (cursor.moveToNext()) {
			if (list == null) {

				list = new ArrayList<UTopDesigner>();
			}
			UTopDesigner n = new UTopDesigner();
			n.setDesignerID(cursor.getString(cursor
					.getColumnIndex("designerID")));
			n.setDesignerIconPath(cursor.getString(cursor
					.getColumnIndex("designerIconPath")));
			n.setDesignerName(cursor.getString(cursor
					.getColumnIndex("designerName")));

			String authentication = cursor.getString(cursor
					.getColumnIndex("designerIsAuthent"));
			// The TypeToken keeps the generic element types, which Gson could not recover from a
			// raw List class.
			List<Map<String, Integer>> listAuthent = new Gson().fromJson(
					authentication, new TypeToken<List<Map<String, Integer>>>() {
					}.getType());
			n.setDesignerIsAuthent(listAuthent);

			n.setDesignerExperience(cursor.getString(cursor
					.getColumnIndex("designerExperience")));
			n.setDesignerAddress(cursor.getString(cursor
					.getColumnIndex("designerAddress")));
			n.setDesignerDesc(cursor.getString(cursor
					.getColumnIndex("designerDesc")));

			// A null column gives a null image list, because Gson returns null for null input.
			List<Map<String, String>> designerImagesPath = new Gson().fromJson(
					cursor.getString(cursor
							.getColumnIndex("designerImagesPath")),
					new TypeToken<List<Map<String, String>>>() {
					}.getType());
			n.setDesignerImagesPath(designerImagesPath);

			n.setDesignerPhoneNum(cursor.getString(cursor
					.getColumnIndex("designerPhoneNum")));
			n.setDesignerMobileNum(cursor.getString(cursor
					.getColumnIndex("designerMobileNum")));
			n.setDesignerWorks(cursor.getString(cursor
					.getColumnIndex("designerWorks")));
			n.setDesignerLevel(cursor.getString(cursor
					.getColumnIndex("designerLevel")));
			n.setBrowsePoints(cursor.getInt(cursor
					.getColumnIndex("browsePoints")));
			n.setCollectPoints(cursor.getInt(cursor
					.getColumnIndex("collectPoints")));
			// Only the list query sets state 2 on each designer; select(String) leaves the state
			// as a new UTopDesigner has it.
			n.setState(2);
			list.add(n);
		}

		cursor.close();
		db.close();
		return list;

	}

	/**
	 * Finds a designer by string ID, bound as a query argument; reads only the first match and
	 * returns null when there is none.
	 */
	public UTopDesigner select(String designerID) { // 查询
		UTopDesigner n = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME, null, "designerID=?",
				new String[] { designerID }, null, null, null);

		if (cursor.moveToNext()) {

			n = new UTopDesigner();
			n.setDesignerID(cursor.getString(cursor
					.getColumnIndex("designerID")));
			n.setDesignerIconPath(cursor.getString(cursor
					.getColumnIndex("designerIconPath")));
			n.setDesignerName(cursor.getString(cursor
					.getColumnIndex("designerName")));

			String authentication = cursor.getString(cursor
					.getColumnIndex("designerIsAuthent"));
			List<Map<String, Integer>> listAuthent = new Gson().fromJson(
					authentication, new TypeToken<List<Map<String, Integer>>>() {
					}.getType());
			n.setDesignerIsAuthent(listAuthent);

			n.setDesignerExperience(cursor.getString(cursor
					.getColumnIndex("designerExperience")));
			n.setDesignerAddress(cursor.getString(cursor
					.getColumnIndex("designerAddress")));
			n.setDesignerDesc(cursor.getString(cursor
					.getColumnIndex("designerDesc")));

			List<Map<String, String>> designerImagesPath = new Gson().fromJson(
					cursor.getString(cursor
							.getColumnIndex("designerImagesPath")),
					new TypeToken<List<Map<String, String>>>() {
					}.getType());
			n.setDesignerImagesPath(designerImagesPath);

			n.setDesignerPhoneNum(cursor.getString(cursor
					.getColumnIndex("designerPhoneNum")));
			n.setDesignerMobileNum(cursor.getString(cursor
					.getColumnIndex("designerMobileNum")));
			n.setDesignerWorks(cursor.getString(cursor
					.getColumnIndex("designerWorks")));
			n.setDesignerLevel(cursor.getString(cursor
					.getColumnIndex("designerLevel")));
			n.setBrowsePoints(cursor.getInt(cursor
					.getColumnIndex("browsePoints")));
			n.setCollectPoints(cursor.getInt(cursor
					.getColumnIndex("collectPoints")));

		}

		cursor.close();
		db.close();
		return n;

	}

	/**
	 * Removes the rows whose designerID equals the given number and returns nothing.
	 */
	public void deleteT_MyDesignerById(int designerID) { // 根据ID删除
		db = sqlite.getWritableDatabase();
		db.execSQL("delete from T_MyDesigner where designerID=" + designerID);
		db.close();
	}

	/**
	 * Deletes every row but keeps the table, returning the value SQLiteDatabase.delete gives back.
	 */
	public long deleteT_MyDesigner() { // 清空表内容
		db = sqlite.getWritableDatabase();
		long flag = db.delete(TABLENAME, null, null);
		db.close();
		return flag;
	}
}
