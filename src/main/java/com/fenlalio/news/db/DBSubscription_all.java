/*
 * Stores and loads the full subscription list in t_Subscription_all, mapping each row to a
 * ModelSubscriber and back. Each instance owns one DBBaseHelper. getlist turns the rows into a
 * list, and insertMoreData writes a batch inside one transaction and then closes the connection.
 * deleteall issues a delete on the table without closing the connection.
 */
package com.fenlalio.news.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenlalio.news.model.ModelSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes t_Subscription_all through a helper on fenlalio1.db.
 */
public class DBSubscription_all {
    /**
     * Created in the constructor; every method asks it for the writable database, which it reopens
     * after insertMoreData has closed it.
     */
    DBBaseHelper helper = null;

    public DBSubscription_all(Context cxt) {
        helper = new DBBaseHelper(cxt);// 创建DBHelper的对象
    }

    public DBSubscription_all(Context cxt, int version) {
        helper = new DBBaseHelper(cxt, version);// 创建DBHelper的对象
    }

    public void deleteall() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("t_Subscription_all", "", null);
    }

    /**
     * Reads every row in table order into new models; an empty table gives an empty list, never
     * null. The id column is not mapped, and column lbsid feeds setLbid.
     */
    public List<ModelSubscriber> getlist() {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<ModelSubscriber> list = new ArrayList<ModelSubscriber>();
        Cursor c = db.rawQuery("SELECT * FROM t_Subscription_all", null);
        while (c.moveToNext()) {
            ModelSubscriber model = new ModelSubscriber();
            model.setLbid(c.getString(c.getColumnIndex("lbsid")));
            model.setLboid(c.getString(c.getColumnIndex("lboid")));
            model.setLbname(c.getString(c.getColumnIndex("lbname")));
            model.setLbpinyin(c.getString(c.getColumnIndex("lbpinyin")));
            model.setLbpinyin_short(c.getString(c
                    .getColumnIndex("lbpinyin_short")));
            model.setLborder(c.getString(c.getColumnIndex("lborder")));
            model.setSid(c.getString(c.getColumnIndex("sid")));
            model.setOid(c.getString(c.getColumnIndex("oid")));
            model.setName(c.getString(c.getColumnIndex("name")));
            model.setIcon(c.getString(c.getColumnIndex("icon")));
            model.setSubscriberCount(c.getString(c
                    .getColumnIndex("subscriberCount")));
            model.setChildIds(c.getString(c.getColumnIndex("childIds")));
            model.setPinyin(c.getString(c.getColumnIndex("pinyin")));
            model.setPinyin_short(c.getString(c.getColumnIndex("pinyin_short")));
            model.setOrder(c.getString(c.getColumnIndex("orderby")));
            list.add(model);
        }
        c.close();
        return list;

    }

    public void insertMoreData(List<ModelSubscriber> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        SQLiteStatement stat = db
                .compileStatement("INSERT INTO t_Subscription_all(lbsid,lboid,lbname,lbpinyin,lbpinyin_short,lborder,sid,oid,name,icon,subscriberCount,childIds,pinyin,pinyin_short,orderby)"
                        + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        // The whole list shares one transaction. With three models whose second has a null name,
        // bindString throws on row two, setTransactionSuccessful is skipped, and endTransaction
        // rolls back row one as well, so every getter must return non-null.
        db.beginTransaction();
        try {

        for (ModelSubscriber model : list) {
            // Bind positions follow the INSERT column list, so 8 is oid and 15 is orderby; the
            // compiled statement keeps its bindings between rows, so all 15 are rebound for each
            // model.
            stat.bindString(1, model.getLbid());
            stat.bindString(2, model.getLboid());
            stat.bindString(3, model.getLbname());
            stat.bindString(4, model.getLbpinyin());
            stat.bindString(5, model.getLbpinyin_short());
            stat.bindString(6, model.getLborder());
            stat.bindString(7, model.getSid());
            stat.bindString(8, model.getOid());
            stat.bindString(9, model.getName());
            stat.bindString(10, model.getIcon());
            stat.bindString(11, model.getSubscriberCount());
            stat.bindString(12, model.getChildIds());
            stat.bindString(13, model.getPinyin());
            stat.bindString(14, model.getPinyin_short());
            stat.bindString(15, model.getOrder());

            stat.executeInsert();
        }
        db.setTransactionSuccessful();
        } finally {
        // endTransaction commits only if setTransactionSuccessful ran; the statement and the
        // connection are then closed even for an empty list or a failure.
        db.endTransaction();
        stat.close();

        db.close();
        }
    }
}
