/*
 * Adds the page from the host intent (fragment.currentModel) as a bookmark for the current account
 * when the header's add area is tapped. It then has the presenter recheck that page's bookmark
 * state and sets the activity's favorChanged flag so the history tab reloads its favorite marks.
 * Nothing happens when no page was passed in.
 */
package com.baidu.searchbox.bookmark;

import android.view.View;

import com.baidu.searchbox.sync.util.AccountUidProvider;

class AddBookmarkClickListener implements View.OnClickListener {
    final BookmarkFragment fragment;

    AddBookmarkClickListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.currentModel != null) {
            String uid = AccountUidProvider.getUid(fragment.getActivity());
            fragment.presenter.addBookmark(fragment.currentModel, uid);
            fragment.presenter.checkBookmarkState(fragment.currentModel, uid);
            if(fragment.historyCallback != null)
                fragment.historyCallback.markChanged();
        }
    }
}
