/*
 * Styles the menu's login text and portrait background from a night-mode query result. Night
 * resources are chosen only when the code is 0, the value is Boolean true and the view has night
 * mode enabled. Every other outcome gets the normal text colors and portrait background.
 */
package com.baidu.browser.menu;

import com.baidu.ResultCallback;
import com.baidu.searchbox.common.ui.R;

class LoginStyleCallback implements ResultCallback {
    final CommonMenuView view;
    
    LoginStyleCallback(final CommonMenuView view) {
        this.view = view;
    }

    @Override
    public void onResult(int code, Object param) {
        boolean nightMode = false;
        if (code == 0 && null != param && param instanceof Boolean) {
            nightMode = (Boolean)param;
            if (view.nightEnable && nightMode) {
                // The text takes a color state list, so within each theme its color can still
                // change with the view's state.
                view.loginText.setTextColor(view.mResources.getColorStateList(R.color.common_menu_login_text_night));
                view.loginPortrait.setBackgroundResource(R.drawable.common_menu_login_bg_night);
            } else {
                view.loginText.setTextColor(view.mResources.getColorStateList(R.color.common_menu_login_text_normal));
                view.loginPortrait.setBackgroundResource(R.drawable.common_menu_login_bg);
            }
        } else {
            view.loginText.setTextColor(view.mResources.getColorStateList(R.color.common_menu_login_text_normal));
            view.loginPortrait.setBackgroundResource(R.drawable.common_menu_login_bg);
        }
    }
}
