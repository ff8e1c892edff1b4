/*
 * Reads and writes the all-subscriptions SQLite table through a DBBaseHelper built in the
 * constructor. Every method opens a writable database, does one job and closes it again, so no
 * connection stays open between calls. getlist turns each row into a ModelSubscriber by column
 * name. insertMoreData writes a list of models in one transaction with a single compiled insert,
 * and deleteall clears the table.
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
 * 所有订阅
 */
public class DBSubscription_all {
	/**
	 * Set by either constructor and used by every method to open the database.
	 */
	DBBaseHelper helper = null;

	public DBSubscription_all(Context context) {
		helper = new DBBaseHelper(context);
	}

	public DBSubscription_all(Context context, int version) {
		helper = new DBBaseHelper(context, version);
	}

	/**
	 * 删除全部订阅
	 */
	public void deleteall() {

		SQLiteDatabase db = helper.getWritableDatabase();

		db.delete(Sql.db_subscription_all.dbname, "", null);

		db.close();
	}

	public List<ModelSubscriber> getlist() {

		SQLiteDatabase db = helper.getWritableDatabase();

		List<ModelSubscriber> mlist = new ArrayList<ModelSubscriber>();
		// Columns are looked up by name, so their order in the table does not matter, but each
		// name must exist in the schema defined in Sql.
		final Cursor cursor = db.rawQuery("SELECT * FROM "
				+ Sql.db_subscription_all.dbname, null);

		while (cursor.moveToNext()) {
			ModelSubscriber cno = new ModelSubscriber();
			// The stored column is lbsid while the model field is lbid; likewise the orderby
			// column below feeds order.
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
		db.close();
		return mlist;
	}
	
	public void insertMoreData(List<ModelSubscriber> mlist)
	{
				SQLiteDatabase db = helper.getWritableDatabase();
			
				String sql=Sql.db_subscription_all.sql_insertmoer;
				// Compiled once and rebound for each model. Bind positions 1 to 15 follow the
				// column list in sql_insertmoer. bindString does not accept null, so every getter
				// must return a value.
				SQLiteStatement stat=db.compileStatement(sql);
				db.beginTransaction();
				
				for(ModelSubscriber cno:mlist)
				{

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
				// Marking success before endTransaction commits the whole batch; without it every
				// inserted row is rolled back.
				db.setTransactionSuccessful();
				db.endTransaction();
				stat.close();
				db.close();
	}
	
}
