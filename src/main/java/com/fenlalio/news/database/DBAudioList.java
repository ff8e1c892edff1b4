/*
 * Stores NewModel audio entries as rows of t_myaudio_table in fenlalio2.db through
 * DBBaseHelperForAudio. Each row maps to one NewModel, and the model's thumbnail list is reduced
 * to one thumb column. Every method gets a writable database from helper for that call and closes
 * it before returning normally, so no connection is held between calls. The only column updated in
 * place is curtime. editOneData and editAudioList write curtime by audioId and then pass the
 * models to CacheAudioDuration. editOneData inserts the whole model when no row matched.
 */
package com.fenlalio.news.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fenlalio.news.localdata.CacheAudioDuration;
import com.fenlalio.news.model.NewModel;

import java.util.ArrayList;
import java.util.List;

public class DBAudioList {
    /**
     * Gives every database handle used in this class. It is package-private and is built once in
     * the constructor from the given context.
     */
    DBBaseHelperForAudio helper = null;
    private Context cxt;

    private String maxId;

    public DBAudioList(Context cxt) {
        helper = new DBBaseHelperForAudio(cxt);
        this.cxt = cxt;
    }

    /**
     * VERSION goes to the helper as the schema version. Because the helper's onUpgrade is empty, a
     * higher value reopens the file without changing tables.
     */
    public DBAudioList(Context cxt, int VERSION) {
        this.cxt = cxt;
        helper = new DBBaseHelperForAudio(cxt, VERSION);
    }

    /***
     * 功能描述：插入一条数据到数据库
     *
     * @param : 插入一条新数据
     */
    public void insertData(NewModel newitem) {
        // Inserts only when newitem is non-null and curtime is non-empty; otherwise the call does
        // nothing. getThumblist() must hold at least one entry, or get(0) throws.
        if (newitem != null
                && newitem.getCurtime() != null && !newitem.getCurtime().equals("")
                && !newitem.getCurtime().equals("")) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Values follow the sixteen column names in order, and id is filled by autoincrement.
            // audioId has no unique constraint, so inserting the same audioId twice leaves two
            // rows.
            db.execSQL("INSERT INTO t_myaudio_table(chId,audioId,title,link_signal,"
                            + "sendtime,pub_type,author,isVideo,"
                            + "share_url,url,duration,isPay,curtime,thumb,commentcount,isMoreThumb) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            newitem.getId(), newitem.getAudioId(),
                            newitem.getTitle(), newitem.getLink_signal(),
                            newitem.getSendtime(), newitem.getPub_type(),
                            newitem.getAuthor(), newitem.getIsVideo(),
                            newitem.getShare_url(), newitem.getAudioUrl(),
                            newitem.getDuration(), newitem.getIsPay(),
                            newitem.getCurtime(),
                            newitem.getThumblist().get(0),
                            newitem.getComment_count(), newitem.getIsMoreThumb()});

