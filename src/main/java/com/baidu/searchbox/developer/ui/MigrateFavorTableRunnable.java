/*
 * Reads the current account uid from the application context and passes it to migrateAsync on the
 * FavorMigrator singleton. It runs on the thread that MigrateFavorTableClickListener starts.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.sync.business.favor.db.FavorMigrator;

class MigrateFavorTableRunnable implements Runnable {
    final MigrateFavorTableClickListener owner;

    MigrateFavorTableRunnable(MigrateFavorTableClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        FavorMigrator.getInstance()
                .migrateAsync(AccountUidProvider.getUid(SearchBoxApp.getAppContext()));
    }
}
