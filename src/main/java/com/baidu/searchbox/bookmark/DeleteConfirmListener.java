/*
 * Runs when the user confirms the delete dialog shown by BookmarkFragment: it deletes
 * fragment.selectedModel for the current account, marks favorites as changed, rechecks the header
 * page's state and sends a delete statistics event.
 */
package com.baidu.searchbox.bookmark;

import android.content.DialogInterface;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final BookmarkFragment fragment;

    DeleteConfirmListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String uid = AccountUidProvider.getUid(fragment.getActivity());
        // selectedModel was set by the long press that opened the menu.
        fragment.presenter.deleteBookmark(fragment.selectedModel, uid);
        if (fragment.historyCallback != null)
            fragment.historyCallback.markChanged();
        // Rechecking only when a header page exists lets the add button turn back on if the
        // deleted item was that page.
        if (fragment.currentModel != null) {
            fragment.presenter.checkBookmarkState(fragment.currentModel, uid);
        }
        HashMap<String, String> kv = new HashMap<>();
        kv.put("source", "anony".equals(AccountUidProvider.getUid(AppContextHolder.getAppContext())) ? "0" : "1");
        kv.put("from", "otherClk");
        kv.put("page", "favorite");
        kv.put("type", "delete");
        UbcStatistics.onEvent("427", kv);
    }
}
