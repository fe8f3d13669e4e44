/*
 * Opens the app's SQLite file through SQLiteOpenHelper and hands schema creation and upgrades to
 * OpDB.
 */
package data.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager extends SQLiteOpenHelper {
	public static final int DATABASE_VERSION = 100;
	public static final String DATABASE_NAME = "carDD.db";

	SQLiteDatabase mdb;
	private OpDB m_opDB = null;

	public DBManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		m_opDB = new OpDB(context);
	}

	/**
	 * Despite its name, this opens a writable database. It caches it in mdb, reopens it if it has
	 * been closed, and turns off locking. Open failures are rethrown as RuntimeException.
	 */
	public SQLiteDatabase GetReadableDatabase() {
		if (mdb==null) {	
		try {
			mdb = this.getWritableDatabase();
			mdb.setLockingEnabled(false);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		}else {			
			if (!mdb.isOpen()) {
				mdb=null;
				try {
					mdb = this.getWritableDatabase();
					mdb.setLockingEnabled(false);
					
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new RuntimeException(ex);
				}
			}
		}
		
		 mdb.setLockingEnabled(false);
		
			return mdb;
	}

	public SQLiteDatabase GetWritableDatabase() {
		return this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		m_opDB.onCreate(db);		

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		m_opDB.onUpgrade(db, oldVersion, newVersion);

	}

	/**
	 * Left empty so a downgrade does not hit the helper's default behaviour, which throws.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {


	}
	
	/**
	 * The close errors are printed and swallowed. The first call may open the database just to
	 * close it.
	 */
	public void Close() {
		try {
			if (GetWritableDatabase() != null) {
				GetWritableDatabase().close();
			}
			this.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
