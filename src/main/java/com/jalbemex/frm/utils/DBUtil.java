/*
 * Static helpers over the minfor table defined by DBopenHelper: insert one message, delete every
 * row, and search by shop name. Each call creates its own helper and opens the database. sInsert
 * and deleteAll close it before returning, and selectSlimer closes it together with the cursor.
 */
package com.jalbemex.frm.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalbemex.frm.bean.Umessage;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {

	/**
	 * 向数据库插入数据
	 * @param	context
	 * 			上下文
	 * @param 	mess
	 * 			消息类
	 * @return	""+result
	 * 			long型的参数返回
	 */
	public static String sInsert(Context context, Umessage mess){
		
		DBopenHelper helper = new DBopenHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(DBopenHelper.MESSAGESID, mess.getMessageSid());
		values.put(DBopenHelper.MESSAGECONTEXT, mess.getMessageContext());
		values.put(DBopenHelper.SHOPNAME,mess.getShopName());
		values.put(DBopenHelper.SHOPINFOSID, mess.getShopInfoSid());
		values.put(DBopenHelper.CREATETIME, mess.getCreateTime());
		
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails (for example a
		// null value in a not-null column).
		long result = db.insert(DBopenHelper.TABLE_NAME,null,values);
		
		db.close();
		
		// The row id comes back as text, e.g. "7", or "-1" on failure.
		return ""+result;
	
	}
	
	/**
	 * 删除数据库中该表的所有内容
	 * @param context
	 * 			上下文
	 */
	public static void deleteAll(Context context) {
		DBopenHelper helper = new DBopenHelper(context);
		SQLiteDatabase  db = helper.getWritableDatabase();
		
		// A null where clause removes all rows but keeps the table.
		db.delete(DBopenHelper.TABLE_NAME, null, null);  
		db.close();
	}
	
	/**
	 * 搜索功能
	 * @param 	context
	 * 			上下文
	 * @param 	s
	 * 			需查找内容
	 * @return 	list
	 * 			结果信息
	 */
	public static List<Umessage> selectSlimer(Context context,String s){
		
		DBopenHelper helper = new DBopenHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Umessage> list = new ArrayList<Umessage>();
		Umessage mess;
		// The search text is bound as a parameter wrapped in % wildcards, so "tea" matches any
		// shop name containing "tea". An empty string matches every row. A % or _ inside s also
		// acts as a wildcard.
		Cursor c = db.rawQuery("select * from minfor where shopName like ?", new String[] { "%" + s + "%" });
		
		if(c!=null){
			while (c.moveToNext()) {
				mess = new Umessage();
				// Columns are looked up by the names defined in DBopenHelper, so the order of the
				// select * result does not matter.
				mess.setShopName(c.getString(c.getColumnIndex(DBopenHelper.SHOPNAME)));
				mess.setShopInfoSid(c.getInt(c.getColumnIndex(DBopenHelper.SHOPINFOSID)));
				mess.setMessageSid(c.getInt(c.getColumnIndex(DBopenHelper.MESSAGESID)));
				mess.setMessageContext(c.getString(c.getColumnIndex(DBopenHelper.MESSAGECONTEXT)));
				mess.setCreateTime(c.getString(c.getColumnIndex(DBopenHelper.CREATETIME)));
				list.add(mess);
			}
			c.close();
			db.close();
			return list;
		}
		
		return list;

	}
}
