/*
 * Saves the follow, fan and new-fan counts of a FriendListData into AccountPreferences under the
 * keys follow_num, fans_num and newfans_num, and reads each back with 0 passed as the default.
 */
package com.baidu.searchbox.account.friend.data;

import com.baidu.searchbox.account.prefs.AccountPreferences;

public class FriendCountPrefs {
    /**
     * Makes three separate putInt calls; data must be non-null.
     */
    public static void saveCounts(FriendListData data) {
        AccountPreferences.getInstance().putInt("follow_num", data.followNum);
        AccountPreferences.getInstance().putInt("fans_num", data.fansNum);
        AccountPreferences.getInstance().putInt("newfans_num", data.newFansNum);
    }

    public static int getFollowNum() {
        return getPrefInt("follow_num", 0);
    }

    public static int getFansNum() {
        return getPrefInt("fans_num", 0);
    }

    public static int getNewFansNum() {
        return getPrefInt("newfans_num", 0);
    }

    private static int getPrefInt(String key, int def) {
        return AccountPreferences.getInstance().getInt(key, 0);
    }

}
