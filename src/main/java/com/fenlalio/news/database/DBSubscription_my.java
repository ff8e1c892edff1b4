/*
 * Keeps the "my" subscriptions in a separate SQLite table with the same columns as the
 * all-subscriptions table. Rows can be added one at a time or as a batch, read back in full, or
 * removed either all at once or by oid. Each method opens a writable database through the helper
 * and closes it before returning, so calls do not share a connection.
 */
package com.fenlalio.news.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenlalio.news.model.ModelSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅 我的
 */
public class DBSubscription_my {
	DBBaseHelper helper = null;

	public DBSubscription_my(Context context) {
		helper = new DBBaseHelper(context);
	}

	public DBSubscription_my(Context context, int version) {
		helper = new DBBaseHelper(context, version);
	}

	/**
	 * 插入单条订阅
	 */
	public void insertData(ModelSubscriber ind) {
		SQLiteDatabase db = helper.getWritableDatabase();

		String sql = Sql.db_subscription_my.sql_insertmoer;
		// Values go through execSQL's argument array in the same fifteen-column order as the
		// insert statement. This is one statement per call with no explicit transaction.
		db.execSQL(
				sql,
				new Object[] { ind.getLbid(), ind.getLboid(),
						ind.getLbname(), ind.getLbpinyin(),
						ind.getLbpinyin_short(), ind.getLborder(),
						ind.getSid(), ind.getOid(), ind.getName(),
						ind.getIcon(), ind.getSubscriberCount(),
						ind.getChildIds(), ind.getPinyin(),
						ind.getPinyin_short(), ind.getOrder() });

		db.close();
	}

	/**
	 * 删除全部订阅
	 */
	public void deleteall() {

		SQLiteDatabase db = helper.getWritableDatabase();

		db.delete(Sql.db_subscription_my.dbname, "", null);

		db.close();
	}

	/**
	 * 按oid删除订阅
	 */
	public void deletebyoid(String oid) {

		SQLiteDatabase db = helper.getWritableDatabase();

		// String.valueOf turns a null oid into the text "null". So deletebyoid(null) removes only
		// rows whose oid holds that text, not rows whose oid is SQL NULL.
		db.delete(Sql.db_subscription_my.dbname, "oid=?", new String[] { String.valueOf(oid) });

		db.close();
	}

	public List<ModelSubscriber> getlist() {

		SQLiteDatabase db = helper.getWritableDatabase();

		List<ModelSubscriber> mlist = new ArrayList<ModelSubscriber>();
		// The read runs inside a transaction that is ended without setTransactionSuccessful; since
		// only a SELECT runs, the rollback discards nothing.
		db.beginTransaction();
		final Cursor cursor = db.rawQuery("SELECT * FROM "
				+ Sql.db_subscription_my.dbname, null);

		while (cursor.moveToNext()) {
			ModelSubscriber cno = new ModelSubscriber();
			// Column names differ from model names here: lbsid feeds lbid and orderby feeds order.
			cno.setLbid(cursor.getString(cursor.getColumnIndex("lbsid")));
			cno.setLboid(cursor.getString(cursor.getColumnIndex("lboid")));
			cno.setLbname(cursor.getString(cursor.getColumnIndex("lbname")));
			cno.setLbpinyin(cursor.getString(cursor.getColumnIndex("lbpinyin")));
			cno.setLbpinyin_short(cursor.getString(cursor
					.getColumnIndex("lbpinyin_short")));
			cno.setLborder(cursor.getString(cursor.getColumnIndex("lborder")));
			cno.setSid(cursor.getString(cursor.getColumnIndex("sid")));
			cno.setOid(cursor.getString(cursor.getColumnIndex("oid")));
			cno.setName(cursor.getString(cursor.getColumnIndex("name")));
			cno.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
			cno.setSubscriberCount(cursor.getString(cursor
					.getColumnIndex("subscriberCount")));
			cno.setChildIds(cursor.getString(cursor.getColumnIndex("childIds")));
			cno.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			cno.setPinyin_short(cursor.getString(cursor
					.getColumnIndex("pinyin_short")));
			cno.setOrder(cursor.getString(cursor.getColumnIndex("orderby")));
			mlist.add(cno);
		}
		cursor.close();
	    db.endTransaction();
		db.close();
		return mlist;
	}

	public void insertMoreData(List<ModelSubscriber> mlist) {
		SQLiteDatabase db = helper.getWritableDatabase();

		String sql = Sql.db_subscription_my.sql_insertmoer;
		// One compiled insert is rebound for each model in list order. bindString does not take
		// null, so every field must be set before calling.
		SQLiteStatement stat = db.compileStatement(sql);
		db.beginTransaction();
		
		for (ModelSubscriber cno : mlist) {

			stat.bindString(1, cno.getLbid());
			stat.bindString(2, cno.getLboid());
			stat.bindString(3, cno.getLbname());
			stat.bindString(4, cno.getLbpinyin());
			stat.bindString(5, cno.getLbpinyin_short());
			stat.bindString(6, cno.getLborder());
			stat.bindString(7, cno.getSid());
			stat.bindString(8, cno.getOid());
			stat.bindString(9, cno.getName());
			stat.bindString(10, cno.getIcon());
			stat.bindString(11, cno.getSubscriberCount());
			stat.bindString(12, cno.getChildIds());
			stat.bindString(13, cno.getPinyin());
			stat.bindString(14, cno.getPinyin_short());
			stat.bindString(15, cno.getOrder());
			stat.executeInsert();

		}
		//提交事务
		db.setTransactionSuccessful();
		//结束事务
        db.endTransaction();
		stat.close();
		db.close();
	}

}
