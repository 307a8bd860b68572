/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.group;

import android.content.Context;

import com.baidu.android.imsdk.IMStore;

/** Group settings that BIMGroupManager does not offer. */
public final class GroupManagerImpl {
    private static GroupManagerImpl sInstance;

    private GroupManagerImpl() {
    }

    public static synchronized GroupManagerImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GroupManagerImpl();
        }
        return sInstance;
    }

    /** Mutes (1) or unmutes (0) a group; 1 when there is no such group. */
    public void setGroupDisturb(String gid, int disturb, BIMValueCallBack<String> callback) {
        GroupInfo info;
        synchronized (IMStore.class) {
            info = IMStore.GROUPS.get(gid);
            if (info != null) {
                info.setDisturb(disturb);
            }
        }
        callback.onResult(info == null ? 1 : 0, info == null ? "no group" : "success", gid);
    }
}