            db.close();
        }
    }

    /***
     * 功能描述：删除t_myaudio_table表数据
     */
    public void deleteall() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Android treats an empty where clause like null, so this removes every row.
        db.delete("t_myaudio_table", "", null);
        db.close();
    }

    /***
     * 功能描述：获取t_myaudio_table表全部数据
     */
    public List<NewModel> getlist() {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<NewModel> listmodel = new ArrayList<NewModel>();
        // The transaction only wraps a read and is never marked successful, so endTransaction
        // rolls back. That changes nothing because nothing was written.
        db.beginTransaction();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor c = db.rawQuery("SELECT * FROM " + "t_myaudio_table", null);
        while (c.moveToNext()) { // 将游标向下移动一行，看是否还有更多的行。
            NewModel model = new NewModel();
            model.setId(c.getString(c.getColumnIndex("chId")));
            model.setAudioId(c.getString(c.getColumnIndex("audioId")));
            model.setTitle(c.getString(c.getColumnIndex("title")));
            model.setLink_signal(c.getString(c.getColumnIndex("link_signal")));
            model.setSendtime(c.getString(c.getColumnIndex("sendtime")));
            model.setPub_type(c.getString(c.getColumnIndex("pub_type")));
            model.setAuthor(c.getString(c.getColumnIndex("author")));
            model.setIsVideo(c.getString(c.getColumnIndex("isVideo")));
            model.setShare_url(c.getString(c.getColumnIndex("share_url")));
            model.setAudioUrl(c.getString(c.getColumnIndex("url")));
            model.setIsPay(c.getString(c.getColumnIndex("isPay")));
            model.setDuration(c.getString(c.getColumnIndex("duration")));
            model.setComment_count(c.getString(c.getColumnIndex("commentcount")));
            model.setIsMoreThumb(c.getString(c.getColumnIndex("isMoreThumb")));
            // Only one thumb is stored, so the list is rebuilt with one element. A model saved
            // with three thumbnails comes back with just the first.
            List<String> lstthumb = new ArrayList<String>();
            lstthumb.add(c.getString(c.getColumnIndex("thumb")));
            model.setThumblist(lstthumb);
            model.setCurtime(c.getString(c.getColumnIndex("curtime")));
            listmodel.add(model);
        }
        c.close();
        db.endTransaction();
        db.close();

        // An empty table yields an empty list, not null.
        return listmodel;
    }

    public NewModel getModel(String audioId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        Cursor c = db.rawQuery("SELECT * FROM " + "t_myaudio_table where audioId=?", new String[]{audioId});
        NewModel model = null;
        // Each matching row overwrites model. With duplicate audioId rows the last one read is
        // returned, and with no match the result is null.
        while (c.moveToNext()) { // 将游标向下移动一行，看是否还有更多的行。
            model = new NewModel();
            model.setId(c.getString(c.getColumnIndex("chId")));
            model.setAudioId(c.getString(c.getColumnIndex("audioId")));
            model.setTitle(c.getString(c.getColumnIndex("title")));
            model.setLink_signal(c.getString(c.getColumnIndex("link_signal")));
            model.setSendtime(c.getString(c.getColumnIndex("sendtime")));
            model.setPub_type(c.getString(c.getColumnIndex("pub_type")));
            model.setAuthor(c.getString(c.getColumnIndex("author")));
            model.setIsVideo(c.getString(c.getColumnIndex("isVideo")));
            model.setShare_url(c.getString(c.getColumnIndex("share_url")));
            model.setAudioUrl(c.getString(c.getColumnIndex("url")));
            model.setIsPay(c.getString(c.getColumnIndex("isPay")));
            model.setDuration(c.getString(c.getColumnIndex("duration")));
            model.setComment_count(c.getString(c.getColumnIndex("commentcount")));
            model.setIsMoreThumb(c.getString(c.getColumnIndex("isMoreThumb")));
            List<String> lstthumb = new ArrayList<String>();
            lstthumb.add(c.getString(c.getColumnIndex("thumb")));
            model.setThumblist(lstthumb);
            model.setCurtime(c.getString(c.getColumnIndex("curtime")));
        }
        c.close();
        db.endTransaction();
        db.close();

        return model;
    }

    /***
     * 功能描述：批量插入数据
     *
     * @param listdata
     */
    public void insertMoreData(List<NewModel> listdata) {
        // 开始插入多条数据
        SQLiteDatabase db = helper.getWritableDatabase();
        // The statement is compiled once and rebound for each item. Android's bindString throws on
        // null, so every getter used below must return a non-null value for every item. Unlike
        // insertData, there is no curtime check here.
        SQLiteStatement stat = db.compileStatement("INSERT INTO t_myaudio_table(chId,audioId,title,link_signal,"
                + "sendtime,pub_type,author,isVideo,"
                + "share_url,url,duration,isPay,curtime,thumb,commentcount,isMoreThumb) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        // The transaction makes the batch all-or-nothing. If any bind or insert throws, the
        // finally block ends the transaction unmarked, and none of the items is kept.
        db.beginTransaction();
        try {
        for (NewModel item : listdata) {
            stat.bindString(1, item.getId());
            stat.bindString(2, item.getAudioId());
            stat.bindString(3, item.getTitle());
            stat.bindString(4, item.getLink_signal());
            stat.bindString(5, item.getSendtime());
            stat.bindString(6, item.getPub_type());
            stat.bindString(7, item.getAuthor());
            stat.bindString(8, item.getIsVideo());
            stat.bindString(9, item.getShare_url());
            stat.bindString(10, item.getAudioUrl());
            stat.bindString(11, item.getDuration());
            stat.bindString(12, item.getIsPay());
            stat.bindString(13, item.getCurtime());
            stat.bindString(14, item.getThumblist().get(0));
            stat.bindString(15, item.getComment_count());
            stat.bindString(16, item.getIsMoreThumb());

            // All sixteen parameters are rebound on each pass, so no value from the previous item
            // leaks into the next row.
            stat.executeInsert();
        }

            // Reached only after every item is inserted; this is what lets endTransaction commit
            // the batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            stat.close();
            db.close();
        }

    }

    /***
     * 功能描述：更新一条数据
     */
    public int editOneData(Context cxt, NewModel setupmodel) {
        // Replaces the context kept from the constructor with this call's argument.
        this.cxt = cxt;
        // 更新数据
        if (setupmodel.getCurtime() != null
                && !setupmodel.getCurtime().equals("")) {
            ContentValues values = new ContentValues();
            values.put("curtime", setupmodel.getCurtime());
            SQLiteDatabase db = helper.getWritableDatabase();
            // Only curtime changes. rownum counts every row with this audioId, so duplicates are
            // all updated.
            int rownum = db.update("t_myaudio_table", values, "audioId=?",
                    new String[]{setupmodel.getAudioId()});
            // If no row matched, the full model is inserted, but rownum stays 0. The caller
            // therefore gets 0 both for a fresh insert and for a skipped call. Example: audioId
            // absent, curtime "30", so update returns 0, insertData adds the row, and 0 is
            // returned.
            if (rownum <= 0) {
                insertData(setupmodel);
            }
            db.close();
            // The single model is serialized into the cache whether it was updated or newly
            // inserted.
            CacheAudioDuration.saveData(cxt, CacheAudioDuration.objtostr(setupmodel));
            return rownum;
        } else {
            return 0;
        }
    }

    /***
     * 功能描述：更新多条数据
     *
     * @param listLocal
     */
    public void editAudioList(List<NewModel> listLocal, Context cxt1) {
        // Collects the items whose curtime was written, so the cache receives exactly that subset.
        List<NewModel> listdurationexsit = new ArrayList<>();
        if (listLocal != null) {
            // 更新数据
            for (int j = 0; j < listLocal.size(); j++) {
                NewModel item = listLocal.get(j);
                if (item.getCurtime() != null
                        && !item.getCurtime().equals("")) {
                    if (item.getCurtime() != null
                            && !item.getCurtime().equals("")) {
                        listdurationexsit.add(item);
                    }

                    ContentValues values = new ContentValues();
                    values.put("curtime", item.getCurtime());
                    // Each item opens and closes its own handle; nothing is batched in a
                    // transaction.
                    SQLiteDatabase db = helper.getWritableDatabase();
                    // The update count is ignored. An item whose audioId has no row is not
                    // inserted, unlike in editOneData, but it is still cached.
                    db.update("t_myaudio_table", values, "audioId=?",
                            new String[]{item.getAudioId()});
                    db.close();
                }
            }
            // Runs even when no item qualified, which saves an empty list. A null listLocal skips
            // the cache entirely. Example: three items, one with empty curtime, give two updates
            // and two cached models.
            CacheAudioDuration.saveData(cxt1, CacheAudioDuration.objtostr(listdurationexsit));
        }
    }

}
