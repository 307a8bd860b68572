/*
 * Adds the unread app-search download count, delivered through a callback, to the new-count column
 * of the adapter's category 3 row. That column drives the badge drawn by the category grid.
 */
package com.baidu.searchbox.downloads.ui;

import android.util.Log;

import com.baidu.appsearch.wrapper.OnDownloadInfoListener;

class AppSearchUnreadListener implements OnDownloadInfoListener{

    final DownloadedCategoryAdapter adapter;

    AppSearchUnreadListener(DownloadedCategoryAdapter adItem) {
        adapter = adItem;
    }

    @Override
    public void onResult(int appSearchUnreadDownloads) {
        if (adapter.categoryIndex == null) {
            return;
        }
        // Zero or negative counts change nothing. The row is updated only when the index has an
        // entry for category 3.
        if (appSearchUnreadDownloads <= 0) {
            return;
        }
        if (adapter.categoryIndex.get(3L) != null) {
            int categoryAPK = adapter.categoryIndex.get(3L);
            adapter.categories[categoryAPK][4] += appSearchUnreadDownloads;
            if (DownloadedCategoryAdapter.DEBUG) {
                Log.i("DownloadedGridViewAdapter", "appsearch download unread number = " + appSearchUnreadDownloads);
            }
        }
    }
}
