package com.baidu.searchbox.qrcode.history;

import android.provider.BaseColumns;

/**
 * Column names and SQL for the barcode history table. The forward references between these
 * constants only work because every one is a compile-time constant. Turning one into a computed
 * value would let earlier fields read null.
 */
public class BarcodeControl$BarcodeColumns implements BaseColumns {

    public static final String CONTENT = "content";
    public static final String WHERE_CONTENT = CONTENT + "=?";
    public static final String SQL_DROP_TRIGGER = "DROP TRIGGER IF EXISTS " + BarcodeControl$BarcodeColumns.TRIGGER_NAME;
    public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + BarcodeControl$BarcodeColumns.TABLE_NAME;
    public static final String SQL_UPDATE_TABLE_IMAGECOMMAND = "ALTER TABLE " + BarcodeControl$BarcodeColumns.TABLE_NAME + " ADD COLUMN " + BarcodeControl$BarcodeColumns.IMAGECOMMAND + " TEXT";
    public static final String SQL_UPDATE_TABLE_IMAGEKEYPATH = "ALTER TABLE " + BarcodeControl$BarcodeColumns.TABLE_NAME + " ADD COLUMN " + BarcodeControl$BarcodeColumns.IMAGEKEYPATH + " TEXT";
    public static final String TABLE_NAME = "barcode_history";
    /**
     * The subtype default of -1 matches the value toContentValues leaves out.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + _ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
    + BarcodeControl$BarcodeColumns.TYPE + " INTEGER, " + BarcodeControl$BarcodeColumns.SUBTYPE + " INTEGER DEFAULT -1, " + CONTENT + " TEXT NOT NULL, " + BarcodeControl$BarcodeColumns.TIMESTAMP + " LONG, "
    + BarcodeControl$BarcodeColumns.DISPLAYNAME + " TEXT, " + BarcodeControl$BarcodeColumns.IMAGEKEYPATH + " TEXT, " + BarcodeControl$BarcodeColumns.IMAGECOMMAND + " TEXT" + ");";
    public static final String TIMESTAMP = "timestamp";
    public static final String TRIGGER_NAME = "DELETE_BARCODE_TRIGGER";
    public static final String DISPLAYNAME = "displayname";
    public static final String IMAGEKEYPATH = "image_keypath";
    public static final String WHERE_ID = _ID + "=?";
    public static final String IMAGECOMMAND = "image_command";
    public static final String TYPE = "type";
    public static final String SUBTYPE = "subtype";
    public static final String WHERE_TYPE = TYPE + "=?";
    /**
     * After any insert that leaves more than 100 rows, every row except the 75 with the highest
     * ids is deleted. For example, the 101st insert leaves 75 rows, removing 26. Ids grow with
     * insertion order, not timestamp.
     */
    public static final String SQL_CREATE_TRIGGER = "CREATE TRIGGER " + TRIGGER_NAME + " AFTER INSERT ON " + TABLE_NAME + " WHEN " + "( SELECT count(*) FROM "
    + TABLE_NAME + ")" + " > " + 100 * 1 + " BEGIN" + " DELETE FROM " + TABLE_NAME + " WHERE " + "( " + _ID + " NOT IN"
    + " (SELECT " + _ID + " FROM " + TABLE_NAME + " ORDER BY " + _ID + " DESC " + "LIMIT " + BarcodeControl$BarcodeColumns.LIMIT + " )); END";

    public static final String LIMIT = "75";

    public static final String WHERE_SUBTYPE = SUBTYPE + "=?";

}
