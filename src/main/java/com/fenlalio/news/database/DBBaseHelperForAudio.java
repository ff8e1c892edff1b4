/*
 * On first creation, builds t_myaudio_table with an autoincrement id and sixteen text columns
 * matching the copy in fenlalio1.db. onUpgrade is empty, so a version bump alters nothing.
 */
package com.fenlalio.news.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens fenlalio2.db, which holds only t_myaudio_table. This is the database DBAudioList reads and
 * writes.
 */
public class DBBaseHelperForAudio extends SQLiteOpenHelper {
    private static final String DB_NAME = "fenlalio2.db";
    /**
     * Default schema version. DBAudioList's two-argument constructor passes its own value through
     * the int constructor instead.
     */
    private static final int VERSION = 1;

    public DBBaseHelperForAudio(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    public DBBaseHelperForAudio(Context context) {
        this(context, DB_NAME, null, VERSION);
    }

    public DBBaseHelperForAudio(Context context, int version) {
        this(context, DB_NAME, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when fenlalio2.db has no stored version.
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
        // Every column is text, so durations, counts and flags are stored as strings. audioId is
        // not unique, which is why DBAudioList can hold several rows for one audioId.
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
        db.execSQL(sql_collect_myxianshang);
    }
}
