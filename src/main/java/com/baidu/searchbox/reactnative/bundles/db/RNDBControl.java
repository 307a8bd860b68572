/*
 * Keeps one lazily built instance whose SQLite helper creates the single table on first open.
 * Writes go through saveBundle as insert-or-replace keyed on bundle_id, and updateBundleRecord and
 * the list-all methods only forward to saveBundle and query. Reads go through query, which maps
 * every matching row into a new BundleRecord. getComponentId combines the stored row with
 * BundleManager's package info, so it answers only for bundles known to both.
 */
package com.baidu.searchbox.reactnative.bundles.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.reactnative.bundles.info.BundleInfo;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores one {@link BundleRecord} per React Native bundle id (current, previous and update
 * versions) in the "rn_bundles" table of rn_bundles.db.
 */
public final class RNDBControl {
    private static final String DB_NAME = "rn_bundles.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "rn_bundles";
    private static final String COL_BUNDLE_ID = "bundle_id";
    private static final String COL_VERSION = "version";
    private static final String COL_LAST_VERSION = "last_version";
    private static final String COL_UPDATE_VERSION = "update_version";
    private static final String COL_LAST_UPDATE_VERSION = "last_update_version";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile RNDBControl sInstance;

    private final SQLiteOpenHelper mHelper;

    private RNDBControl(Context context) {
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // bundle_id as primary key is what lets saveBundle's CONFLICT_REPLACE overwrite a
                // row instead of adding a second one for the same id.
                db.execSQL("CREATE TABLE " + TABLE + " (" + COL_BUNDLE_ID + " TEXT PRIMARY KEY, "
                        + COL_VERSION + " TEXT, " + COL_LAST_VERSION + " TEXT, "
                        + COL_UPDATE_VERSION + " TEXT, " + COL_LAST_UPDATE_VERSION + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static RNDBControl getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from building two helpers.
        if (sInstance == null) {
            synchronized (RNDBControl.class) {
                if (sInstance == null) {
                    sInstance = new RNDBControl(SearchBoxApp.getAppContext());
                }
            }
        }
        return sInstance;
    }

    /** Inserts the record, or replaces the one stored under the same bundle id. */
    public void saveBundle(BundleRecord bundle) {
        ContentValues values = new ContentValues();
        values.put(COL_BUNDLE_ID, bundle.bundleId);
        values.put(COL_VERSION, bundle.version);
        values.put(COL_LAST_VERSION, bundle.lastVersion);
        values.put(COL_UPDATE_VERSION, bundle.updateVersion);
        values.put(COL_LAST_UPDATE_VERSION, bundle.lastUpdateVersion);
        // CONFLICT_REPLACE removes the old row with this bundle_id and inserts the new one, so a
        // field left null in the record becomes null in the table.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Same as {@link #saveBundle(BundleRecord)}: the record is stored under its bundle id. */
    public void updateBundleRecord(BundleRecord bundle) {
        saveBundle(bundle);
    }

    public void deleteBundle(String bundleId) {
        // Deleting an id that is not stored removes nothing and raises no error.
        mHelper.getWritableDatabase().delete(TABLE, COL_BUNDLE_ID + "=?", new String[]{bundleId});
    }

    /** The stored record of the bundle, or null. */
    public BundleRecord getBundleRecord(String bundleId) {
        List<BundleRecord> list = query(COL_BUNDLE_ID + "=?", new String[]{bundleId});
        // The primary key allows at most one match, so the first row is the record.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The bundle's current version, or null when it is not stored. */
    public String getCurrentVersion(String bundleId) {
        BundleRecord record = getBundleRecord(bundleId);
        return record == null ? null : record.version;
    }

    public List<BundleRecord> getAllBundles() {
        return query(null, null);
    }

    /** Same as {@link #getAllBundles()}. */
    public List<BundleRecord> queryAllBundles() {
        return getAllBundles();
    }

    /** Same as {@link #getAllBundles()}. */
    public List<BundleRecord> getAllBundleRecords() {
        return getAllBundles();
    }

    /**
     * The main component of a stored bundle: the first component that its current version's
     * package info names, or null.
     */
    public String getComponentId(String bundleId) {
        // A bundle missing from the table gives null even when BundleManager has package info for
        // it.
        if (getBundleRecord(bundleId) == null) {
            return null;
        }
        BundleInfo info = BundleManager.getInstance().getPackageInfo(bundleId);
        if (info == null || info.componentNames == null || info.componentNames.isEmpty()) {
            return null;
        }
        return info.componentNames.get(0);
    }

    private List<BundleRecord> query(String selection, String[] args) {
        List<BundleRecord> list = new ArrayList<BundleRecord>();
        // Null columns select all five; a null selection returns every row, which getAllBundles
        // relies on.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                BundleRecord record = new BundleRecord();
                record.bundleId = cursor.getString(cursor.getColumnIndex(COL_BUNDLE_ID));
                record.version = cursor.getString(cursor.getColumnIndex(COL_VERSION));
                record.lastVersion = cursor.getString(cursor.getColumnIndex(COL_LAST_VERSION));
                record.updateVersion = cursor.getString(cursor.getColumnIndex(COL_UPDATE_VERSION));
                record.lastUpdateVersion = cursor.getString(cursor.getColumnIndex(COL_LAST_UPDATE_VERSION));
                list.add(record);
            }
        } finally {
            // Closed in finally so a failure while reading rows still releases the cursor.
            cursor.close();
        }
        return list;
    }
}
