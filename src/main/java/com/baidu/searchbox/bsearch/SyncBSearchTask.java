/*
 * Brings each enabled source's table up to date in the background. It makes sure the table exists,
 * and when TableCache reports it stale, it marks the table updating, syncs it through the handler
 * and records whether that sync succeeded. Disabled sources are skipped entirely.
 */
package com.baidu.searchbox.bsearch;

import android.os.Process;

import com.baidu.searchbox.bsearch.database.TableCache;
import com.baidu.searchbox.search.source.SearchSourceManager;

class SyncBSearchTask implements Runnable {
    final BSearchProvider provider;

    SyncBSearchTask(BSearchProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        Process.setThreadPriority(0);
        System.currentTimeMillis();
        for (int i = 0; i < provider.sources.length; i++) {
            if (SearchSourceManager.getInstance(provider.mContext).isSourceEnabled(provider.sources[i].mAuthority)) {
                provider.sources[i].dbHandler.createTable();
                if (TableCache.getInstance(provider.mContext, provider.mDb).needsUpdate(provider.sources[i].dbHandler.getTableName())) {
                    System.currentTimeMillis();
                    // markUpdating comes before the sync and setUpdated after it with the sync's
                    // boolean, so TableCache first shows an update in progress and then its
                    // outcome.
                    TableCache.getInstance(provider.mContext, provider.mDb).markUpdating(provider.sources[i].dbHandler.getTableName());
                    boolean result = provider.sources[i].dbHandler.syncBookmarks();
                    TableCache.getInstance(provider.mContext, provider.mDb).setUpdated(provider.sources[i].dbHandler.getTableName(), result);
                    System.currentTimeMillis();
                }
            }
        }
        System.currentTimeMillis();
    }
}
