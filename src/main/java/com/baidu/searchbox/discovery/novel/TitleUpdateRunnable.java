/*
 * Returns the toolbar to browse mode. The title becomes the selected category's key and the left
 * button is shown. The right button is enabled as a change-tags button with the refresh icon and a
 * lighter text color. ShowTagSelectionRunnable sets the opposite mode.
 */
package com.baidu.searchbox.discovery.novel;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.discovery.novel.data.ExploreWordCache;

class TitleUpdateRunnable implements Runnable {
    final TitleAnimationEndListener owner;

    TitleUpdateRunnable(TitleAnimationEndListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With an index of -1 the title is left unchanged.
        if (this.owner.activity.selectedCategoryIndex != -1) {
            String categoryKey = ((ExploreWordCache.ExploreWordGroup) this.owner.activity.categories.get(this.owner.activity.selectedCategoryIndex)).getKey();
            this.owner.activity.toolBar.setTitle(categoryKey);
        }
        this.owner.activity.toolBar.setRightButtonEnabled(true);
        this.owner.activity.toolBar.setLeftButtonVisible(true);
        this.owner.activity.toolBar.setRightButtonIcon(R.drawable.novel_explore_refresh);
        this.owner.activity.toolBar.setRightButtonText(R.string.novel_explore_change_tags);
        this.owner.activity.toolBar.setRightButtonTextColor(SearchBoxApp.getAppContext().getResources().getColorStateList(
                R.color.novel_explore_tag_text_light_color));
    }
}
