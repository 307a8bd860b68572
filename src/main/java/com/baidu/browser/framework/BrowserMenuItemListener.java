/*
 * Menu handler built on the toolbar menu handler; the frame view supplies the font-size window for
 * the one intercepted item.
 */
package com.baidu.browser.framework;

import android.view.View;

import com.baidu.browser.menu.ToolbarMenuItemHandler;
import com.baidu.browser.menu.BdMenuItem;

class BrowserMenuItemListener extends ToolbarMenuItemHandler {
    
    final BdFrameView frameView;
    
    BrowserMenuItemListener(BdFrameView frameView) {
        this.frameView = frameView;
    }
    
    /**
     * Item 6 opens the font-size window; every other item runs the toolbar menu's own action.
     */
    @Override
    public boolean onItemClick(View view, BdMenuItem item) {
        // Item 6 returns false after opening the window, so only the superclass path can report a
        // click as consumed.
        boolean result = false;
        switch(item.getItemId()) {
        case 6:
            frameView.popUpFontSizeSettingWindow();
            break;
        default:
            result = super.onItemClick(view, item);
            break;
        }
        return result;
    }
}
