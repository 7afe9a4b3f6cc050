/*
 * Working replacement of the part of xUtils 2 (not served by any registry) that the app calls:
 * a query on the table of one bean class for DbUtils.findFirst/findAll,
 * from(...).where(...).and(...).orderBy(...).limit(...). Column names are the bean's field names;
 * values go to the query as bound parameters, never into the SQL text.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Selector {
	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> whereArgs = new ArrayList<String>();
	private String orderBy;
	private int limit;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where.setLength(0);
		whereArgs.clear();
		return and(columnName, op, value);
	}

	public Selector and(String columnName, String op, Object value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append('"').append(columnName).append("\" ").append(op).append(" ?");
		whereArgs.add(toArg(value));
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = '"' + columnName + '"' + (desc ? " DESC" : " ASC");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	/** The bean class queried (used by DbUtils). */
	public Class<?> getEntityType() {
		return entityType;
	}

	/**
	 * The SELECT on tableName, with at most maxRows rows when maxRows is above 0 (otherwise the
	 * limit given to limit(), if any). Used by DbUtils.
	 */
	public String toSql(String tableName, int maxRows) {
		StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
		if (where.length() > 0) {
			sql.append(" WHERE ").append(where);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		int rows = maxRows > 0 ? maxRows : limit;
		if (rows > 0) {
			sql.append(" LIMIT ").append(rows);
		}
		return sql.toString();
	}

	/** The bound values of the where clause, in order (used by DbUtils). */
	public String[] getWhereArgs() {
		return whereArgs.toArray(new String[whereArgs.size()]);
	}

	// Stored the way DbUtils stores the field: dates as milliseconds, booleans as 1/0.
	private static String toArg(Object value) {
		if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return String.valueOf(value);
	}
}
