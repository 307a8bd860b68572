/*
 * Receives the group info response requested by loadStarInfo and passes it, with its code and
 * message, to Utility.runOnUiThread inside a GroupInfoUpdater, which then writes it to the header
 * views.
 */
package com.baidu.searchbox.push.set;

import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.sociality.data.GroupResponse;
import com.baidu.searchbox.util.Utility;

class StarGroupInfoLoadCallback implements SocialityHttpMethodUtils.ResultCallback<GroupResponse> {
    final StarGroupSettingState activity;

    StarGroupInfoLoadCallback(StarGroupSettingState activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(final int code, final GroupResponse data, final String msg) {
        Utility.runOnUiThread(new GroupInfoUpdater(this, code, msg, data));
    }
}
