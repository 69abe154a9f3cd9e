/*
 * Writes and reads event-tracking rows in the analytics table through raw SQLite calls. The
 * constructor opens the database once and keeps it in globalDb for inserts and full reads, while
 * the lookup by event id and deleteAll ask the helper for a writable handle again. Each onevent
 * call adds a fresh row and then logs the whole table.
 */
package cn.renridor.yinglian.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.entity.AnalyTicsBean;

import java.util.ArrayList;
import java.util.List;

public class DbUtill {
/**
 * <p><b>描述</b>：程序埋点的时候，用来操作数据库</p>
 */
	private SQLiteDatabase globalDb;
	private DBOpenHelper helper;
	private String LOG_TAG="DbUtill";
	public DbUtill(Context ctx) {
		helper = new DBOpenHelper(ctx);
		// Opening here runs DBOpenHelper.onCreate on first use, so the analytics table exists
		// before onevent is called.
		globalDb=helper.getWritableDatabase();
	}
	
	/**
	 * 添加一个事件
	 */
	public void onevent(AnalyTicsBean bean) {
		ContentValues values = new ContentValues();
		values.put("event_id", bean.getEventId());
		// Each event is stored as its own row with count 1; repeated events are not merged into
		// one counter.
		values.put("event_count", 1);
		values.put("user_id", bean.getUserId());
		values.put("time", bean.getTime());
		long flag = globalDb.insert("analytics", null, values); 
		if (flag != -1) {
			// On success the whole table is read back just to log it, so this cost grows with the
			// number of stored events.
			Constants.print(LOG_TAG, "插入成功,新的数据", getAllRecodes().toString());
		}  else {
			Constants.print(LOG_TAG, "插入失败");
		}
	}
	
	/**
	 *  根据事件id返回一条实体
	 * @return
	 */
	private AnalyTicsBean getRecodeAsEventId(String  event_id) {
		// Stays null when no row has this event_id; with several matches only the first row is
		// used, and time is not copied into the bean.
		AnalyTicsBean bean=null;
		String  sql="select * from analytics where event_id=?";
		SQLiteDatabase database = helper.getWritableDatabase();
		

		
		Cursor cursor = database.rawQuery(sql, new String[]{event_id});
		
		if (cursor.moveToFirst()) {
			Constants.print(LOG_TAG, "getRecodeAsEventId","存在");
			bean=new AnalyTicsBean(); 
			//为点击的属性赋值
			bean.setEventCount(cursor.getInt(cursor.getColumnIndex("event_count")));
			bean.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
			bean.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
		}
		else {
			Constants.print(LOG_TAG, "getRecodeAsEventId", "不存在");
		}
		return bean;
	}
	
	/**
	 * 返回所有的事件记录
	 * @return
	 */
	public List <AnalyTicsBean> getAllRecodes(){
		List <AnalyTicsBean> list=new ArrayList<AnalyTicsBean>();
		String  sqlString="select * from analytics ;";
		Cursor cursor = globalDb.rawQuery(sqlString, null);
		while (cursor.moveToNext()) {
			AnalyTicsBean bean =new AnalyTicsBean();
			//为点击的属性赋值
			bean.setEventCount(cursor.getInt(cursor.getColumnIndex("event_count")));
			bean.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
			bean.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
			bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
			list.add(bean);
		}
		cursor.close();
		return list;
		
	}
	
	public void deleteAll() {
		SQLiteDatabase writableDatabase = helper.getWritableDatabase();
		// A null where clause removes every row but keeps the table itself.
		writableDatabase.delete("analytics", null,null);
	}

}
