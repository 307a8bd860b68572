package com.baidu.searchbox;

import com.baidu.searchbox.ui.FontSliderBar;
import com.baidu.searchbox.util.FontSizeHelper;

/**
 * Moving the font size slider stores the new size and shows it in the preview.
 */
class FontSliderChangeListener implements FontSliderBar.SliderChangeListener {
    final FontSizeSettingActivity activity;

    FontSliderChangeListener(FontSizeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(FontSliderBar slider, int progress) {
        FontSizeHelper.setFontSize(activity.getApplicationContext(), progress);
        activity.applyFontSize(progress);
    }
}
