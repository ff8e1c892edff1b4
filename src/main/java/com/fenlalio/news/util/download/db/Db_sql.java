/*
 * Holds the CREATE TABLE statement for the download table; its columns match the DownloadData
 * fields that get stored there.
 */
package com.fenlalio.news.util.download.db;

public class Db_sql {
    /**
     * download
     */
    public final static String CREATE_TABLE_DOWNLOAD = "create table "+DbConstant.Table.TABLE_NAME_DOWNLOAD+" (id integer primary key autoincrement, " +
            "fileid text, " +
            "url text, " +
            "path text, " +
            "name text, " +
            "total_length integer, " +
            "status integer, "+
            "date text)";
}
