/*
 * Opens the SQLite file yinglian.db at schema version 4 and, when the file is first created,
 * builds the analytics table that holds an event id, a user id, a time text and an event count per
 * row.
 */
package cn.renridor.yinglian.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 统计分析数据库的帮助类。
 */
public class DBOpenHelper extends SQLiteOpenHelper{

	public DBOpenHelper(Context context) {
		super(context, "yinglian.db", null, 4);
	}

	public void onCreate(SQLiteDatabase db) {

		String storageSql="CREATE TABLE IF NOT EXISTS analytics (id integer primary key autoincrement,event_id varchar (10)  default '',user_id varchar (10)  default '',time varchar (20)  default '0',event_count integer (10) default 0)";
		db.execSQL(storageSql);
	}


	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
