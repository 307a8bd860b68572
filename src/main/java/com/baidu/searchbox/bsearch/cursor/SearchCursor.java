package com.baidu.searchbox.bsearch.cursor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.baidu.searchbox.bsearch.database.BookmarkRecord;
import com.baidu.searchbox.search.source.SearchQuery;

/**
 * The rows of browser_table (bookmarks) that matched a query, as suggestions: the title over
 * the address, opened in the browser; "browser_table#id" lets the click be counted on the row.
 * The table cursor is read and closed here.
 */
public class SearchCursor extends MatrixCursor {
    public SearchCursor(Context context, SearchQuery source, String query, Cursor rows) {
        super(SuggestionRows.COLUMNS, rows.getCount());
        try {
            while (rows.moveToNext()) {
                int id = SuggestionRows.integer(rows, "id");
                String url = SuggestionRows.string(rows, "browser_full_url");
                addRow(new Object[]{id,
                        BookmarkRecord.sFormatter.removeMarkers(
                                SuggestionRows.string(rows, "browser_title_name")),
                        url, null, Intent.ACTION_VIEW, url, "browser_table#" + id, query, null});
            }
        } finally {
            rows.close();
        }
    }
}
