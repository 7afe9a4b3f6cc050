/*
 * Hands out one BelvaroDb, built lazily and rebuilt after it closes.
 */
package com.belvaro.utopgd.execclass;

import android.content.Context;
import android.content.res.Resources;

import com.belvaro.utopgd.db.BelvaroDb;

/**
 * SQLite数据库初始化
 *
 */
public class initDB {
	Context context;
	BelvaroDb belvaroDb;

	public BelvaroDb getDB() {
		// Rebuilds when no instance exists or the current one is closed. The raw resource id is
		// looked up by name, and getIdentifier returns 0 if no such resource exists.
		if (belvaroDb == null || !belvaroDb.isOpen) {

			Resources res = context.getResources();

			int dbId = res.getIdentifier("db_idiaa_data", "raw",
					context.getPackageName());

			belvaroDb = new BelvaroDb(context, "db_idiaa_data.sqlite", dbId);
		}
		return belvaroDb;
	}

	public initDB(Context context) {
		this.context = context;
	}

}
