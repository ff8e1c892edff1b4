/*
 * Creates the SQLite file that holds two subscription tables with an identical layout of fifteen
 * text columns plus an autoincrement id. The table classes open it through the one- or
 * two-argument constructors, and nothing runs here when the version rises.
 */
package com.fenlalio.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens fenlalio1.db, which holds both subscription tables; the version defaults to VERSION unless a
 * caller passes its own.
 */
public class DBBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "fenlalio1.db";
    private static final int VERSION = 1;

    public DBBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
        super(context, name, factory, version);
    }

    public DBBaseHelper(Context cxt) {
        this(cxt, DB_NAME, null, VERSION);
    }

    public DBBaseHelper(Context cxt, int version) {
        this(cxt, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Both tables are built from part_my, so a column added here appears in both. The fifteen
     * names must stay in step with the INSERT lists and cursor reads in DBSubscription_all and
     * DBSubscription_my.
     */
    public void createTable(SQLiteDatabase db) {// 创建订阅表
        String part_my = "id integer primary key autoincrement,"
                + "lbsid text," + "lboid text," + "lbname text,"
                + "lbpinyin text," + "lbpinyin_short text,"
                + "lborder text," + "sid text,"
                + "oid text," + "name text," + "icon text,"
                + "subscriberCount text," + "childIds text,"
                + "pinyin text," + "pinyin_short text,"
                + "orderby text";
        String table_my = "create table t_Subscription_my(" + part_my + ")";
        String table_all = "create table t_Subscription_all(" + part_my + ")";
        db.execSQL(table_my);
        db.execSQL(table_all);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
