package com.baidu.searchbox.bookmark.favor;

import android.content.Context;
import android.database.Cursor;
import android.widget.Button;

public interface BookmarkContract {

    /**
     * View side of the bookmark screen. A null getLeftButton makes checkBookmarkState a no-op.
     */
    interface BookmarkView <T> {

        void bindPresenter(T presenter);

        Context getHostContext();

        void showEmptyState();

        void onCursorLoaded(Cursor cursor);

        void clearCursor();

        void showToast(int resId);

        Button getLeftButton();

        void showAddEnabled();

        void showAddDisabled();
    }
}
