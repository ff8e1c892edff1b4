/*
 * Opens the SQLite database with the name and version given by the caller, and builds the download
 * table from Db_sql when the database is first created.
 */
package com.fenlalio.news.util.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper  extends SQLiteOpenHelper {

    public DbOpenHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建表
        db.execSQL(Db_sql.CREATE_TABLE_DOWNLOAD);

    }

    /**
     * Left empty, so raising the version keeps the existing schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
