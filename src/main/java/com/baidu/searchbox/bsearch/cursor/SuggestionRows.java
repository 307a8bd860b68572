/*
 * Gives the index's cursors one shared column list and two readers that tolerate columns a table
 * cursor lacks.
 */
package com.baidu.searchbox.bsearch.cursor;

import android.app.SearchManager;
import android.database.Cursor;
import android.provider.BaseColumns;

/**
 * The suggestion columns that the index's cursors answer in, and helpers to read the index
 * tables' rows.
 */
final class SuggestionRows {
    /**
     * Rows given to addRow must hold nine values in exactly this order; the intent data, for
     * example, is the sixth value.
     */
    static final String[] COLUMNS = {
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_ICON_1,
            SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA,
            SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA,
            SearchManager.SUGGEST_COLUMN_QUERY,
            SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
    };

    private SuggestionRows() {
    }

    /**
     * getColumnIndex returns -1 for a missing column, which reads as null here instead of
     * throwing.
     */
    static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    /**
     * A missing column reads as 0; SearchResultCursor treats an icon of 0 as no icon.
     */
    static int integer(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }
}
