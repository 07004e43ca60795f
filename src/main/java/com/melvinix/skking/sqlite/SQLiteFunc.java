/*
 * Wraps a SQLite database of per-stage game data, one row per stage holding its best score, lock
 * flag, distance and pass score. initDB seeds six stage rows when the table is empty, so it should
 * run before the select methods, which read the first row matching a stage and need that row to
 * exist. Every method opens the database through the helper, runs one query or statement, and
 * closes it again, so the db field only holds the handle of the latest call.
 */
package com.melvinix.skking.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SQLiteFunc {
	SQLiteHelper myHelper;
	Context context;
	SQLiteDatabase db;
	public SQLiteFunc(Context context) { 
        this.context = context;
        myHelper = new SQLiteHelper(this.context, "skiing_db", null, 1); 
	}
	public void initDB(){
		db = myHelper.getWritableDatabase();
		Cursor results = db.query("ski_table", null, null, null, null, null, null);
		// Seeds only when the table is empty, so later calls leave saved scores and unlocks
		// untouched.
		if ( results.getCount() == 0 ){
			ContentValues values = new ContentValues(); 
			// Stage rows follow a pattern: stage n gets distance 10 + 10n and pass_score 200 +
			// 200n, e.g. stage 3 gets 40 and 800; only stage 1 starts with lock 0, the rest with
			// 1.
			values.put("stage", 1);
			values.put("score", 0); 
			values.put("lock", 0);
			values.put("distance", 20);
			values.put("pass_score", 400);
			db.insert("ski_table", "id", values);
			
			ContentValues values2 = new ContentValues(); 
			values2.put("stage", 2);
			values2.put("score", 0); 
			values2.put("lock", 1);
			values2.put("distance", 30);
			values2.put("pass_score", 600);
			db.insert("ski_table", "id", values2);
			
			ContentValues values3 = new ContentValues(); 
			values3.put("stage", 3);
			values3.put("score", 0); 
			values3.put("lock", 1);
			values3.put("distance", 40);
			values3.put("pass_score", 800);
			db.insert("ski_table", "id", values3); 
			
			ContentValues values4 = new ContentValues(); 
			values4.put("stage", 4);
			values4.put("score", 0); 
			values4.put("lock", 1);
			values4.put("distance", 50);
			values4.put("pass_score", 1000);
			db.insert("ski_table", "id", values4); 
			
			ContentValues values5 = new ContentValues(); 
			values5.put("stage", 5);
			values5.put("score", 0); 
			values5.put("lock", 1);
			values5.put("distance", 60);
			values5.put("pass_score", 1200);
			db.insert("ski_table", "id", values5); 
			
			ContentValues values6 = new ContentValues(); 
			values6.put("stage", 6);
			values6.put("score", 0); 
			values6.put("lock", 1);
			values6.put("distance", 70);
			values6.put("pass_score", 1400);
			db.insert("ski_table", "id", values6); 
		}
		results.close();
		db.close();
	}
	
	public int selectScore(int stage){
		db = myHelper.getWritableDatabase();
		// Matches stage as a quoted literal; only the first row the cursor returns is read, so if
		// several rows share a stage the others are ignored.
		String sql = "stage = '" + stage + "'";
		Cursor results = db.query("ski_table", null, sql, null, null, null, null);
		int score = 0;
		results.moveToFirst();
		score = results.getInt(results.getColumnIndex("score"));
		results.close();
		db.close();
		return score;
	}
	
	public int selectLock(int stage){
		db = myHelper.getWritableDatabase();
		String sql = "stage = '" + stage + "'";
		Cursor results = db.query("ski_table", null, sql, null, null, null, null);
		int lock = 0;
		results.moveToFirst();
		lock = results.getInt(results.getColumnIndex("lock"));
		results.close();
		db.close();
		return lock;
	}
	
	public int selectDistance(int stage){
		db = myHelper.getWritableDatabase();
		String sql = "stage = '" + stage + "'";
		Cursor results = db.query("ski_table", null, sql, null, null, null, null);
		int distance = 0;
		results.moveToFirst();
		distance = results.getInt(results.getColumnIndex("distance"));
		results.close();
		db.close();
		return distance;
	}
	
	public int selectPassScore(int stage){
		db = myHelper.getWritableDatabase();
		String sql = "stage = '" + stage + "'";
		Cursor results = db.query("ski_table", null, sql, null, null, null, null);
		int pass_score = 0;
		results.moveToFirst();
		pass_score = results.getInt(results.getColumnIndex("pass_score"));
		results.close();
		db.close();
		return pass_score;
	}
	
	public void updateScore(int score, int stage){
		db = myHelper.getWritableDatabase();
		String sql = "update ski_table set score = '" + score + "' where stage = '" + stage + "'";
		try{
			db.execSQL(sql);
		}catch(SQLException e){
			// A failed statement is only logged, so the caller gets no signal and the stored score
			// stays as it was.
			Log.i("err", "update score failed");
		}
		db.close();
	}
	
	public void updateLock(int stage){
		db = myHelper.getWritableDatabase();
		// Sets lock to 0, the value initDB gives the open first stage; nothing in this class sets
		// it back to 1.
		String sql = "update ski_table set lock = '0' where stage = '" + stage + "'";
		try{
			db.execSQL(sql);
		}catch(SQLException e){
			Log.i("err", "update lock failed");
		}
		db.close();
	}
	
}
