/*
 * Confirms the block dialog by asking the presenter to silence the shown user in the current room,
 * with audienceListener receiving the result.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.DialogInterface;

class UserBlockConfirmListener implements DialogInterface.OnClickListener {
    final UserLayerView userLayerView;

    UserBlockConfirmListener(UserLayerView userLayerView) {
        this.userLayerView = userLayerView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The room id comes before the user id in this call, and the pressed button is not
        // checked.
        userLayerView.userPresenter.silenceUser(userLayerView.roomId, userLayerView.mUid,
                userLayerView.audienceListener);
    }
}
