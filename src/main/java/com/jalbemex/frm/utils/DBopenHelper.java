/*
 * Defines the SQLite database "message" at version 1, holding one table, minfor. Its name and
 * column names are public constants that DBUtil uses. onCreate builds the table the first time the
 * database is opened on a device.
 */
package com.jalbemex.frm.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBopenHelper extends SQLiteOpenHelper {
	
	/**
	 * Must match the literal table name in onCreate and in DBUtil's raw search query.
	 */
	public static final String TABLE_NAME = "minfor";
	
	public static final String _ID = "_id";
	public static final String MESSAGESID = "messageSid";
	public static final String MESSAGECONTEXT = "messageContext";
	public static final String SHOPNAME = "shopName";
	public static final String SHOPINFOSID = "shopInfoSid";
	public static final String CREATETIME = "createTime";
	
	
	public DBopenHelper(Context context) {
		super(context, "message", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table minfor(_id integer primary key autoincrement, "
				+ "messageSid integer not null, messageContext text not null, shopName text not null, "
				+ "shopInfoSid integer not null, createTime text not null)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
