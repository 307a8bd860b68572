package com.baidu.searchbox.home;

import android.view.View;

/**
 * Clicks on the tool bar items, told apart by their tags: "home" scrolls the feed back to the home
 * header and "menu" opens the feed menu.
 */
class ToolBarItemClickListener implements View.OnClickListener {
    final HomeFeedToolView toolView;

    ToolBarItemClickListener(HomeFeedToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if ("home".equals(tag)) {
            if (toolView.feedView != null) {
                toolView.feedView.animateScrollToTop();
            }
        } else if ("menu".equals(tag)) {
            toolView.toggleFeedBarMenu();
        }
    }
}
