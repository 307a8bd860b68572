package com.baidu.searchbox.search.source;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor of one search source's answer in the platform's suggestion columns
 * (suggest_text_1, suggest_intent_data, ...). Each getter reads the current row and gives null
 * for a column that the source does not provide.
 */
public class SearchSourceCursor extends CursorWrapper {
    private final SearchQuery source;
    private final String userQuery;

    public SearchSourceCursor(SearchQuery source, String userQuery, Cursor cursor) {
        super(cursor);
        this.source = source;
        this.userQuery = userQuery;
    }

    public SearchQuery getSource() {
        return source;
    }

    public String getUserQuery() {
        return userQuery;
    }

    public String getFormat() {
        return read("suggest_format");
    }

    public String getText1() {
        return read(SearchManager.SUGGEST_COLUMN_TEXT_1);
    }

    public String getText2() {
        return read(SearchManager.SUGGEST_COLUMN_TEXT_2);
    }

    public String getText2Url() {
        return read(SearchManager.SUGGEST_COLUMN_TEXT_2_URL);
    }

    public String getIcon1() {
        return read(SearchManager.SUGGEST_COLUMN_ICON_1);
    }

    public String getIcon2() {
        return read(SearchManager.SUGGEST_COLUMN_ICON_2);
    }

    /** The row's own action, else the source's default action. */
    public String getIntentAction() {
        String action = read(SearchManager.SUGGEST_COLUMN_INTENT_ACTION);
        return action != null ? action : (source != null ? source.getDefaultIntentAction() : null);
    }

    /** The row's data, else the source's default data with the row's id appended. */
    public String getIntentDataString() {
        String data = read(SearchManager.SUGGEST_COLUMN_INTENT_DATA);
        if (data == null && source != null) {
            data = source.getDefaultIntentData();
            String id = read(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
            if (data != null && id != null) {
                data = data + "/" + android.net.Uri.encode(id);
            }
        }
        return data;
    }

    public String getIntentQuery() {
        return read(SearchManager.SUGGEST_COLUMN_QUERY);
    }

    public String getIntentExtraData() {
        return read(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA);
    }

    public String getShortcutId() {
        return read(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);
    }

    /** Sources give no separate resolved data; null lets the suggestion use its intent data. */
    public String getResolvedData() {
        return null;
    }

    private String read(String column) {
        if (isClosed() || getPosition() < 0 || getPosition() >= getCount()) {
            return null;
        }
        int index = getColumnIndex(column);
        if (index < 0) {
            return null;
        }
        try {
            return getString(index);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
