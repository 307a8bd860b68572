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
        public int compare(Object lhs, Object rhs) {
            FriendInfo first = (FriendInfo) lhs;
            FriendInfo second = (FriendInfo) rhs;
            return comparePinyin(first, second);
        }

        public int comparePinyin(FriendInfo first, FriendInfo second) {
            int result = 0;
            // An entry whose status is null or empty sorts after entries with a status; two such
            // entries compare as 0, so they keep their relative order under a stable sort.
            if (!TextUtils.isEmpty(first.status) && !TextUtils.isEmpty(second.status)) {
                //judge empty,empty means pinyin is null
                result = first.status.compareTo(second.status);
            } else {
                result = TextUtils.isEmpty(first.status) ? (TextUtils.isEmpty(second.status) ? 0 : 1) : -1;
                if (AccountDBControl.DEBUG) {
                    Log.d(MyFriendListDBControl.TAG, "err pinyin is null" + first.status + "rs" + second.status);
                }
            }
            return result;
        }

    }
