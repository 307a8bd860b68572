package com.baidu.searchbox.account.friend.data;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.AccountDBControl;

import java.util.Comparator;

/**
 * Orders FriendInfo by status with String.compareTo, which compares UTF-16 code units
 * case-sensitively.
 */
class FriendPinyinComparator implements Comparator {

        final MyFriendListDBControl control;

        FriendPinyinComparator(MyFriendListDBControl control) {
            this.control = control;
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            FriendInfo obj1 = (FriendInfo) arg0;
            FriendInfo obj2 = (FriendInfo) arg1;
            return comparePinyin(obj1, obj2);
        }

        public int comparePinyin(FriendInfo obj1, FriendInfo obj2) {
            int result = 0;
            // An entry whose status is null or empty sorts after entries with a status; two such
            // entries compare as 0, so they keep their relative order under a stable sort.
            if (!TextUtils.isEmpty(obj1.status) && !TextUtils.isEmpty(obj2.status)) {
                //judge empty,empty means pinyin is null
                result = obj1.status.compareTo(obj2.status);
            } else {
                result = TextUtils.isEmpty(obj1.status) ? (TextUtils.isEmpty(obj2.status) ? 0 : 1) : -1;
                if (AccountDBControl.DEBUG) {
                    Log.d(MyFriendListDBControl.TAG, "err pinyin is null" + obj1.status + "rs" + obj2.status);
                }
            }
            return result;
        }

    }
