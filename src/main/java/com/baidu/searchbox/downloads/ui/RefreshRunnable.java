/*
 * Reloads the category counts and then notifies the grid to rebind. scheduleRefresh posts it with
 * a delay.
 */
package com.baidu.searchbox.downloads.ui;

class RefreshRunnable implements Runnable {

    final DownloadedCategoryAdapter adapter;

    RefreshRunnable(DownloadedCategoryAdapter dAdapter) {
        adapter = dAdapter;
    }

    @Override
    public void run() {
        adapter.loadCategoryCounts();
        adapter.notifyDataSetChanged();
    }
}
