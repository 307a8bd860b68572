package com.baidu.searchbox.push.set.remark;

import com.baidu.searchbox.account.util.UidUtils;

/** Holds the one RemarkManager and the key form of uids in its remark maps. */
public final class RemarkManagerHolder {
    private static RemarkManager sInstance;

    private RemarkManagerHolder() {
    }

    public static synchronized RemarkManager getInstance() {
        if (sInstance == null) {
            sInstance = new RemarkManager();
        }
        return sInstance;
    }

    public static RemarkManager getRemarkManager() {
        return getInstance();
    }

    /** The key of uid in a remark map: the uid encoded as the remark server sends it. */
    public static String encode(String uid) {
        return UidUtils.encodeUid(uid, "baiduuid_");
    }
}
