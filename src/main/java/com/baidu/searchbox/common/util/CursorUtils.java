package com.baidu.searchbox.common.util;

import android.database.Cursor;

/**
 * Cursor helpers.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    /** Closes the cursor if there is one and it is open. */
    public static void closeSafely(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
