/*
 * Opens the screen for a tapped download category. It reads the category number from the item
 * view's tag, picks a target activity for that value, starts it, and then sets slide transitions.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.appsearch.lite.DownloadHelper;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.video.download.DownloadedVideoActivity;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadActivity activity;

    CategoryItemClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long index) {
        // Each item view's tag must be a Long. A value of -1 marks an entry that does nothing when
        // tapped.
        long category = ((Long) v.getTag()).longValue();
        if (category != -1) {
            Intent intent;
            if (category == 2) {
                intent = new Intent(this.activity, PictureCategoryActivity.class);
            } else {
                // For category 3, the app page opens only when app search is enabled, installed
                // and has at least one install. If app search is installed with no installs, app
                // search itself opens. In every other case the generic category page opens.
                if (category == 3) {
                    if (DownloadHelper.isAppSearchEnabled()) {
                        // A missing adapter counts as zero installs, so an installed app search
                        // gets opened directly.
                        long count = this.activity.downloadedAdapter != null ? this.activity.downloadedAdapter.getInstallCount() : 0L;
                        if (DownloadHelper.isAppSearchInstalled(this.activity.getApplicationContext())) {
                            if (count > 0) {
                                intent = new Intent(this.activity, DownloadedCategoryAppActivity.class);
                            } else {
                                DownloadHelper.openAppSearch(this.activity.getApplicationContext());
                                // Returns early, so no activity is started and no transition is
                                // set.
                                return;
                            }
                        } else {
                            intent = new Intent(this.activity, DownloadedCategorySecActivity.class);
                        }
                    } else {
                        intent = new Intent(this.activity, DownloadedCategorySecActivity.class);
                    }
                    intent.putExtra("category_type", category);

                } else {
                    if (category == 0) {
                        intent = new Intent(this.activity, DownloadedVideoActivity.class);
                        intent.putExtra("from", DownloadActivity.class.getName());
                        // Records a statistics event each time the video category is opened.
                        StatisticsHelper.onEvent(this.activity.getApplicationContext(), "017901");
                    } else {
                        // Every remaining category value goes to the generic category page, with
                        // its number passed as an extra.
                        intent = new Intent(this.activity, DownloadedCategorySecActivity.class);
                        intent.putExtra("category_type", category);
                    }
                }
            }
            v.getContext().startActivity(intent);
            BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }
}
