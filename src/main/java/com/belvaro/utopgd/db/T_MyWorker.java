/*
 * Keeps a local SQLite copy of Worker records in the T_MyWorker table of the TESTDB database,
 * opened through SQLiteUtil. add writes one Worker per row and turns the authentication, job-scope
 * and image-path lists into JSON text. The select methods rebuild Worker objects from the columns,
 * parsing that text back with Gson or with the org.json-based getWorkerJobScope. Every method
 * opens its own database handle and closes it before returning, so calls need no particular order
 * and the db field holds no open handle between them.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvaro.utopgd.model.ForemanAuthz;
import com.belvaro.utopgd.model.ImgPath;
import com.belvaro.utopgd.model.Worker;
import com.belvaro.utopgd.model.WorkerJobScope;
import com.belvaro.utopgd.util.JSONTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

// 用户收藏的队长
public class T_MyWorker {
	/**
	 * Database file name handed to SQLiteUtil; the designer and foreman stores pass the same name,
	 * so all three tables live in one database.
	 */
	private static final String DBNAME = "TESTDB"; // 数据库名
	private static final int VERSION = 1; // 数据库版本
	private static final String TABLENAME = "T_MyWorker"; // 数据表名
	private SQLiteUtil sqlite;
	/**
	 * Holds only the handle opened by the method now running; each method reassigns it and closes
	 * it before returning.
	 */
	private SQLiteDatabase db;
	/**
	 * Shared serializer used by add; the select paths build a fresh Gson for each parse instead.
	 */
	Gson gson;

	public T_MyWorker(Context context) {
		sqlite = new SQLiteUtil(context, DBNAME);
		gson = new Gson();
	}

	/**
	 * Inserts one row and returns the row ID that SQLiteDatabase.insert reports, or -1 when the
	 * insert fails.
	 */
	public long add(Worker worker) { // 增加
		db = sqlite.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("workerId", worker.getWorkerId());
		values.put("nickName", worker.getNickName());
		values.put("workerIconPath", worker.getWorkerIconPath());
		values.put("workerLevel", worker.getWorkerLevel());
		values.put("distance", worker.getDistance());
		// List fields are stored as Gson JSON text, which select parses back with matching
		// TypeTokens.
		values.put("authentication", gson.toJson(worker.getAuthentication()));
		// The worker info goes into the workingInfo column, the same name both select methods read
		// it back from.
		values.put("workingInfo", worker.getWorkerInfo());
		values.put("address", worker.getAddress());
		values.put("phoneNumber", worker.getPhoneNumber());
		// Written by Gson but read back through getWorkerJobScope, which expects a JSON array and
		// converts each element into a WorkerJobScope.
		values.put("jobScopeName", gson.toJson(worker.getJobScopeName()));
		values.put("workerImgPath", gson.toJson(worker.getWorkerImgPath()));
		values.put("workerLongitude", worker.getWorkerLongitude());
		values.put("workerLatitude", worker.getWorkerLatitude());
		values.put("distance", worker.getDistance());
		values.put("browsePoints", worker.getBrowsePoints());
		values.put("collectPoints", worker.getCollectPoints());
		long row = db.insert(TABLENAME, null, values);
		db.close();
		return row;
	}

	/**
	 * Adds the workers one at a time, each with its own open, insert and close, and sums the
	 * returned row IDs. Inserts that land as rows 4 and 5 give 9, a failed insert adds -1, and an
	 * empty list gives 0.
	 */
	public long add(List<Worker> list) {

		long flag = 0;
		for (Worker worker : list) {
			flag += add(worker);
		}
		return flag;

	}

	/**
	 * Reads every row with no filter or ordering and rebuilds one Worker per row; returns null,
	 * not an empty list, when the table is empty, because the list is only created when the first
	 * row arrives.
	 */
	public List<Worker> select() { // 查询
		List<Worker> list = null;
		db = sqlite.getReadableDatabase();

		Cursor cursor = db.query(TABLENAME, null, null, null, null, null, null);

		while (cursor.moveToNext()) {
			if (list == null) {

				list = new ArrayList<Worker>();
			}
			Worker m_T_Myworker = new Worker();

			m_T_Myworker.setWorkerId(cursor.getInt(cursor
					.getColumnIndex("workerId")));
			m_T_Myworker.setNickName(cursor.getString(cursor
					.getColumnIndex("nickName")));
			m_T_Myworker.setWorkerIconPath(cursor.getString(cursor
					.getColumnIndex("workerIconPath")));
			// Numeric columns are read at the widths the setters take: level, longitude and
			// latitude as float, distance as double, points as int.
			m_T_Myworker.setWorkerLevel(cursor.getFloat(cursor
					.getColumnIndex("workerLevel")));
			m_T_Myworker.setDistance(cursor.getDouble(cursor
					.getColumnIndex("distance")));

			String authentication = cursor.getString(cursor
					.getColumnIndex("authentication"));
			// Gson returns null for a null column, so the Worker then keeps a null authentication
			// list.
			List<Map<String, Integer>> listAuthent = new Gson().fromJson(
					authentication, new TypeToken<List<Map<String, Integer>>>() {
					}.getType());
			m_T_Myworker.setAuthentication(listAuthent);

			m_T_Myworker.setWorkerInfo(cursor.getString(cursor
					.getColumnIndex("workingInfo")));
			m_T_Myworker.setAddress(cursor.getString(cursor
					.getColumnIndex("address")));
			m_T_Myworker.setPhoneNumber(cursor.getString(cursor
					.getColumnIndex("phoneNumber")));

			String jobScopeName = cursor.getString(cursor
					.getColumnIndex("jobScopeName"));
			// Job scope text goes through the org.json helper rather than Gson, giving null for a
			// null or empty column.
			m_T_Myworker.setJobScopeName(getWorkerJobScope(jobScopeName));

			List<Map<String, String>> supervisorImagesPath = new Gson()
					.fromJson(
							cursor.getString(cursor
									.getColumnIndex("workerImgPath")),
							new TypeToken<List<Map<String, String>>>() {
							}.getType());
			m_T_Myworker.setWorkerImgPath(supervisorImagesPath);

			m_T_Myworker.setWorkerLongitude(cursor.getFloat(cursor
					.getColumnIndex("workerLongitude")));
			m_T_Myworker.setWorkerLatitude(cursor.getFloat(cursor
					.getColumnIndex("workerLatitude")));
			m_T_Myworker.setDistance(cursor.getDouble(cursor
					.getColumnIndex("distance")));
			m_T_Myworker.setBrowsePoints(cursor.getInt(cursor
					.getColumnIndex("browsePoints")));
			m_T_Myworker.setCollectPoints(cursor.getInt(cursor
					.getColumnIndex("collectPoints")));
			list.add(m_T_Myworker);
		}

		cursor.close();
		db.close();
		return list;

	}

	/**
	 * Looks up one worker by ID, bound as a string query argument; only the first matching row is
	 * read, and null comes back when none match.
	 */
	public Worker select(int workerId) { // 查询
		Worker m_T_Myworker = null;
		db = sqlite.getReadableDatabase();
		Cursor cursor = db.query(TABLENAME, null, "workerId=?", new String[] { workerId
				+ "" }, null, null, null);

		if (cursor.moveToNext()) {

			m_T_Myworker = new Worker();

			m_T_Myworker.setWorkerId(cursor.getInt(cursor
					.getColumnIndex("workerId")));
			m_T_Myworker.setNickName(cursor.getString(cursor
					.getColumnIndex("nickName")));
			m_T_Myworker.setWorkerIconPath(cursor.getString(cursor
					.getColumnIndex("workerIconPath")));
			m_T_Myworker.setWorkerLevel(cursor.getFloat(cursor
					.getColumnIndex("workerLevel")));
			m_T_Myworker.setDistance(cursor.getDouble(cursor
					.getColumnIndex("distance")));

			String authentication = cursor.getString(cursor
					.getColumnIndex("authentication"));
			List<Map<String, Integer>> listAuthent = new Gson().fromJson(
					authentication, new TypeToken<List<Map<String, Integer>>>() {
					}.getType());
			m_T_Myworker.setAuthentication(listAuthent);

			m_T_Myworker.setWorkerInfo(cursor.getString(cursor
					.getColumnIndex("workingInfo")));
			m_T_Myworker.setAddress(cursor.getString(cursor
					.getColumnIndex("address")));
			m_T_Myworker.setPhoneNumber(cursor.getString(cursor
					.getColumnIndex("phoneNumber")));

			String jobScopeName = cursor.getString(cursor
					.getColumnIndex("jobScopeName"));
			m_T_Myworker.setJobScopeName(getWorkerJobScope(jobScopeName));

			List<Map<String, String>> supervisorImagesPath = new Gson()
					.fromJson(
							cursor.getString(cursor
									.getColumnIndex("workerImgPath")),
							new TypeToken<List<Map<String, String>>>() {
							}.getType());
			m_T_Myworker.setWorkerImgPath(supervisorImagesPath);

			m_T_Myworker.setWorkerLongitude(cursor.getFloat(cursor
					.getColumnIndex("workerLongitude")));
			m_T_Myworker.setWorkerLatitude(cursor.getFloat(cursor
					.getColumnIndex("workerLatitude")));
			m_T_Myworker.setDistance(cursor.getDouble(cursor
					.getColumnIndex("distance")));
			m_T_Myworker.setBrowsePoints(cursor.getInt(cursor
					.getColumnIndex("browsePoints")));
			m_T_Myworker.setCollectPoints(cursor.getInt(cursor
					.getColumnIndex("collectPoints")));

		}

		cursor.close();
		db.close();
		return m_T_Myworker;

	}

	/**
	 * Deletes every row whose workerId equals the given value; nothing is returned, so callers
	 * cannot tell whether a row existed.
	 */
	public void deleteT_MyWorkerById(int workerId) { // 根据ID删除
		db = sqlite.getWritableDatabase();
		db.execSQL("delete from T_Myworker where workerId=" + workerId);
		db.close();
	}

	/**
	 * Removes all rows but keeps the table, returning what SQLiteDatabase.delete reports.
	 */
	public long deleteT_Myworker() { // 清空表内容
		db = sqlite.getWritableDatabase();
		long flag = db.delete(TABLENAME, null, null);
		db.close();
		return flag;
	}

	/**
	 * 封装成要保存的队长资质列表
	 * 
	 * @param JSONstring
	 * @return 队长资质列表
	 */
	private ArrayList<ForemanAuthz> getWorkerAuthz(String JSONstring) {
		// Returns null for a null or empty string. Otherwise it returns a list of the elements
		// that converted, which stays empty when the text is not a JSON array.
		ArrayList<ForemanAuthz> listworker = null;
		if (JSONstring != null && JSONstring.length() > 0) {
			listworker = new ArrayList<ForemanAuthz>();
			try {
				JSONArray jsonArray = new JSONArray(JSONstring);
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						String jsonAuthz = jsonArray.getString(i);
						ForemanAuthz workerAuthz = new ForemanAuthz();
						workerAuthz = JSONTools.JsonObjectToBean(jsonAuthz,
								ForemanAuthz.class);
						listworker.add(workerAuthz);
					} catch (JSONException e) {
						// A bad element is logged and skipped, and the loop goes on with the next
						// one.
						e.printStackTrace();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listworker;
	}

	/**
	 * 封装成要保存的队长图片列表
	 * 
	 * @param JSONstring
	 * @return 队长图片列表
	 */
	private ArrayList<ImgPath> getWorkerImg(String JSONstring) {
		// Same conversion as getWorkerAuthz, producing ImgPath objects.
		ArrayList<ImgPath> listworkerImgPath = null;
		if (JSONstring != null && JSONstring.length() > 0) {
			listworkerImgPath = new ArrayList<ImgPath>();
			try {
				JSONArray jsonArray = new JSONArray(JSONstring);
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						String jsonworkerImgPath = jsonArray.getString(i);
						ImgPath imgPath = new ImgPath();
						imgPath = JSONTools.JsonObjectToBean(jsonworkerImgPath,
								ImgPath.class);
						listworkerImgPath.add(imgPath);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listworkerImgPath;
	}

	/**
	 * 封装成要保存的队长项目工种列表
	 * 
	 * @param JSONstring
	 * @return 队长项目工种列表
	 */
	private ArrayList<WorkerJobScope> getWorkerJobScope(String JSONstring) {
		// Used by both select methods: an empty string gives null, a two-object array gives two
		// entries, and text that is not an array gives an empty list.
		ArrayList<WorkerJobScope> listWorkerJobScope = null;
		if (JSONstring != null && JSONstring.length() > 0) {
			listWorkerJobScope = new ArrayList<WorkerJobScope>();
			try {
				JSONArray jsonArray = new JSONArray(JSONstring);
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						// The string form of each element is handed to JSONTools.JsonObjectToBean;
						// elements that throw JSONException are dropped, so the result can be
						// shorter than the array.
						String jsonworkerImgPath = jsonArray.getString(i);
						WorkerJobScope workerJobScope = new WorkerJobScope();
						workerJobScope = JSONTools.JsonObjectToBean(
								jsonworkerImgPath, WorkerJobScope.class);
						listWorkerJobScope.add(workerJobScope);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listWorkerJobScope;
	}

}
