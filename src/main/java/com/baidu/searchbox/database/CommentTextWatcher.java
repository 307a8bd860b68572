package com.baidu.searchbox.database;

import com.baidu.android.app.account.sync.SyncItem;

import java.util.List;

/**
 * The queued form of the login sync write: AccountLoginSyncControl hands it to its executor and
 * reports through ForbiddenTouchListener when it has run.
 */
class CommentTextWatcher extends ButtonTouchListener {

    CommentTextWatcher(AccountLoginSyncControl control, List<SyncItem> items, String userId) {
        super(control, items, userId);
    }
}
