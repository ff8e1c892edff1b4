/*
 * All constructors chain to the four-argument one, and the one-argument form uses VERSION 1.
 * onCreate delegates to createTable. onUpgrade is empty, so a raised version leaves existing
 * tables and columns as they are.
 */
package com.fenlalio.news.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens fenlalio1.db and creates the two subscription tables and an audio table when the file is
 * first created.
 */
public class DBBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "fenlalio1.db";
    /**
     * Passed by the one-argument constructor. A version above the file's stored one calls the
     * empty onUpgrade. A lower one makes opening fail under SQLiteOpenHelper's default downgrade
     * handling.
     */
    private static final int VERSION = 1;

    /**
     * A null factory gives default cursors. A different name opens a separate file with the same
     * schema.
     */
    public DBBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
        super(context, name, factory, version);

    }

    public DBBaseHelper(Context context) {
        this(context, DB_NAME, null, VERSION);
    }

    public DBBaseHelper(Context context, int version) {
        this(context, DB_NAME, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only for a database file with no stored version. Tables
        // added to createTable later will not appear in an existing fenlalio1.db.
        createTable(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /***
     * 功能描述：创建表
     *
     * @param db
     */
    public void createTable(SQLiteDatabase db) {
        // This plain create table has no "if not exists". Calling createTable on a database that
        // already has t_Subscription_my throws SQLiteException.
        String sql_subscription_myxianshang = "create table t_Subscription_my("
                + "id integer primary key autoincrement,"
                + "lbsid text,"
                + "lboid text,"
                + "lbname text,"
                + "lbpinyin text,"
                + "lbpinyin_short text,"
                + "lborder text,"
                + "sid text,"
                + "oid text,"
                + "name text,"
                + "icon text,"
                + "subscriberCount text,"
                + "childIds text,"
                + "pinyin text,"
                + "pinyin_short text,"
                + "orderby text)";
        db.execSQL(sql_subscription_myxianshang);
        // Same column list as t_Subscription_my, so rows can be moved between the two tables
        // column for column.
        String sql_subscription_ponline = "create table t_Subscription_all("
                + "id integer primary key autoincrement,"
                + "lbsid text,"
                + "lboid text,"
                + "lbname text,"
                + "lbpinyin text,"
                + "lbpinyin_short text,"
                + "lborder text,"
                + "sid text,"
                + "oid text,"
                + "name text,"
                + "icon text,"
                + "subscriberCount text,"
                + "childIds text,"
                + "pinyin text,"
                + "pinyin_short text,"
                + "orderby text)";
        db.execSQL(sql_subscription_ponline);

        // "if not exists" lets this statement run on a database that already has the table.
        // DBAudioList uses the copy of this table in fenlalio2.db.
        String sql_collect_myxianshang = "create table if not exists t_myaudio_table("
                + "id integer primary key autoincrement,"
                + "chId text,"
                + "audioId text,"
                + "title text,"
                + "link_signal text,"
                + "sendtime text,"
                + "pub_type text,"
                + "author text,"
                + "isVideo text,"
                + "share_url text,"
                + "url text,"
                + "duration text,"
                + "isPay text,"
                + "curtime text,"
                + "thumb text,"
                + "commentcount text,"
                + "isMoreThumb text)";
        // Keep these columns identical to DBBaseHelperForAudio's, because DBAudioList's SQL names
        // each of them.
        db.execSQL(sql_collect_myxianshang);
    }
}
