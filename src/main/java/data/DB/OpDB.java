/*
 * Builds the schema for DBManager.
 */
package data.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class OpDB {

	private Context m_Context;

	public OpDB(Context con) {
		m_Context = con;
	}

	public void onCreate(SQLiteDatabase db) {

		// Key-value tables keyed by opt: settings holds integer values and settings_text holds
		// text values.
		db.execSQL("create table settings (opt text primary key,val Integer);");
		db.execSQL("create table settings_text (opt text primary key,val text);");
	}

	/**
	 * Leaves existing tables unchanged on upgrade.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Cursor cursor = null;

		if (cursor != null && !cursor.isClosed())
			cursor.close();

	}
	

}
