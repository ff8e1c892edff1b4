/*
 * Holds the database name, schema version and download table name.
 */
package com.fenlalio.news.util.download.db;

public class DbConstant {
    public static final String DB_NAME = "fenlalio_db_1";
    public static final int VERSION = 1;

    public class Table{
        public static final String TABLE_NAME_DOWNLOAD = "tb_download";//下载列表
    }
}
