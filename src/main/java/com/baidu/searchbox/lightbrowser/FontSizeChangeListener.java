/*
 * Maps each font slider position to a font size and stores it through the application context as
 * the slider moves.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.ui.FontSliderBar;
import com.baidu.searchbox.util.FontSizeHelper;

class FontSizeChangeListener implements FontSliderBar.SliderChangeListener{
    final BottomToolBarActivity activity;

    FontSizeChangeListener(BottomToolBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(FontSliderBar slider, int progress) {
        // Converting slider progress to a size is left to the helper; this class keeps no state of
        // its own.
        int fontSize = FontSizeHelper.progressToFontSize(progress);
        FontSizeHelper.setFontSize(activity.getApplicationContext(), fontSize);
    }
}
