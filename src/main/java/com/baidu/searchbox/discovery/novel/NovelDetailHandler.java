/*
 * Sets which parts of the detail activity's chapter panel are visible, choosing one of three
 * states (normal, loading, error) from each message's what code. Messages are dropped until novel
 * info is loaded and the pager tab host exists. The normal and loading states first reveal a
 * hidden tab host with the show animation. The normal state also refreshes the chapter list and
 * writes the chapter count into the title.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.searchbox.R;

class NovelDetailHandler extends Handler {
    final DiscoveryNovelDetailActivity activity;

    NovelDetailHandler(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    static final int STATE_NORMAL = 0x00;
    static final int STATE_LOADING = 0x01;
    static final int STATE_ERROR = 0x02;

    @Override
    public void handleMessage(Message msg) {
        // A dropped message is not queued or replayed, so a state posted before novel info loads
        // is lost and must be sent again.
        if (!activity.novelInfoLoaded || activity.pagerTabHost == null) return;

        switch (msg.what) {
            case STATE_NORMAL:
                // The show animation runs only when the tab host is hidden, so a repeated message
                // won't restart it; clearAnimation first cancels any animation still running.
                if (activity.pagerTabHost.getVisibility() != View.VISIBLE) {
                    activity.pagerTabHost.clearAnimation();
                    activity.pagerTabHost.startAnimation(activity.showAnimation);
                    activity.pagerTabHost.setVisibility(View.VISIBLE);
                }
                activity.mLoadingView.setVisibility(View.GONE);
                activity.chapterListGroup.setVisibility(View.VISIBLE);
                activity.titleContainer.setVisibility(View.VISIBLE);
                activity.chapterErrorView.setVisibility(View.GONE);
                activity.refreshChapterList();
                // A null list shows a count of 0, and the count is passed as a string, so 42
                // chapters becomes "42".
                int chapterLen = activity.chapterList != null ? activity.chapterList.size() : 0;
                activity.chapterTitleView.setText(activity.getString(R.string.bdreader_interface_pager_chapter_size,
                        chapterLen + ""));
                break;
            case STATE_LOADING:
                if (activity.pagerTabHost.getVisibility() != View.VISIBLE) {
                    activity.pagerTabHost.clearAnimation();
                    activity.pagerTabHost.startAnimation(activity.showAnimation);
                    activity.pagerTabHost.setVisibility(View.VISIBLE);
                }
                activity.mLoadingView.setVisibility(View.VISIBLE);
                activity.chapterErrorView.setVisibility(View.GONE);
                activity.chapterListGroup.setVisibility(View.GONE);
                activity.titleContainer.setVisibility(View.GONE);
                break;
            case STATE_ERROR:
                activity.mLoadingView.setVisibility(View.GONE);
                activity.chapterListGroup.setVisibility(View.GONE);
                activity.chapterErrorView.setVisibility(View.VISIBLE);
                activity.titleContainer.setVisibility(View.GONE);
                break;
        }
    }
}
