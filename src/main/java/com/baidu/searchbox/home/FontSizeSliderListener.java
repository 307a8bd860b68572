package com.baidu.searchbox.home;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.ui.FontSliderBar;
import com.baidu.searchbox.util.FontSizeHelper;

/**
 * Font-size slider of the home feed popup: stores the chosen level for the app and hands it to
 * the feed, so its lists redraw with the new size.
 */
class FontSizeSliderListener implements FontSliderBar.SliderChangeListener {
    final HomeFeedToolView toolView;

    FontSizeSliderListener(HomeFeedToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onProgressChanged(FontSliderBar slider, int progress) {
        int fontSize = FontSizeHelper.progressToFontSize(progress);
        FontSizeHelper.setFontSize(toolView.getContext().getApplicationContext(), fontSize);
        FeedRuntime.setFontSizeLevel(fontSize);
    }
}
