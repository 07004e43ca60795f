/*
 * Opens the game's SQLite database through SQLiteOpenHelper, which calls onCreate once, when the
 * database file is first made, to build the stage table.
 */
package com.melvinix.skking.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
	public SQLiteHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	//One row per stage; SQLiteFunc fills the rows in initDB
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The "if not exists" clause lets this statement run against a file that already has the
		// table without failing.
		db.execSQL("create table if not exists ski_table(id integer primary key autoincrement, "
				+ "stage integer, score integer, lock integer, distance integer, pass_score integer)");
	}
	//There is only version 1
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
