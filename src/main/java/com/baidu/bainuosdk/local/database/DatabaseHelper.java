/*
 * Wraps one SQLite database in a process-wide SQLiteOpenHelper singleton, with static fields
 * holding the open handle, the CREATE statements and the table names. Building the instance opens
 * the database for writing. That opening runs onCreate, which creates the tables and runs a raw
 * SQL script, or onUpgrade, which drops the known tables and recreates them. configure can swap in
 * its own version, statements and tables, but only before the first getInstance. All insert,
 * update, delete, query and transaction calls then go through the one static handle.
 */
package com.baidu.bainuosdk.local.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.resources.ResourceIds;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The handle is static, so every caller of getInstance works on the same open database.
	 */
	private static SQLiteDatabase database;
	private Context context;
	private static ArrayList<String> createStatements = new ArrayList<String>();
	private static ArrayList<String> tableNames = new ArrayList<String>();
	private static DatabaseHelper instance = null;
	private static Object lock = new Object();
	
	private static String DATABASE_NAME = "nuomisdk1.db";
	
	/**
	 * configure may raise this before the first instance is built; the value is then passed to the
	 * SQLiteOpenHelper constructor.
	 */
	private static int DATABASE_VERSION = 5;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// Opening the writable database here runs onCreate or onUpgrade as part of the first
		// getInstance call.
		database = getWritableDatabase();
	}

	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					// The context argument is not used; the helper is built once from
					// AppUtils.getAppContext().
					instance = new DatabaseHelper(AppUtils.getAppContext());
				}
			}
		}
		return instance;
	}

	public static DatabaseHelper configure(Context context,
			int database_version, ArrayList<String> createStatements,
			ArrayList<String> tableNames) {
		// The arguments are applied only if no instance exists yet and the version is higher;
		// otherwise they are ignored and the existing or default instance is returned.
		if (instance == null && database_version > DATABASE_VERSION) {
			DATABASE_VERSION = database_version;
			DatabaseHelper.createStatements.clear();
			DatabaseHelper.createStatements.addAll(createStatements);
			DatabaseHelper.tableNames.clear();
			DatabaseHelper.tableNames.addAll(tableNames);
		}
		return getInstance(context);
	}

	public void beginTransaction() {
		database.beginTransaction();
	}

	public void endTransaction() {
		// The transaction is always marked successful before ending, so every
		// beginTransaction/endTransaction pair commits.
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	

	@Override
	public void close() {
		if (database != null) {
			database.close();
		}
		database = null;
		// Clearing the singleton makes the next getInstance build a new helper and reopen the
		// database.
		instance = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
			Logger.info("aa", "96 onCreate");
			// Without statements from configure, the defaults create city and data_infos, and
			// those two names are recorded for later drops.
			if (DatabaseHelper.createStatements == null
					|| DatabaseHelper.createStatements.size() == 0) {
				DatabaseHelper.createStatements.clear();
				DatabaseHelper.createStatements
						.add(DatabaseContract.CityTable.createTableSql());
				DatabaseHelper.createStatements
						.add(DatabaseContract.DataInfoTable.createTableSql());
				DatabaseHelper.tableNames.clear();
				DatabaseHelper.tableNames.add("city");
				DatabaseHelper.tableNames.add("data_infos");

			}
			for (int i = 0; i < DatabaseHelper.createStatements.size(); ++i) {
				executeOn(db, DatabaseHelper.createStatements.get(i));
			}

		// The seed script runs only after every CREATE statement, so its statements can target
		// those tables.
		initData(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// tableNames is filled by configure or by an onCreate earlier in this process; if it
			// is empty, no table is dropped. Any exception is swallowed.
			for (int i = 0; i < DatabaseHelper.tableNames.size(); ++i) {
				dropTable(db, DatabaseHelper.tableNames.get(i));
			}
			onCreate(db);
		} catch (Exception e) {
		}
	}

	private void initData(SQLiteDatabase database) {
		Logger.info("aa", "120 initData");
		executeRawScript(database,ResourceIds.RawIds.city);
	}

	// Runs each non-empty line of the raw resource as one SQL statement.
	private synchronized void executeRawScript(SQLiteDatabase database,int rawResId) {
		try {
			InputStream inputStream = AppUtils.getResources().openRawResource(rawResId);
			BufferedReader buffReader = new BufferedReader(new InputStreamReader(inputStream));
			String sSql = null;
			// Each line must hold a whole statement. If one line fails, the rest of the script is
			// skipped, and statements already run stay applied.
			while ((sSql = buffReader.readLine()) != null) {
				if (!TextUtils.isEmpty(sSql)) {
					database.execSQL(sSql);
				}
			}
			buffReader.close();
			inputStream.close();
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}

	private void dropTable(SQLiteDatabase db, String tableName) {
		executeOn(db, "DROP TABLE IF EXISTS "+tableName);
	}

	public synchronized void executeSql(String sql) {
		database.execSQL(sql);
	}

	private void executeOn(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}


	public void insert(String tableName, ContentValues values) {
		database.insert(tableName, null, values);
	}

	public int delete(String tableName, String whereClause, String[] whereArgs) {
		return database.delete(tableName, whereClause, whereArgs);
	}

	public void update(String tableName, ContentValues values,String whereClause, String[] whereArgs) {
		database.update(tableName, values, whereClause,whereArgs);
	}

	public ContentValues queryFirst(String table, ArrayList<String> columns,
									String selection, String[] selectionArgs) {
		// Rows come back by ascending _id, so "first" means the lowest _id that matches.
		String sortOrder = "_id COLLATE LOCALIZED ASC";
		Logger.info("aa", "260");
		try {
			// A null projection selects every column; the columns list only decides which ones
			// readFirst copies.
			Cursor cursor = database.query(table, null, selection,selectionArgs, null, null, sortOrder);
			Logger.info("aa", "264");
			return DatabaseContract.CursorMapper.readFirst(cursor, columns);
		} catch (Exception e) {
			Logger.info("aa", ""+e.getMessage());
			return null;
		}
	}

	public List<ContentValues> queryAll(String table, ArrayList<String> columns, String selection,String[] selectionArgs) {
		String sortOrder = "_id COLLATE LOCALIZED ASC";
		// Unlike queryFirst, query errors are not caught here and reach the caller.
		Cursor cursor = database.query(table, null, selection, selectionArgs,null, null, sortOrder);
		return DatabaseContract.CursorMapper.cursorToList(cursor,columns);
	}

}
