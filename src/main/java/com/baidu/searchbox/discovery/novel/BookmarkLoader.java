/*
 * Runnable that fetches the current book's bookmarks through the reader manager. It posts them to
 * the activity's dataHandler as message code 3, which BookmarkHandler consumes. The fetch runs on
 * whichever thread calls run.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Message;

import com.baidu.android.readersdk.BookMarkList;
import com.baidu.android.readersdk.ReaderManager;

class BookmarkLoader implements Runnable {
    final DiscoveryNovelDetailActivity activity;

    BookmarkLoader(DiscoveryNovelDetailActivity that) {
        activity = that;
    }

    @Override
    public void run() {
        BookMarkList bookmarklist = ReaderManager.getInstance(activity.mContext).getBookMarksSync(activity.novelInfo);
        Message msg = new Message();
        msg.what = 3;
        msg.obj = bookmarklist;
        activity.dataHandler.sendMessage(msg);
    }
}
