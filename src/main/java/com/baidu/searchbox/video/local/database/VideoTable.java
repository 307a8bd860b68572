/*
 * Schema constants for the local_video table, an autoincrement id plus a text video path;
 * VideoDatabaseHelper runs its create and drop statements.
 */
package com.baidu.searchbox.video.local.database;

public final class VideoTable {

    public static final String[] COLUMNS = new String[]{"_id", "video_path"};

    public VideoTable() {
    }

    public static String[] getColumns() {
        return COLUMNS;
    }

    public static String getDropTableSql() {
        return "DROP TABLE IF EXISTS local_video";
    }

    public static String getCreateTableSql() {
        return "CREATE TABLE local_video (_id INTEGER PRIMARY KEY AUTOINCREMENT,video_path TEXT )";
    }
}
