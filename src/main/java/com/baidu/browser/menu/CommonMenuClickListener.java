/*
 * Closes the view's popup if it is showing when an item is clicked, then passes the click to the
 * view's menu config, if it has one.
 */
package com.baidu.browser.menu;

import android.view.View;

class CommonMenuClickListener implements View.OnClickListener {
    final CommonMenuView view;
    
    CommonMenuClickListener(CommonMenuView view) {
        this.view = view;
    }

    @Override
    public void onClick(View item) {
        if (null != view.popup && view.popup.isShowing()) {
            view.popup.dismiss(false);
        }
        
        if (null != view.menuConfig) {
            // Style and source are set before onClick so the listener sees this view's current
            // values for this click.
            view.menuConfig.setMenuStyle(view.menuStyle);
            view.menuConfig.setStatisticSource(view.statisticSource);
            view.menuConfig.onClick(item);
        }
    }
}
