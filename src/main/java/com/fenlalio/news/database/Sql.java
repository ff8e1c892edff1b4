/*
 * Holds the table names and SQL text for the subscription and audio tables as constants, grouped
 * in one nested class per table. The two subscription tables share the same fifteen text columns
 * and the same insert layout; the audio table has sixteen.
 */
package com.fenlalio.news.database;

public class Sql {
	
	/**
	 * 我的订阅
	 */
	public static final class db_subscription_my{
		public static final String dbname="t_Subscription_my";
		/**
		 * Every column except id is text, including counts and orders, so SQL comparison on them
		 * is lexical, e.g. '10' sorts before '9'. The autoincrement id is filled in by SQLite.
		 */
		public static final String sql_createdb="create table "+dbname+"("
						+"id integer primary key autoincrement,"
						+"lbsid text,"
						+"lboid text,"
						+"lbname text,"
						+"lbpinyin text,"
						+"lbpinyin_short text,"
						+"lborder text,"
						+"sid text,"
						+"oid text,"
						+"name text,"
						+"icon text,"
						+"subscriberCount text,"
						+"childIds text,"
						+"pinyin text,"
						+"pinyin_short text,"
						+"orderby text)";
		
		/**
		 * The fifteen placeholders match the column list in order, and the bind indices 1 to 15 in
		 * the DAO classes rely on that. id is left out so SQLite assigns it.
		 */
		public static final String sql_insertmoer="INSERT INTO "+dbname+"(lbsid,lboid,lbname,lbpinyin,lbpinyin_short,lborder,sid,oid,name,icon,subscriberCount,childIds,pinyin,pinyin_short,orderby) "
				+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}
	
	/**
	 * 所有订阅
	 */
	public static final class db_subscription_all{
		public static final String dbname="t_Subscription_all";
		public static final String sql_createtable="create table "+dbname+"("
						+"id integer primary key autoincrement,"
						+"lbsid text,"
						+"lboid text,"
						+"lbname text,"
						+"lbpinyin text,"
						+"lbpinyin_short text,"
						+"lborder text,"
						+"sid text,"
						+"oid text,"
						+"name text,"
						+"icon text,"
						+"subscriberCount text,"
						+"childIds text,"
						+"pinyin text,"
						+"pinyin_short text,"
						+"orderby text)";
		
		public static final String sql_insertmoer="INSERT INTO "+dbname+"(lbsid,lboid,lbname,lbpinyin,lbpinyin_short,lborder,sid,oid,name,icon,subscriberCount,childIds,pinyin,pinyin_short,orderby) "
				+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}
	
	/**
	 * 我的音频
	 */
	public static final class db_myaudio_table{
		public static final String dbname="t_myaudio_table";
		/**
		 * Unlike the two subscription tables, this uses "if not exists", so running it on a
		 * database that already has the table does nothing instead of failing.
		 */
		public static final String sql_createdb="create table if not exists "+dbname+"("
						+"id integer primary key autoincrement,"
						+"chId text,"
						+"audioId text,"
						+"title text,"
						+"link_signal text,"
						+"sendtime text,"
						+"pub_type text,"
						+"author text,"
						+"isVideo text,"
						+"share_url text,"
						+"url text,"
						+"duration text,"
						+"isPay text,"
						+"curtime text,"
						+"thumb text,"
						+"commentcount text,"
						+"isMoreThumb text)";
		
		/**
		 * Sixteen placeholders, one per listed column, in order.
		 */
		public static final String sql_insertmoer="INSERT INTO "+dbname+"(chId,audioId,title,link_signal,sendtime,pub_type,author,isVideo,share_url,url,duration,isPay,curtime,thumb,commentcount,isMoreThumb) "
				+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}
}
