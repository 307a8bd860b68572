/*
 * Handler that accepts the bookmark list posted by BookmarkLoader under message code 3. It stores
 * the list on the detail activity and refreshes the bookmark adapter. Other message codes are
 * ignored.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Handler;
import android.os.Message;

import com.baidu.android.readersdk.BookMarkList;

/**
 * The no-argument Handler constructor binds to the Looper of the thread that creates it, so
 * messages are handled on that thread.
 */
class BookmarkHandler extends Handler {
    final DiscoveryNovelDetailActivity activity;

    BookmarkHandler(DiscoveryNovelDetailActivity that) {
        this.activity = that;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 3:
            // A payload that is not a BookMarkList, including null, keeps the previously stored
            // list, but the adapter is still refreshed with that list.
            if (msg.obj instanceof BookMarkList) {
                activity.mBookMarkList = (BookMarkList) msg.obj;
            }
            activity.bookMarkAdapter.setBookMarkList(activity.mBookMarkList);
            activity.bookMarkAdapter.notifyDataSetChanged();
            break;
        }
    }
}
