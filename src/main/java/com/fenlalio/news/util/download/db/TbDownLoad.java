/*
 * Reads and writes download records in tb_download through one DbOpenHelper held by a single
 * process-wide instance. Every public method is synchronized on that instance, so inserts, updates
 * and queries from different threads run one at a time. Rows are matched by url and listed in
 * ascending id, which is insertion order. getData and queryList both build their results with
 * toData, which reads the cursor's current row.
 */
package com.fenlalio.news.util.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenlalio.news.model.DownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表 tb_download 的读写。一个 url 一行，status 为 1 表示已下载完成。
 */
public class TbDownLoad {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static TbDownLoad instance;

    private DbOpenHelper helper;

    /**
     * Only the application context is kept, so the helper never holds on to an activity.
     */
    private TbDownLoad(Context context) {
        helper = new DbOpenHelper(context.getApplicationContext(), DbConstant.DB_NAME, null, DbConstant.VERSION);
    }

    /**
     * Synchronized on the class, so two threads calling it first at the same time still get one
     * instance.
     */
    public static synchronized TbDownLoad getInstance(Context context) {
        if (instance == null) {
            instance = new TbDownLoad(context);
        }
        return instance;
    }

    /**
     * 新增一条下载记录
     */
    public synchronized void insertData(DownloadData data) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fileid", data.getFileid());
        values.put("url", data.getUrl());
        values.put("path", data.getPath());
        values.put("name", data.getName());
        values.put("total_length", data.getTotal_length());
        values.put("status", data.getStatus());
        // The date is stored as the text of its long value; toData reads it back with getLong.
        values.put("date", String.valueOf(data.getDate()));
        db.insert(DbConstant.Table.TABLE_NAME_DOWNLOAD, null, values);
    }

    /**
     * 按 url 查询，没有时返回 null
     */
    public synchronized DownloadData getData(String url) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // If one url has several rows, the one with the lowest id is returned, because rows come
        // in ascending order and only the first is read.
        Cursor cursor = db.query(DbConstant.Table.TABLE_NAME_DOWNLOAD, null, "url=?", new String[]{url}, null, null, "id asc");
        DownloadData data = null;
        if (cursor.moveToFirst()) {
            data = toData(cursor);
        }
        cursor.close();
        return data;
    }

    /**
     * 该 url 是否已有记录
     */
    public synchronized boolean getCountByUrl(String url) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Counts rows instead of loading them; any count above zero answers true.
        Cursor cursor = db.rawQuery("select count(*) from " + DbConstant.Table.TABLE_NAME_DOWNLOAD + " where url=?", new String[]{url});
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count > 0;
    }

    /**
     * 全部记录，按加入顺序
     */
    public synchronized List<DownloadData> getAllData() {
        return queryList(null, null);
    }

    /**
     * 未下载完成（status 不为 1）的记录，按加入顺序
     */
    public synchronized List<DownloadData> getAllDataNotFinish() {
        // Any status other than 1 counts as unfinished, so 0 and negative values are both listed.
        return queryList("status<>?", new String[]{"1"});
    }

    public synchronized void updateStatus(int status, String url) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Changes every row with that url, not only the first.
        db.update(DbConstant.Table.TABLE_NAME_DOWNLOAD, values, "url=?", new String[]{url});
    }

    public synchronized void deleteData(String url) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(DbConstant.Table.TABLE_NAME_DOWNLOAD, "url=?", new String[]{url});
    }

    public synchronized void deleteAllData() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(DbConstant.Table.TABLE_NAME_DOWNLOAD, null, null);
    }

    /**
     * A null selection and null args return the whole table.
     */
    private List<DownloadData> queryList(String selection, String[] args) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(DbConstant.Table.TABLE_NAME_DOWNLOAD, null, selection, args, null, null, "id asc");
        List<DownloadData> list = new ArrayList<DownloadData>();
        while (cursor.moveToNext()) {
            list.add(toData(cursor));
        }
        cursor.close();
        return list;
    }

    private DownloadData toData(Cursor cursor) {
        DownloadData data = new DownloadData();
        // Columns are looked up by name, so their order in the table does not matter; total_length
        // and date are read as long, status as int.
        data.setFileid(cursor.getString(cursor.getColumnIndex("fileid")));
        data.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        data.setPath(cursor.getString(cursor.getColumnIndex("path")));
        data.setName(cursor.getString(cursor.getColumnIndex("name")));
        data.setTotal_length(cursor.getLong(cursor.getColumnIndex("total_length")));
        data.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        data.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        return data;
    }
}
