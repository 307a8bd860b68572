/*
 * Shows the user info layer in a bottom-anchored popup that is created once and reused for every
 * user. Each call shows the popup first, then overwrites all the view's per-user fields with this
 * call's values, so nothing from a previous user carries over unless passed again. onResume runs
 * last, after every field and the user info are set.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.liveshow.model.UserInfo;
import com.baidu.searchbox.liveshow.view.UserLayerView;

public class UserLayerPopupController {
    LivePresenter presenter;
    UserLayerView layerView;
    PopupWindow popupWindow;

    public UserLayerPopupController(LivePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The view is built once with the presenter, and later calls reuse it and its popup, so
     * isScreenLandScape only affects the width on the first call.
     */
    public void showUserLayer(Context context, boolean isAdmin, View parent, String hostUid, boolean hostVip, boolean hasFollowStar, String starCommand, String starId, String uid, String roomId, UserInfo info, boolean isScreenLandScape) {
        if(this.popupWindow == null) {
            if(this.layerView == null) {
                this.layerView = new UserLayerView(context, this.presenter);
            }

            // This value is the width argument: the display height in landscape, or -1
            // (MATCH_PARENT). The height is -2 (WRAP_CONTENT), focusable is true, and 80 below is
            // Gravity.BOTTOM.
            int height = isScreenLandScape?ScreenUtils.getDisplayHeight(context):-1;
            this.popupWindow = new PopupWindow(this.layerView, height, -2, true);
        }

        this.popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_drawable));
        this.popupWindow.setTouchable(true);
        this.popupWindow.showAtLocation(parent, 80, 0, 0);
        this.layerView.setFocusable(true);
        this.layerView.setHostUid(hostUid);
        this.layerView.setHostVip(hostVip);
        this.layerView.setHasFollowStar(hasFollowStar);
        this.layerView.setStarCommand(starCommand);
        this.layerView.setUid(uid);
        this.layerView.setRoomId(roomId);
        this.layerView.setIsAdmin(isAdmin);
        this.layerView.setStarId(starId);
        this.layerView.bindUserInfo(info);
        this.layerView.onResume();
    }
}
