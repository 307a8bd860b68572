/*
 * Adds the app-search download total, delivered through a callback, to the total-count column of
 * the adapter's category 3 row. The grid then shows those downloads next to the ones queried
 * locally.
 */
package com.baidu.searchbox.downloads.ui;

import android.util.Log;

import com.baidu.appsearch.wrapper.OnDownloadInfoListener;

class AppSearchCountListener implements OnDownloadInfoListener{

    final DownloadedCategoryAdapter adapter;

    AppSearchCountListener(DownloadedCategoryAdapter adItem) {
    	adapter = adItem;
    }

    @Override
    public void onResult(int appSearchDownloads) {
        if (adapter.categoryIndex == null) {
            return;
        }
        // Zero or negative totals change nothing. The row is updated only if the index holds
        // category 3.
        if (appSearchDownloads <= 0) {
            return;
        }
        if (adapter.categoryIndex.get(3L) != null) {
            int categoryAPK = adapter.categoryIndex.get(3L);
            adapter.categories[categoryAPK][3] += appSearchDownloads;
            if (DownloadedCategoryAdapter.DEBUG) {
                Log.i("DownloadedGridViewAdapter", "appsearch download number = " + appSearchDownloads);
            }
        }
    }
}
