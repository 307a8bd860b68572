package com.baidu.searchbox.bsearch.cursor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.baidu.searchbox.bsearch.database.AppEntry;
import com.baidu.searchbox.search.source.SearchQuery;

/**
 * The rows of app_table that matched a query, as suggestions: the app's name and icon, and
 * "app_table#id#package#activity" as data, which finds the component to start and the row to
 * count the click on. The table cursor is read and closed here.
 */
public class SearchResultCursor extends MatrixCursor {
    public SearchResultCursor(Context context, SearchQuery source, String query, Cursor rows) {
        super(SuggestionRows.COLUMNS, rows.getCount());
        try {
            while (rows.moveToNext()) {
                int id = SuggestionRows.integer(rows, "id");
                String pkg = SuggestionRows.string(rows, "app_package_name");
                String activity = SuggestionRows.string(rows, "app_activity_name");
                int icon = SuggestionRows.integer(rows, "app_icon");
                String key = "app_table#" + id + "#" + pkg + "#" + activity;
                String iconUri = icon == 0 ? null : ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + pkg + "/" + icon;
                addRow(new Object[]{id,
                        AppEntry.formatter.removeMarkers(SuggestionRows.string(rows, "app_name")),
                        null, iconUri, Intent.ACTION_MAIN, key, key, query, null});
            }
        } finally {
            rows.close();
        }
    }
}
