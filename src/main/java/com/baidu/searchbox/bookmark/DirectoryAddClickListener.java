/*
 * Click handler that opens the bookmark edit screen for adding a bookmark, passing the current
 * directory's title as an extra.
 */
package com.baidu.searchbox.bookmark;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.bookmark.favor.BookmarkPresenter;

class DirectoryAddClickListener implements View.OnClickListener {

    final BookmarkDirectoryActiviy activity;

    DirectoryAddClickListener(BookmarkDirectoryActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent addBookIntent = new Intent(activity, BookmarkEditActivity.class);
        // dirTitle is read at click time, so the activity's value at that moment is what gets
        // sent.
        addBookIntent.putExtra(BookmarkPresenter.EXTRA_DIR_NAME, activity.dirTitle);
        activity.startActivity(addBookIntent);
    }
}
