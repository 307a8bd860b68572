/*
 * Schema constants for the local_video_blacklist table, which holds an autoincrement id and a text
 * video path; VideoDatabaseHelper runs its create and drop statements.
 */
package com.baidu.searchbox.video.local.database;

public final class BlacklistTable {

    public static final String[] COLUMNS = new String[]{"_id", "blacklist_video_path"};

    public BlacklistTable() {
    }

    public static String[] getColumns() {
        return COLUMNS;
    }

    public static String getDropTableSql() {
        return "DROP TABLE IF EXISTS local_video_blacklist";
    }

    public static String getCreateTableSql() {
        return "CREATE TABLE local_video_blacklist (_id INTEGER PRIMARY KEY AUTOINCREMENT,blacklist_video_path TEXT )";
    }
}
