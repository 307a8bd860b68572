/*
 * Adds a clickable header with a count badge above the download list and keeps the count current.
 * The parent's initContentView calls addAppSearchHeader before the adapter is attached.
 * refreshUnreadCount runs on every resume and asks DownloadHelper for the count only when the
 * helper app is installed. When the helper is both enabled and installed, an empty list keeps the
 * list and header on screen instead of the empty view.
 */
package com.baidu.searchbox.downloads.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.appsearch.lite.DownloadHelper;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;

public class DownloadedCategoryAppActivity extends DownloadedCategorySecActivity {

    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    private boolean mHeaderAdded = false;
    private View mHeaderView;
    private TextView mUnreadNumber;

    @Override
    protected void addAppSearchHeader() {
        // The flag is set only once a header is really added, so a call made while listView is
        // still null adds nothing and a later call can still add it.
        if (!mHeaderAdded) {
            if (listView != null) {
                mHeaderView = getLayoutInflater().inflate(
                        R.layout.downloaded_category_app_activity, null);
                listView.addHeaderView(mHeaderView);
                listView.setBackgroundResource(R.color.downloaded_appsearch_background_color);
                mHeaderAdded = true;
                mUnreadNumber = (TextView) mHeaderView
                        .findViewById(R.id.downloaded_appsearch_number);
                mHeaderView.setOnClickListener(new AppSearchLaunchListener(this));
            }

        }
    }

    private void refreshUnreadCount() {
        if (DownloadHelper.isAppSearchInstalled(getApplicationContext())) {
            DownloadHelper.getUnReadDownloadAppCount(getApplicationContext(),
                    new DownloadedAppInfoListener(this));
        }
    }

    final void updateUnreadNumber(int appNumber) {
        if (mUnreadNumber != null) {
            // A positive count is shown as text, e.g. 3 shows "3"; zero or a negative value hides
            // the badge. Calls that arrive before the header exists are ignored.
            if (appNumber > 0) {
                mUnreadNumber.setText(String.valueOf(appNumber));
                mUnreadNumber.setVisibility(View.VISIBLE);
            } else {
                mUnreadNumber.setVisibility(View.GONE);
            }
            if (DEBUG) {
                Log.d("DownloadedCategoryAppActivity", "update unread number = " + appNumber);
            }
        }
    }

    @Override
    protected void setEmptyView() {
        // In this class only notifyDownloadedDataChange calls this, when there are no items, so
        // the adapter gets the empty list and the divider is removed while the header stays
        // visible.
        if (DownloadHelper.isAppSearchEnabled() && DownloadHelper.isAppSearchInstalled(getApplicationContext())) {
            listView.setDivider(null);
            listAdapter.setItems(downloadItems);
            listAdapter.notifyDataSetChanged();
            if (DEBUG) {
                Log.d("DownloadedCategoryAppActivity", "set appsearch item view and empty view!");
            }
        } else {
            super.setEmptyView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadCount();
    }

}
