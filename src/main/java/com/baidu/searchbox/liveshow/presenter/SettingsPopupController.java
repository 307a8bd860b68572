/*
 * Shows the live room settings panel in a bottom-anchored popup that is created once and then
 * reused. The first showSettings call builds the settings view from the presenter, this controller
 * and the given routes. Later calls reuse that view, so their routes and orientation flag are not
 * applied. The route radio listener is only stored and returned here.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.liveshow.model.LiveChatAdapterSource;
import com.baidu.searchbox.liveshow.view.LiveSetiingsLayerView;
import com.baidu.searchbox.liveshow.view.RouteRadioHolder;

import java.util.LinkedList;

public class SettingsPopupController {
    private LiveSetiingsLayerView settingsView;
    private PopupWindow popupWindow;
    private LivePresenter presenter;
    private RouteRadioHolder listener;

    public SettingsPopupController(LivePresenter presenter) {
        this.presenter = presenter;
    }

    public RouteRadioHolder getListener() {
        return this.listener;
    }

    public void setListener(RouteRadioHolder listener) {
        this.listener = listener;
    }

    /**
     * The first parameter is a Context, despite its name.
     */
    public void showSettings(Context view, View parentView, boolean isScreenLandScape, LinkedList<LiveChatAdapterSource> routes) {
        if(this.popupWindow == null) {
            if(this.settingsView == null) {
                this.settingsView = new LiveSetiingsLayerView(view, this.presenter, this, routes);
            }

            // This value is passed as the popup's width: the display height in landscape,
            // otherwise -1 (MATCH_PARENT). The height is -2 (WRAP_CONTENT) and focusable is true.
            int height = isScreenLandScape?ScreenUtils.getDisplayHeight(view):-1;
            this.popupWindow = new PopupWindow(this.settingsView, height, -2, true);
        }

        this.popupWindow.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.transparent_drawable));
        this.popupWindow.setTouchable(true);
        // 80 is Gravity.BOTTOM, so the panel appears at the bottom of parentView's window with no
        // offset.
        this.popupWindow.showAtLocation(parentView, 80, 0, 0);
        this.settingsView.setFocusable(true);
    }

    /**
     * Only hides the popup; the window and view are kept for the next showSettings. Calling this
     * before any show does nothing.
     */
    public void dismissSettings() {
        if(this.popupWindow != null) {
            if(this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }
        }
    }
}
