/*
 * Builds the SQL text for a barcode history table and for a trigger that caps its row count. Both
 * methods only return strings and run nothing. The enum constant names of BarcodeHistoryColumn
 * serve directly as column names, and the trigger uses the autoincrementing _id to tell newer rows
 * from older ones.
 */
package com.baidu.searchbox.database;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;

public class BarcodeControl extends DBControl {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    protected BarcodeControl() {
        super(null, null, null);
    }

    public static String getCreateTableSql() {
        StringBuffer stringBuffer = new StringBuffer();
        // IF NOT EXISTS makes a second run against an existing table do nothing. AUTOINCREMENT
        // keeps _id values rising and never reused, so a larger _id marks a later insert.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS ").append(BarcodeHistoryColumn.BARCODE_TABLE_NAME).append(" (").append(BarcodeHistoryColumn._id).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,").append(BarcodeHistoryColumn.type).append(" INTEGER,").append(BarcodeHistoryColumn.subtype).append(" INTEGER,").append(BarcodeHistoryColumn.content).append(" TEXT NOT NULL,").append(BarcodeHistoryColumn.timestamp).append(" LONG,").append(BarcodeHistoryColumn.displayname).append(" TEXT").append(");");
        return stringBuffer.toString();
    }

    /**
     * Trigger that trims the history to the newest 75 rows once it grows past 100.
     */
    public static String getCreateTriggerSql() {
        String barcodeHistoryColumn = BarcodeHistoryColumn._id.name();
        StringBuffer stringBuffer = new StringBuffer();
        // Example: the insert that brings the table to 101 rows fires the trigger, which keeps the
        // 75 highest _id values and deletes 26 rows. It fires again only once 26 more inserts push
        // the count past 100.
        stringBuffer.append("CREATE TRIGGER ").append("DELETE_BARCODEHIS_TRIGGER").append(" AFTER INSERT ON ").append(BarcodeHistoryColumn.BARCODE_TABLE_NAME).append(" WHEN ( ").append("SELECT count(*) FROM ").append(BarcodeHistoryColumn.BARCODE_TABLE_NAME).append(") > ").append(100).append(" BEGIN ").append("DELETE FROM ").append(BarcodeHistoryColumn.BARCODE_TABLE_NAME).append(" WHERE ( ").append(barcodeHistoryColumn).append(" NOT IN (SELECT ").append(barcodeHistoryColumn).append(" FROM ").append(BarcodeHistoryColumn.BARCODE_TABLE_NAME).append(" ORDER BY ").append(barcodeHistoryColumn).append(" DESC LIMIT ").append(75).append(" )); END");
        if (DEBUG) {
            Log.d("BarCodeControl", "history trigger: " + stringBuffer.toString());
        }
        return stringBuffer.toString();
    }

    public enum BarcodeHistoryColumn {
        _id,
        type,
        subtype,
        content,
        timestamp,
        displayname;

        static final String BARCODE_TABLE_NAME;

        static {
            BARCODE_TABLE_NAME = "barcodehistory";
        }
    }
}
