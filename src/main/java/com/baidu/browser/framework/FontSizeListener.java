/*
 * Slider listener that, on every change, turns the slider position into a font size through
 * FontSizeHelper and stores it app-wide using the frame view's application context.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.ui.FontSliderBar;
import com.baidu.searchbox.util.FontSizeHelper;

/* package */class FontSizeListener implements FontSliderBar.SliderChangeListener {
    final BdFrameView frameView;

    FontSizeListener(final BdFrameView host) {
        frameView = host;
    }

    @Override
    public void onProgressChanged(FontSliderBar fontSlider, int index) {
        int fontSize = FontSizeHelper.getFontSizeByIndex(index);
        FontSizeHelper.setFontSize(frameView.getContext().getApplicationContext(), fontSize);
    }
}
