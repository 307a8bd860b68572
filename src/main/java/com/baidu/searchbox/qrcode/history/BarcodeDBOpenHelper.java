/*
 * Opens and versions the barcode history database as a process-wide singleton. It also owns a
 * single-thread executor on which queued history transactions run one at a time, in the order
 * submitted. Table creation and the upgrade steps are delegated to BarcodeControl's static schema
 * methods. release closes the database and stops the executor.
 */
package com.baidu.searchbox.qrcode.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.baidu.searchbox.qrcode.ui.BarcodeView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class helps open, create, and upgrade the database file.
 */
public final class BarcodeDBOpenHelper extends SQLiteOpenHelper {
    private static final boolean debug = BarcodeView.GLOBAL_DEBUG & true;

    private static volatile BarcodeDBOpenHelper instance = null;

    public static final String DB_NAME = "barcode.db";
    /**
     * SQL_CREATE_TABLE builds the version 3 schema. Raising this number makes SQLiteOpenHelper
     * call onUpgrade with the stored version on the next open.
     */
    public static final int DB_VERSION = 3;

    /**
     * With one worker thread, queued transactions never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());

    private BarcodeDBOpenHelper(Context params) {
        super(params, DB_NAME, null, DB_VERSION);
    }

    private void downgrade(SQLiteDatabase params, int paramsInt1, int paramsInt2) {
        // No downgrade steps are defined.
        for (int temp = paramsInt1; temp < paramsInt2; temp--) {
        }
    }

    /**
     * Only the first caller's context reaches SQLiteOpenHelper; later arguments are ignored.
     */
    public static BarcodeDBOpenHelper getInstance(Context params) {
        if (instance == null) {
            synchronized (BarcodeDBOpenHelper.class) {
                if (instance == null) {
                    instance = new BarcodeDBOpenHelper(params);
                }
            }
        }
        return instance;
    }

    /**
     * shutdown lets tasks already queued finish but refuses new ones. Clearing the singleton makes
     * the next getInstance build a fresh helper with a new executor.
     */
    public static void release() {
        if (instance != null) {
            synchronized (instance) {
                instance.close();
                instance.executor.shutdown();
            }
            instance = null;
        }
    }

    /**
     * Runs one step for each version from old up to new minus one. For example, 2 to 3 runs step
     * 2, which adds the image columns, and 1 to 3 runs step 1, which does nothing, then step 2.
     */
    private void upgrade(SQLiteDatabase params, int paramsInt1, int paramsInt2) {
        for (int temp = paramsInt1; temp < paramsInt2; temp++) {
            switch (temp) {
                case 2:
                    BarcodeControl.addImageColumns(params);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase params) {
        BarcodeControl.createTables(params);
    }

    @Override
    public void onUpgrade(SQLiteDatabase params, int paramsInt1, int paramsInt2) {
        if ((BarcodeDBOpenHelper.debug)) {
            Log.d("BarcodeDBOpenHelper", "onUpgrade(oldVersion=" + paramsInt1 + ", newVersion=" + paramsInt2 + ")");
        }
        if (paramsInt1 == paramsInt2) {
            if ((BarcodeDBOpenHelper.debug)) {
                Log.d("BarcodeDBOpenHelper", "oldVersion == newVersion: database do nothing.");
            }
        } else if (paramsInt1 > paramsInt2) {
            if ((BarcodeDBOpenHelper.debug)) {
                Log.d("BarcodeDBOpenHelper", "oldVersion > newVersion: database should downgrade.");
            }
            downgrade(params, paramsInt1, paramsInt2);
        } else if (paramsInt1 < paramsInt2) {
            if ((BarcodeDBOpenHelper.debug)) {
                Log.d("BarcodeDBOpenHelper", "oldVersion < newVersion: database should upgrade.");
            }
            upgrade(params, paramsInt1, paramsInt2);
        }
    }

    /**
     * Exceptions from execute are printed and the transaction is dropped without reaching the
     * caller. One such case is RejectedExecutionException after release has shut down this
     * helper's executor.
     */
    public void runTransactionAsync(SQLiteTransaction params) {
        try {
            executor.execute(new TransactionRunnable(this, params));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
