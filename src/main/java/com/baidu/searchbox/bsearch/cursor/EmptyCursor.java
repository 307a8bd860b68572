package com.baidu.searchbox.bsearch.cursor;

import android.database.MatrixCursor;

/**
 * An answer with no rows, in the suggestion columns, for a source that has nothing to say.
 */
public class EmptyCursor extends MatrixCursor {
    public EmptyCursor() {
        super(SuggestionRows.COLUMNS, 0);
    }
}
