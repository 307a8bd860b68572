/*
 * Passes theme events to a home background: an auto-skin change sets its animating flag to the new
 * state and animationRunning to the opposite, and applying a theme hands the theme's background
 * drawable, when a manager is given, to setImageWithAnimationStatus after the base class runs.
 */
package com.baidu.searchbox.home;

import android.graphics.drawable.Drawable;

import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.theme.strategy.ThemeStateListener;

class ThemeChangeListener extends ThemeStateListener {
    final HomeBackground background;

    ThemeChangeListener(HomeBackground background) {
        this.background = background;
    }
    @Override
    protected void onAutoSkinChanged(boolean isAutoSkin) {
        background.animating = isAutoSkin;
        background.animationRunning = !isAutoSkin;
    }
    @Override
    public void apply( ThemeDataManager manager) {
        super.apply(manager);
        if (manager != null) {
            Drawable bgDrawable = manager.getBgDrawable();
            this.background.setImageWithAnimationStatus(bgDrawable);
        }
    }
}
