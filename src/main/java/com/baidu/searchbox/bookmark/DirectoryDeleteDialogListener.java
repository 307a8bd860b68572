/*
 * Dialog button handler that closes the dialog, then passes the favor item picked earlier,
 * together with the account uid, to FavorDao.syncFavorAsync.
 */
package com.baidu.searchbox.bookmark;

import android.content.DialogInterface;

import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.util.AccountUidProvider;

class DirectoryDeleteDialogListener implements DialogInterface.OnClickListener {

    final BookmarkDirectoryActiviy activity;

    DirectoryDeleteDialogListener(BookmarkDirectoryActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String uid = AccountUidProvider.getUid(activity);
        // selectedFavor is the item the long-press handler recorded before the menu opened; which
        // is not checked, so every button this listener is attached to does the same thing.
        FavorDao.syncFavorAsync(activity.selectedFavor, uid);
    }
}
