/*
 * Defines the column lists and CREATE TABLE statements for the city and data_infos tables, and
 * maps cursors to ContentValues. The column-name lists returned by getColumns and getColumns2
 * drive both directions: CityRepository reads names from them by index when writing, and
 * CursorMapper copies only the listed columns when reading. Every value is read as a string and
 * empty values are dropped. Every mapper path closes the cursor it was given.
 */
package com.baidu.bainuosdk.local.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.bainuosdk.local.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DatabaseContract {

	/**
	 * Failures while closing are logged, not thrown, so callers still return their collected
	 * result.
	 */
	private static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			try {
				cursor.close();
			} catch (Exception e) {
				Logger.logThrowable(e);
			}
		}
	}

	
	public static final class CursorMapper implements BaseColumns {

		/**
		 * Returns an empty list for a null or empty cursor. Rows for which readRow returns null
		 * (no column list) are skipped, and the cursor is closed in every case that reaches the
		 * end.
		 */
		public static List<ContentValues> cursorToList(Cursor cursor, ArrayList<String> columns) {
			List<ContentValues> list = new ArrayList<ContentValues>();
			if (cursor != null && cursor.moveToFirst()) {
				for (; !cursor.isAfterLast();) {
					ContentValues contentValues = readRow(cursor, columns);
					if (contentValues != null) {
						list.add(contentValues);
					}
					cursor.moveToNext();
				}
			}
			closeCursor(cursor);
			return list;
		}

		public static ContentValues readFirst(Cursor cursor, ArrayList<String> columns) {
			ContentValues contentValues = null;
			// Only the first row is read; a null or empty cursor gives null.
			if (cursor != null && cursor.moveToFirst()) {
				contentValues = readRow(cursor, columns);
			}
			Logger.info("aa", "223");
			closeCursor(cursor);
			return contentValues;
		}

		private static ContentValues readRow(Cursor cursor, ArrayList<String> columns) {
			Logger.info("aa", "228");
			ContentValues contentValues = new ContentValues();
			// With no column names there is nothing to copy, so null is returned and cursorToList
			// drops the row.
			if (columns == null || columns.size() == 0) {
				return null;
			}

			try {
				for (int i = 0; i < columns.size(); i++) {
					// Columns are found by name, so their order in the table does not matter. If a
					// listed column is absent, getColumnIndexOrThrow throws, the loop stops, and
					// the values read so far are returned.
					String value = cursor.getString(cursor.getColumnIndexOrThrow(columns.get(i)));
					// Null and empty strings are not stored, so a missing key means the column was
					// null or empty.
					if (!TextUtils.isEmpty(value)) {
						contentValues.put(columns.get(i), value);
						Log.i("DatabaseCreate", columns.get(i) + ":" + value);
					}
				}
			} catch (Exception e) {
				Logger.info("aa", "281" + e.getMessage());
			}
			return contentValues;
		}

	}

	
	public interface CityColumns extends BaseColumns {
	}


	public interface DataInfoColumns extends BaseColumns  {
	}

	public final static class CityTable implements CityColumns {
		/**
		 * One public mutable list is shared by all callers; getColumns fills it when it finds it
		 * empty and returns the same instance every time.
		 */
		public static ArrayList<String> columns = new ArrayList<String>();

		// Callers read columns by index, so the order here matters.
		public static ArrayList<String> getColumns() {
			if (columns == null) {
				columns = new ArrayList<String>();
			} else {
				if (columns.size() == 0) {
					// Resulting indexes: 0 _id, 1 city_code, 2 city_id, 3 city_name, 4 short_name,
					// 5 pinyin, 6 city_name_all, 7 ishot.
					columns.add(CityColumns._ID);
					columns.add("city_code");
					columns.add("city_id");
					columns.add("city_name");
					columns.add("short_name");
					columns.add("pinyin");
					columns.add("city_name_all");
					columns.add("ishot");
				}
			}
			return columns;
		}

		public static String createTableSql() {
			StringBuffer sql_create = new StringBuffer();
			sql_create.append("CREATE TABLE IF NOT EXISTS ");
			sql_create.append("city").append(" (");
			// The column order here differs from getColumns, which is harmless because rows are
			// read by name; ishot is stored as TEXT.
			sql_create.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			sql_create.append("city_code").append(" TEXT, ");
			sql_create.append("city_name").append(" TEXT, ");
			sql_create.append("short_name").append(" TEXT, ");
			sql_create.append("pinyin").append(" TEXT, ");
			sql_create.append("city_id").append(" TEXT, ");
			sql_create.append("city_name_all").append(" TEXT, ");
			sql_create.append("ishot").append(" TEXT ");
			sql_create.append(" );");
			return sql_create.toString();
		}
	}

	public final static class DataInfoTable implements DataInfoColumns {

		public static ArrayList<String> columns = new ArrayList<String>();

		/**
		 * Same lazy filling as getColumns, giving 13 names: _id, column_name, key1 through key10,
		 * data.
		 */
		public static ArrayList<String> getColumns2() {
			if (columns == null) {
				columns = new ArrayList<String>();
			} else {
				if (columns.size() == 0) {
					columns.add(DataInfoColumns._ID);
					columns.add("column_name");
					columns.add("key1");
					columns.add("key2");
					columns.add("key3");
					columns.add("key4");
					columns.add("key5");
					columns.add("key6");
					columns.add("key7");
					columns.add("key8");
					columns.add("key9");
					columns.add("key10");
					columns.add("data");
				}
			}
			return columns;
		}

		public static String createTableSql() {
			StringBuffer sql_create = new StringBuffer();
			sql_create.append("CREATE TABLE IF NOT EXISTS ");
			sql_create.append("data_infos").append(" (");
			sql_create.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			sql_create.append("column_name").append(" TEXT, ");
			sql_create.append("key1").append(" TEXT, ");
			sql_create.append("key2").append(" TEXT, ");
			sql_create.append("key3").append(" TEXT, ");
			sql_create.append("key4").append(" TEXT, ");
			sql_create.append("key5").append(" TEXT, ");
			sql_create.append("key6").append(" TEXT, ");
			sql_create.append("key7").append(" TEXT, ");
			sql_create.append("key8").append(" TEXT, ");
			sql_create.append("key9").append(" TEXT, ");
			sql_create.append("key10").append(" TEXT, ");
			sql_create.append("data").append(" TEXT");
			sql_create.append(" );");
			return sql_create.toString();
		}
	}

}
