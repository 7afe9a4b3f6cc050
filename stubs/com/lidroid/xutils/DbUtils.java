/*
 * Working replacement of the part of xUtils 2 (not served by any registry) that the app calls:
 * keeps beans in a real SQLite database through android.database. Each bean class has its own
 * table, named from the class name with '.' turned into '_'; its columns are the bean's fields
 * (of the class and its superclasses; static and transient fields are left out). A field named
 * "id" (or "_id") of type int/long is the autoincrement key. Dates are stored as milliseconds,
 * booleans as 1/0. A table is created the first time it is used. Values always go to SQLite as
 * bound parameters. Beans read back are made with their no-argument constructor.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	/** Called when a database is opened with another version than the one it has. */
	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	/** One instance per database file, as in xUtils. */
	private static final Map<String, DbUtils> daoMap = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;
	private final Set<String> createdTables = new HashSet<String>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
			DbUpgradeListener dbUpgradeListener) {
		String path = context.getDatabasePath(dbName).getAbsolutePath();
		DbUtils dao = daoMap.get(path);
		if (dao == null || !dao.database.isOpen()) {
			SQLiteDatabase database = context.getApplicationContext().openOrCreateDatabase(dbName,
					Context.MODE_PRIVATE, null);
			dao = new DbUtils(database);
			daoMap.put(path, dao);
			int oldVersion = database.getVersion();
			if (oldVersion != dbVersion) {
				// With no listener an older database is kept as it is, whereas xUtils drops all
				// its tables in that case.
				if (oldVersion != 0 && dbUpgradeListener != null) {
					dbUpgradeListener.onUpgrade(dao, oldVersion, dbVersion);
				}
				database.setVersion(dbVersion);
			}
		}
		return dao;
	}

	/** The first bean the selector finds, or null. */
	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<Object> list = query(selector, 1);
		return list.isEmpty() ? null : (T) list.get(0);
	}

	/** The beans the selector finds (an empty list when none). */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		// A table not made yet is created here and gives an empty list, whereas xUtils returns
		// null there.
		return (List<T>) query(selector, 0);
	}

	/** Inserts the bean and sets its autoincrement id, if it has one, to the new row's id. */
	public boolean saveBindingId(Object entity) throws DbException {
		Table table = table(entity.getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : table.columns) {
				if (field == table.autoId) {
					continue;
				}
				put(values, field.getName(), field.get(entity));
			}
			long rowId = database.insertOrThrow(quote(table.name), null, values);
			if (table.autoId != null) {
				if (table.autoId.getType() == long.class || table.autoId.getType() == Long.class) {
					table.autoId.set(entity, rowId);
				} else {
					table.autoId.set(entity, (int) rowId);
				}
			}
			return true;
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** Deletes every row of the bean class's table. */
	public void deleteAll(Class<?> entityType) throws DbException {
		Table table = table(entityType);
		try {
			database.delete(quote(table.name), null, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private List<Object> query(Selector selector, int maxRows) throws DbException {
		Table table = table(selector.getEntityType());
		List<Object> result = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			Constructor<?> constructor = selector.getEntityType().getDeclaredConstructor();
			constructor.setAccessible(true);
			cursor = database.rawQuery(selector.toSql(table.name, maxRows), selector.getWhereArgs());
			while (cursor.moveToNext()) {
				Object entity = constructor.newInstance();
				for (Field field : table.columns) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0) {
						read(cursor, index, field, entity);
					}
				}
				result.add(entity);
			}
			return result;
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** The table of the bean class, created in the database the first time it is used. */
	private synchronized Table table(Class<?> entityType) throws DbException {
		Table table = new Table(entityType);
		if (!createdTables.contains(table.name)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
					.append(quote(table.name)).append(" (");
			for (int i = 0; i < table.columns.size(); i++) {
				Field field = table.columns.get(i);
				if (i > 0) {
					sql.append(", ");
				}
				sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
				if (field == table.autoId) {
					sql.append(" PRIMARY KEY AUTOINCREMENT");
				}
			}
			sql.append(')');
			try {
				database.execSQL(sql.toString());
			} catch (SQLException e) {
				throw new DbException(e);
			}
			createdTables.add(table.name);
		}
		return table;
	}

	private static String quote(String name) {
		return '"' + name + '"';
	}

	private static boolean isSupported(Class<?> type) {
		return sqlType(type) != null;
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class
				|| type == Byte.class || type == boolean.class || type == Boolean.class
				|| Date.class.isAssignableFrom(type)) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class
				|| type == Double.class) {
			return "REAL";
		}
		if (type == String.class || type == char.class || type == Character.class) {
			return "TEXT";
		}
		return null;
	}

	private static void put(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Date) {
			values.put(column, ((Date) value).getTime());
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Long || value instanceof Integer || value instanceof Short
				|| value instanceof Byte) {
			values.put(column, ((Number) value).longValue());
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else {
			values.put(column, value.toString());
		}
	}

	private static void read(Cursor cursor, int index, Field field, Object entity)
			throws ReflectiveOperationException {
		Class<?> type = field.getType();
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(entity, null);
			}
			return;
		}
		Object value;
		if (type == int.class || type == Integer.class) {
			value = cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			value = cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			value = cursor.getShort(index);
		} else if (type == byte.class || type == Byte.class) {
			value = (byte) cursor.getInt(index);
		} else if (type == boolean.class || type == Boolean.class) {
			value = cursor.getInt(index) != 0;
		} else if (type == float.class || type == Float.class) {
			value = cursor.getFloat(index);
		} else if (type == double.class || type == Double.class) {
			value = cursor.getDouble(index);
		} else if (type == char.class || type == Character.class) {
			String text = cursor.getString(index);
			value = text.isEmpty() ? '\0' : text.charAt(0);
		} else if (type == String.class) {
			value = cursor.getString(index);
		} else {
			// java.util.Date or one of its subclasses (java.sql.Date...), made from milliseconds.
			value = type.getConstructor(long.class).newInstance(cursor.getLong(index));
		}
		field.set(entity, value);
	}

	/** The columns of a bean class, worked out from its fields. */
	private static final class Table {
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		final Field autoId;

		Table(Class<?> entityType) {
			name = entityType.getName().replace('.', '_');
			Field id = null;
			for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
							|| field.isSynthetic() || !isSupported(field.getType())) {
						continue;
					}
					field.setAccessible(true);
					columns.add(field);
					if (id == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))
							&& (field.getType() == int.class || field.getType() == Integer.class
									|| field.getType() == long.class
									|| field.getType() == Long.class)) {
						id = field;
					}
				}
			}
			autoId = id;
		}
	}
}
