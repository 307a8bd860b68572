/*
 * Dismisses a guide overlay that sits on the activity window's decor view. It then switches the
 * home tab host to the male tab and records that the tab introduction has been shown.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.story.NovelUtility;

class MaleGuideClickListener implements View.OnClickListener {
    final NovelHomeActivity activity;
    final View guideView;

    MaleGuideClickListener(NovelHomeActivity activity, View view) {
        this.activity = activity;
        this.guideView = view;
    }

    @Override
    public void onClick(View view) {
        ((ViewGroup) this.activity.getWindow().getDecorView()).removeView(this.guideView);
        // The tab host may be null here; the overlay is still removed and the introduced flag is
        // still set.
        if (this.activity.tabHost != null) {
            this.activity.tabHost.selectTab(NovelHomeActivity.NovelTabs.MALE.ordinal());
        }
        NovelUtility.setTabIntroduced(true);
    }
}
