/*
 * Loads every stored ad-block entry through AdBlockControl and swaps AdBlockManager's in-memory
 * host map for the grouped result. AdBlockManager.loadHostRecords runs it on a background thread.
 */
package com.baidu.browser.abblock;

import android.content.Context;

import com.baidu.searchbox.database.AdBlockControl;

import java.util.List;

final class AdBlockCacheLoader implements Runnable {

    final Context context;

    AdBlockCacheLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        List<AdBlockInfo> cachedEntries = AdBlockControl.getInstance(context).getAdBlockInfos();
        AdBlockManager.hostRecords = AdBlockManager.buildHostRecords(cachedEntries);
    }

}
