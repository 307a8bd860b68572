/*
 * Maps plain objects to rows of a table per class by reflection. Each public call is synchronized
 * on the instance, opens the writable database, makes sure the class's table exists, then goes
 * through the fields that columns() picks. sqlType and the type checks in query must agree: int,
 * long and boolean fields are INTEGER, float and double are REAL, and anything else is TEXT. The
 * schema comes from the class the first time it is used; onCreate does nothing, and any later
 * change of schema is up to the upgrade listener.
 */
package com.baidu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A small object store on SQLite: each class gets a table named after it, with one column per
 * instance field and "id" as the auto-increment key. Tables are created on first use.
 */
public final class LogDao {

    private static final String TAG = "LogDao";

    /** Told when the database file has an older version than the one asked for. */
    public interface OnUpgradeListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final SQLiteOpenHelper helper;
    private final boolean debug;
    /**
     * Names of the tables this instance has already ensured; once a name is here, the CREATE
     * statement is skipped for the rest of this object's life.
     */
    private final Set<String> createdTables = new HashSet<>();

    private LogDao(Context context, String name, boolean debug, int version,
            final OnUpgradeListener listener) {
        this.debug = debug;
        // Tables are made lazily by ensureTable, so onCreate has nothing to do; SQLiteOpenHelper
        // calls onUpgrade when the file's stored version is lower than version.
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Without a listener an upgrade changes nothing, and CREATE TABLE IF NOT EXISTS
                // leaves an existing table as it is, so new fields get no columns.
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
    }

    /** Opens (or creates) the database file name at the given version. */
    public static LogDao create(Context context, String name, boolean debug, int version,
            OnUpgradeListener listener) {
        // Falls back to the given context only when getApplicationContext returns null.
        return new LogDao(context.getApplicationContext() != null ? context.getApplicationContext()
                : context, name, debug, version, listener);
    }

    /** Stores the object's fields as a new row; a field named "id" is left to the database. */
    public synchronized long insert(Object item) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, item.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(item.getClass())) {
                // The key comes from AUTOINCREMENT and is returned by db.insert; it is not written
                // back into the object.
                if ("id".equals(field.getName())) {
                    continue;
                }
                Object value = field.get(item);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    // Stored as 1 or 0 to match the INTEGER column and the getInt(index) != 0 read
                    // in query.
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    // Numbers go in as text, and SQLite's column affinity turns them back into
                    // numbers: 42 becomes "42" and is stored as integer 42 in an INTEGER column.
                    values.put(field.getName(), value.toString());
                } else {
                    // Any other type is stored as its toString text; query only fills String
                    // fields back, so fields of other types come back at their constructor
                    // defaults.
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // db.insert returns -1 when the row could not be inserted.
        long id = db.insert(table(item.getClass()), null, values);
        if (debug) {
            Log.d(TAG, "insert " + table(item.getClass()) + " id=" + id);
        }
        return id;
    }

    /** Deletes the rows of the class's table that match the where clause. */
    public synchronized int delete(Class<?> type, String where) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, type);
        // where is raw SQL with no bound arguments; a null where deletes every row. Returns the
        // number of rows removed.
        return db.delete(table(type), where, null);
    }

    /**
     * Reads the rows that match the where clause, in the given order (which may end with a
     * "limit"), as new objects of the class.
     */
    public synchronized <T> List<T> query(Class<T> type, String where, String orderBy) {
        // The writable database is opened even for reading, because ensureTable may have to create
        // the table.
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, type);
        List<T> result = new ArrayList<>();
        // A null column list selects every column, including id, so an "id" field gets the row
        // key.
        Cursor cursor = db.query(table(type), null, where, null, null, null, orderBy);
        try {
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                // Needs an accessible no-argument constructor; otherwise the exception is rethrown
                // as IllegalStateException below.
                T item = type.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    // A field with no column (added after the table was made) or with a NULL value
                    // keeps its constructor default.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> t = field.getType();
                    if (t == int.class || t == Integer.class) {
                        field.set(item, cursor.getInt(index));
                    } else if (t == long.class || t == Long.class) {
                        field.set(item, cursor.getLong(index));
                    } else if (t == double.class || t == Double.class) {
                        field.set(item, cursor.getDouble(index));
                    } else if (t == float.class || t == Float.class) {
                        field.set(item, cursor.getFloat(index));
                    } else if (t == boolean.class || t == Boolean.class) {
                        // Any non-zero integer reads as true.
                        field.set(item, cursor.getInt(index) != 0);
                    } else if (t == String.class) {
                        field.set(item, cursor.getString(index));
                    }
                }
                result.add(item);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private void ensureTable(SQLiteDatabase db, Class<?> type) {
        String table = table(type);
        if (createdTables.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            if (!"id".equals(field.getName())) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
        createdTables.add(table);
    }

    private static String table(Class<?> type) {
        // Classes with the same simple name in different packages share one table.
        return type.getSimpleName();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // getDeclaredFields gives only the class's own fields, so inherited fields are neither
        // stored nor read.
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                continue;
            }
            // Lets private fields be read and set by insert and query.
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        // String and every other type not matched above, enums included, are stored as TEXT.
        return "TEXT";
    }
}
