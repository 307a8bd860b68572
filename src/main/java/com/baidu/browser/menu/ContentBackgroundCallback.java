/*
 * Colors the menu's content grid from a night-mode query result. A non-zero code, or a null or
 * non-Boolean value, falls back to the normal background.
 */
package com.baidu.browser.menu;

import com.baidu.ResultCallback;
import com.baidu.searchbox.common.ui.R;

class ContentBackgroundCallback implements ResultCallback {
    final CommonMenuView view;
    
    ContentBackgroundCallback(CommonMenuView view) {
        this.view = view;
    }
    
    @Override
    public void onResult(int code, Object param) {
        boolean nightMode = false;
        if (code == 0 && null != param && param instanceof Boolean) {
            nightMode = (Boolean)param;
            // Both flags must agree. With nightEnable false the grid keeps the day color even when
            // the result says night.
            if (view.nightEnable && nightMode) {
                view.contentGrid.setBackgroundColor(view.getResources()
                        .getColor(R.color.common_menu_content_bg_night));
            }
            else {
                view.contentGrid.setBackgroundColor(view.getResources()
                        .getColor(R.color.common_menu_content_bg));
            }
        } else {
            view.contentGrid.setBackgroundColor(view.getResources()
                    .getColor(R.color.common_menu_content_bg));
        }
    }
}
