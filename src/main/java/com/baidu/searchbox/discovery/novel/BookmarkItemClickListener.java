/*
 * Opens the reader at a tapped bookmark. It maps the list position back to a bookmark, points the
 * activity's book info at that bookmark's chapter and offset, starts the reader, and then hides
 * the tab panel.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.android.readersdk.BookMark;
import com.baidu.android.readersdk.ReaderManager;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoveryNovelDetailActivity activity;

    BookmarkItemClickListener(DiscoveryNovelDetailActivity that) {
        activity = that;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows run in reverse of the stored order. With 5 bookmarks, position 0 maps to index 4
        // and position 4 maps to index 0.
        int index = activity.mBookMarkList.getBookmarksCount() - position - 1;
        BookMark bookMark = activity.mBookMarkList.getBookmarks(index);
        int startChapter = bookMark.getChapterIndex();
        String startOffset = bookMark.getChapterOffset();
        // The JSON encoding is taken before the chapter index and offset are overwritten below.
        activity.novelInfo.setExtraInfo(activity.novelInfo.encodeToJson());
        activity.novelInfo.setChapterIndex(startChapter);
        activity.novelInfo.setChapterOffset(startOffset);
        ReaderManager.getInstance(activity.mContext).startReader(activity.novelInfo);
        if (activity.pagerTabHost != null) {
            // The null check lets this run when the tab panel was never created.
            activity.pagerTabHost.startAnimation(activity.hideAnimation);
        }
    }
}
