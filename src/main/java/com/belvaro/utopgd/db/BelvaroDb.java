/*
 * Copies a SQLite file out of an app raw resource into a folder on external storage, opens it, and
 * wraps it with helpers that run raw SQL text. The constructor stores the file name and resource
 * id in static fields, then openDatabase reads them to copy and open the file. After that, Query,
 * ExcSQL, getData and getNumber act only while isOpen is true, and close clears it. When the copy
 * or open fails, the helpers fall back to null, no action, an empty string or zero.
 */
package com.belvaro.utopgd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Opens a database file under the belvaro folder on external storage, filled from a raw resource
 * each time it is opened.
 */
public class BelvaroDb {
    private static final String DATABASE_PATH = Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/belvaro";
    private static String DATABASE_FILENAME = "db_idiaa_data.sqlite";

    private static int databaseId = 0;
    SQLiteDatabase db;
    public Boolean isOpen = false;// 是否已打开数据库

    public BelvaroDb(Context context, String dbname, int dbId)  {
            // These go into static fields before openDatabase runs, because it reads them there; a
            // second instance with another name replaces the values for every instance.
            DATABASE_FILENAME = dbname;
            databaseId = dbId;
            if (!isOpen) {
                    db = openDatabase(context); // 打开数据库
            }
            isOpen = (db != null);
    }

    protected void onDestroy() {
            db.close();
    }

    /**
     * 在外部存储的qttecx目录下创建数据库
     */
    private SQLiteDatabase openDatabase(Context context) {
            try {
                    // Each open overwrites the file with the resource bytes, so anything written
                    // through ExcSQL lasts only until the next instance opens the same name.
                    String databaseFilename = DATABASE_PATH + "/"
                                    + DATABASE_FILENAME;
                    File dir = new File(DATABASE_PATH);
                    // mkdir creates only the last folder, directly under the external storage
                    // root.
                    if (!dir.exists()) {
                            dir.mkdir();
                    }

                    // 获得封装数据库资源文件的InputStream对象
                    InputStream is = context.getResources().openRawResource(
                                    databaseId);
                    FileOutputStream fos = new FileOutputStream(databaseFilename);
                    byte[] buffer = new byte[8192];
                    int count = 0;

                    // 开始复制数据库文件
                    while ((count = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                    }
                    fos.close();
                    is.close();

                    // The flag opens the just-copied file read-write without locale collators;
                    // creation is not requested because the copy already made the file.
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(
                                    databaseFilename, null,
                                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    isOpen = true;
                    return db;
            } catch (Exception e) {
                    e.printStackTrace();
            }
            return null;
    }

    /**
     * 查询
     * 
     * @param sqltxt
     */
    public Cursor Query(String sqltxt) {
            // Returns null when the database is not open; otherwise the caller owns the cursor and
            // must close it.
            Cursor cur = null;
            if (isOpen) {
                    cur = db.rawQuery(sqltxt, null);
            }
            return cur;
    }

    /**
     * 执行语句（增、删、改）
     * 
     * @param sqltxt
     */
    public void ExcSQL(String sqltxt) {
            if (isOpen)
                    db.execSQL(sqltxt);
    }

    /**
     * 单行查询
     * 
     * @param sqltxt
     * @return 第一个字段
     */
    public String getData(String sqltxt) {
            String rlt = "";
            if (isOpen) {
                    Cursor cursor = db.rawQuery(sqltxt, null);
                    // With no rows the result stays the empty string; a SQL NULL in the first
                    // column gives null from getString.
                    if (cursor.moveToFirst()) {
                            rlt = cursor.getString(0);
                    }
                    cursor.close();
            }
            return rlt;
    }

    /**
     * 单行数值
     * 
     * @param sqltxt
     * @return 整型
     * 
     */
    public int getNumber(String sqltxt) {
            String rlt = getData(sqltxt);
            // Null or empty gives 0; other text must be a whole number, e.g. "42" gives 42 while
            // "3.5" throws NumberFormatException.
            return rlt != null && !rlt.isEmpty() ? Integer.parseInt(rlt) : 0;
    }

    /**
     * 关闭数据库
     */
    public void close() {
            if (isOpen) {
                    db.close();
            }
            // Cleared even when the database never opened, so later calls all take their not-open
            // branch.
            isOpen = false;
    }
}
