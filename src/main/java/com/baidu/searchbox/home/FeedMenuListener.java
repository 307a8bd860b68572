package com.baidu.searchbox.home;

import android.view.View;

import com.baidu.browser.menu.BdMenuItem;
import com.baidu.browser.menu.ToolbarMenuItemClickListener;

/**
 * Clicks on the feed menu (style 1: history, downloads, font size, settings, feedback). The menu
 * is closed first, then the item's page or popup opens.
 */
class FeedMenuListener implements ToolbarMenuItemClickListener {
    final HomeFeedToolView toolView;

    FeedMenuListener(HomeFeedToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public boolean onItemClick(View menuView, BdMenuItem item) {
        toolView.dismissMenu();
        switch (item.getItemId()) {
            case 2:
                toolView.openBookmarkHistory();
                return true;
            case 3:
                toolView.openDownloads();
                return true;
            case 6:
                toolView.popUpFontSizeSettingWindow();
                return true;
            case 8:
                toolView.openSettings();
                return true;
            case 9:
                toolView.sendFeedback();
                return true;
            default:
                return false;
        }
    }
}
