/*
 * Stores two flags per host name that control a location permission dialog: whether to show it and
 * whether location may be obtained. One lazily created instance shares a static SQLiteOpenHelper
 * on its own database file, and the helper's onCreate builds the single table. Reads look up rows
 * by dns_name and turn the first row into a DialogPermission. Writes go through runDbTask, which
 * hands the writable database to a DbTransaction and reports its isSuccess result.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;

public class LocationPermissionControl {
    private static volatile LocationPermissionControl sInstance = null;

    /**
     * Static and assigned only inside getInstance's locked block, so getInstance must have run
     * before any read or write.
     */
    private static LocationDbHelper mDbHelper;

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    public enum LocationDialogControlTable{
        _id,
        dns_name,
        show_dialog,
        get_location;
        public static final String TABLE_NAME = "locationdialogcontrol";
    }

    /**
     * Uses double-checked locking. The unlocked check skips the lock once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from creating two
     * helpers.
     */
    public static LocationPermissionControl getInstance(Context context){
        if(sInstance == null){
            synchronized(LocationPermissionControl.class){
                 if(sInstance == null){
                     mDbHelper = new LocationDbHelper(context.getApplicationContext(),
                                                      "searchbox_location_permission.db", 1);
                     sInstance = new LocationPermissionControl();
                 }
            }
        }
        return sInstance;
    }

    /**
     * There is no IF NOT EXISTS, so this must run only on a new database, as onCreate does.
     * dns_name has no unique constraint, so several rows may share a name.
     */
    public static String getCreateTableSql(){
        return "CREATE TABLE " + LocationDialogControlTable.TABLE_NAME + " ("
                 + LocationDialogControlTable._id.name() + " INTEGER PRIMARY KEY,"
                 + LocationDialogControlTable.dns_name.name() + " TEXT NOT NULL,"
                 + LocationDialogControlTable.show_dialog.name() + " INTEGER DEFAULT 0,"
                 + LocationDialogControlTable.get_location.name() + " INTEGER DEFAULT 0);";
    }

    public boolean saveDialogControl(DialogPermission permission){
        return runDbTask(new InsertLocationPermissionTransaction(this, permission));
    }

    /**
     * Returns null when the query fails, when no row matches, when the row's dns_name is empty, or
     * when reading the cursor throws. Exceptions are printed only in debug builds.
     */
    public DialogPermission getDialogControl(String dnsName){
        DialogPermission permission = null;
        Cursor cursor = queryByDnsName(dnsName);
        if (cursor != null) {
            try {
                permission = buildFromCursor(cursor);
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return permission;
    }

    private DialogPermission buildFromCursor(Cursor cursor) {
        DialogPermission permission = null;
        if(cursor != null && cursor.getCount() > 0){
            int dnsNameColumn = cursor.getColumnIndex(LocationDialogControlTable.dns_name.name());
            int showColumn = cursor.getColumnIndex(LocationDialogControlTable.show_dialog.name());
            int locationColumn = cursor.getColumnIndex(LocationDialogControlTable.get_location.name());
            // If several rows share the name, only the first one the query returns is used.
            if(cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(dnsNameColumn))){
                permission = new DialogPermission();
                permission.dnsName = cursor.getString(dnsNameColumn);
                // Only a stored 1 maps to true; 0 or any other integer reads as false.
                permission.showDialog = cursor.getInt(showColumn) == 1? true : false;
                permission.getLocation = cursor.getInt(locationColumn) == 1? true : false;
            }
        }
        return permission;
    }

    private Cursor queryByDnsName(String dnsName){
        Cursor iCursor = null;
        try {
            // dnsName is bound as a ? argument instead of being pasted into the SQL text.
            iCursor = mDbHelper.getReadableDatabase()
                    .rawQuery("select * from " + LocationDialogControlTable.TABLE_NAME
                            + " where " + LocationDialogControlTable.dns_name.name() + "=?",
                            new String[] { dnsName });
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        return iCursor;
    }

    public static class DialogPermission{
        public String dnsName;
        public boolean showDialog;
        public boolean getLocation;
    }

    /**
     * Writes the booleans as 1 or 0, matching how buildFromCursor reads them back. A null dnsName
     * leaves dns_name out of the values.
     */
    ContentValues toContentValues(DialogPermission permission){
        ContentValues contentValues = new ContentValues();
        if(permission.dnsName != null){
            contentValues.put(LocationDialogControlTable.dns_name.name(), permission.dnsName);
        }
        contentValues.put(LocationDialogControlTable.show_dialog.name(), permission.showDialog ? 1 : 0);
        contentValues.put(LocationDialogControlTable.get_location.name(), permission.getLocation ? 1 : 0);
        return contentValues;
    }

    /**
     * Opens the writable database on the calling thread, runs the transaction there and returns
     * its success flag. No executor is involved, so the caller blocks for the whole write.
     */
    public boolean runDbTask(DbTransaction transaction){
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        transaction.run(database);
        return transaction.isSuccess();
    }

    public static final class LocationDbHelper extends SQLiteOpenHelper{
        public LocationDbHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            createLocationTable(sqLiteDatabase);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }

        private void createLocationTable(SQLiteDatabase sqLiteDatabase){
            sqLiteDatabase.execSQL(getCreateTableSql());
        }
    }
}
