package com.baidu.browser.framework;

import android.view.View;

import com.baidu.browser.menu.ToolbarMenuItemHandler;
import com.baidu.browser.menu.MenuItem2;

class BrowserMenuItemListener extends ToolbarMenuItemHandler {
    
    final BdFrameView frameView;
    
    BrowserMenuItemListener(BdFrameView frameView) {
        this.frameView = frameView;
    }
    
    /**
     * Returns false for every item, including 6 after it opens the font-size window.
     */
    @Override
    public boolean onItemClick(View view, MenuItem2 item) {
        boolean result = false;
        switch(item.getItemId()) {
        case 6:
            frameView.popUpFontSizeSettingWindow();
            break;
        }
        return result;
    }
}
