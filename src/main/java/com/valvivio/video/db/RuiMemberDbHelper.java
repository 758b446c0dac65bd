/*
 * Creates and versions the RuiMember.db SQLite database that RuiMemberContentProvider reads and
 * writes. onCreate runs only when the database file does not yet exist and builds the single
 * rui_member table, with an autoincrement _id key and name and phone text columns.
 */
package com.valvivio.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RuiMemberDbHelper extends SQLiteOpenHelper {
	public static final String RUI_MEMBER_TABLE = "rui_member";
	/**
	 * The provider passes this as the schema version; raising it makes the framework call
	 * onUpgrade for existing databases.
	 */
	public static final int VERSION = 4;
	public static final String RUI_MEMBER_DATABASE_NAME = "RuiMember.db";

	public static final String RUI_MEMBERS_ID = "_id";
	public static final String RUI_MEMBERS_NAME = "name";
	public static final String RUI_MEMBERS_PHONE = "phone";

	public RuiMemberDbHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public RuiMemberDbHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("create table");
		db.execSQL("create table rui_member("

		+ RUI_MEMBERS_ID
				+ " INTEGER PRIMARY KEY autoincrement,"
				+ RUI_MEMBERS_NAME
				+ " varchar(20)," + RUI_MEMBERS_PHONE + " varchar(30));");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
