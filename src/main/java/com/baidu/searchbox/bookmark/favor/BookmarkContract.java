package com.baidu.searchbox.bookmark.favor;

import android.content.Context;
import android.database.Cursor;
import android.widget.Button;

public interface BookmarkContract {

    /**
     * View side of the bookmark screen. A null getSaveButton makes updateFavorState a no-op.
     */
    interface BookmarkView <T> {

        void setPresenter(T presenter);

        Context getContext();

        void showEmpty();

        void bindCursor(Cursor cursor);

        void clearData();

        void showResultAndFinish(int resId);

        Button getSaveButton();

        void showSaveSuccess();

        void showSaveFailure();
    }
}
