package com.baidu.searchbox.qrcode.ui.widget;

import com.baidu.searchbox.qrcode.ui.widget.menu.BarcodeToolbarMenu;

/**
 * A tool picked in the tool bar's more menu is handled like one tapped on the bar.
 */
class MenuItemClickListener implements BarcodeToolbarMenu.OnMenuItemClickListener {

    final BarcodeToolBar toolBar;

    MenuItemClickListener(BarcodeToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onMenuItemClick(BarcodeToolbarMenu.MenuItem item) {
        if (toolBar.callbackClient != null && item.getToolType() != null) {
            toolBar.callbackClient.onToolsClick(toolBar, item.getToolType());
        }
    }
}
