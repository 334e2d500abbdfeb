/*
 * Defines the version 1 schema of antivirus_info.db, a single table that maps each unique MD5 to
 * its stored response text and is created on first open.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VirusDatabaseHelper extends SQLiteOpenHelper {

	public VirusDatabaseHelper(Context context) {
		super(context, "antivirus_info.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS table_appinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, md5 CHAR(50) UNIQUE, response_text TEXT)");
	}

	/**
	 * This method is empty, so raising the version would leave the existing table and its rows
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
