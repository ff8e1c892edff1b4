/*
 * Keeps the user's own subscriptions in t_Subscription_my, using the same fifteen-column mapping
 * as the full list. Rows come in one at a time through insertData or in a batch through
 * insertMoreData, and leave through deleteall or deletebyoid. getlist reads them back as
 * ModelSubscriber objects. Every method except getlist closes the connection it got from the
 * helper, which reopens it on the next call.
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
 * Reads and writes t_Subscription_my through a helper on fenlalio1.db; rows can be removed one oid
 * at a time.
 */
public class DBSubscription_my {
    DBBaseHelper helper = null;

    public DBSubscription_my(Context cxt) {
        helper = new DBBaseHelper(cxt);// 创建DBHelper的对象
    }

    public DBSubscription_my(Context cxt, int version) {
        helper = new DBBaseHelper(cxt, version);// 创建DBHelper的对象
    }

    /**
     * Unlike insertMoreData, this passes values through execSQL as an Object array, so a null
     * getter result is stored as SQL NULL rather than throwing. The array order must match the
     * column list, so index 7 is oid.
     */
    public void insertData(ModelSubscriber model) {

        String sql = "INSERT INTO t_Subscription_my(lbsid,lboid,lbname,lbpinyin,lbpinyin_short,lborder,sid,oid,name,icon,subscriberCount,childIds,pinyin,pinyin_short,orderby)"
                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(sql, new Object[]{
                model.getLbid(),
                model.getLboid(),
                model.getLbname(),
                model.getLbpinyin(),
                model.getLbpinyin_short(), 
                model.getLborder(), 
                model.getSid(),
                model.getOid(), 
                model.getName(),
                model.getIcon(),
                model.getSubscriberCount(),
                model.getChildIds(),
                model.getPinyin(), 
                model.getPinyin_short(),
                model.getOrder()
                });
        db.close();
    }

    public void deleteall() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("t_Subscription_my", "", null);
        db.close();
    }

    /**
     * Removes every row whose oid equals the argument, and none if no row matches; a null argument
     * becomes the text "null" through String.valueOf and matches only rows holding that text.
     */
    public void deletebyoid(String oid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("t_Subscription_my", "oid=?", new String[]{String.valueOf(oid)});
        db.close();
    }

    /**
     * Returns the rows in table order as new models, with an empty list for an empty table; id is
     * not read, and column lbsid feeds setLbid.
     */
    public List<ModelSubscriber> getlist() {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<ModelSubscriber> list = new ArrayList<ModelSubscriber>();
        Cursor c = db.rawQuery("SELECT * FROM t_Subscription_my", null);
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
                .compileStatement("INSERT INTO t_Subscription_my(lbsid,lboid,lbname,lbpinyin,lbpinyin_short,lborder,sid,oid,name,icon,subscriberCount,childIds,pinyin,pinyin_short,orderby)"
                        + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        // All inserts share one transaction, so a null field in any model makes bindString throw
        // and rolls back every row bound before it as well.
        db.beginTransaction();
        try {

        for (ModelSubscriber model : list) {
            // Positions 1 to 15 follow the INSERT column list; each is rebound for every model
            // because the compiled statement keeps its last bindings.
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
            // Runs on success or failure: the transaction commits only if setTransactionSuccessful
            // was reached, then the statement and the connection are closed.
            db.endTransaction();
            stat.close();

            db.close();
        }
    }
}
