package com.baidu.searchbox.push.set.remark;

import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remark names that the user gave to other users. They live in the friend table
 * (MyFriendListDBControl), where SocialityHttpMethodUtils.loadAllRemarkByNet merges the
 * server's remarks; this class reads them back for messages and notifications.
 */
public class RemarkManager {

    RemarkManager() {
    }

    /** The remark of the user buid, or null when there is none or nobody is logged in. */
    public String getRemark(long buid) {
        MyFriendListDBControl db = MyFriendListDBControl.getInstance(AppRuntime.getAppContext());
        if (db == null) {
            return null;
        }
        FriendInfo friend = db.getFriendByUk(RemarkManagerHolder.encode(String.valueOf(buid)));
        if (friend == null || TextUtils.isEmpty(friend.getRemark())) {
            return null;
        }
        return friend.getRemark();
    }

    /** Every remark, keyed by the uk as stored ({@link RemarkManagerHolder#encode} of the uid). */
    public Map<String, String> getRemarkMap() {
        Map<String, String> remarks = new HashMap<String, String>();
        MyFriendListDBControl db = MyFriendListDBControl.getInstance(AppRuntime.getAppContext());
        if (db != null) {
            List<FriendInfo> friends = db.queryFriends(null, null, true);
            for (FriendInfo friend : friends) {
                if (!TextUtils.isEmpty(friend.getRemark())) {
                    remarks.put(friend.getUk(), friend.getRemark());
                }
            }
        }
        return remarks;
    }

    /** The remarks stored on this device; see {@link #getRemarkMap()}. */
    public Map<String, String> getRemarks() {
        return getRemarkMap();
    }
}
