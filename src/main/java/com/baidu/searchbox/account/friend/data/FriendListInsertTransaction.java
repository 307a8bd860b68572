/*
 * Writes a list of friends into personal_friend_list, one row per entry, inside a DbTransaction,
 * adding a pinyin column computed by the control from each entry's remark and display name. Column
 * keys are the constant names of MyFriendListDBControl's column enum, resolved once before the
 * loop. Null entries are skipped. A thrown SQLException stops the loop, tells the optional
 * callback false and returns false; otherwise the result is true and the callback is not called.
 */
package com.baidu.searchbox.account.friend.data;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.database.AccountDBControl;
import com.baidu.searchbox.database.DbTransaction;

import java.util.List;

class FriendListInsertTransaction extends DbTransaction {

        final MyFriendListDBControl control;
        /**
         * Raw list; each element must be a FriendInfo or null, because the cast in the loop throws
         * ClassCastException, which the handler below does not catch.
         */
        final List friendList;
        /**
         * May be null; called only on failure, with false.
         */
        final BaiduMsgControl.MsgResultCallback callback;

        FriendListInsertTransaction(MyFriendListDBControl control, List friendList, BaiduMsgControl.MsgResultCallback callback) {
            this.control = control;
            this.friendList = friendList;
            this.callback = callback;
        }

        @Override
        protected boolean performTransaction(SQLiteDatabase db) {
            boolean result = true;
            String avatar = MyFriendListDBControl.MyFriendListInfoColoum.avatar.name();
            String displayName = MyFriendListDBControl.MyFriendListInfoColoum.displayName.name();
            String isNew = MyFriendListDBControl.MyFriendListInfoColoum.isNew.name();
            String relation = MyFriendListDBControl.MyFriendListInfoColoum.relation.name();
            String remark = MyFriendListDBControl.MyFriendListInfoColoum.remark.name();
            String sign = MyFriendListDBControl.MyFriendListInfoColoum.sign.name();
            String time = MyFriendListDBControl.MyFriendListInfoColoum.time.name();
            String uk = MyFriendListDBControl.MyFriendListInfoColoum.uk.name();
            String pinyin = MyFriendListDBControl.MyFriendListInfoColoum.pinyin.name();
            try {
                // Entries go in list order; one that throws stops the loop, so the later ones are
                // not attempted.
                for (Object obj : friendList) {
                    FriendInfo friendInfo = (FriendInfo) obj;
                    if (friendInfo != null) {
                        ContentValues values = new ContentValues();
                        values.put(avatar, friendInfo.mAvatar);
                        values.put(displayName, friendInfo.mDisplayName);
                        values.put(isNew, friendInfo.mIsNew);
                        // mRelation must be set; its getRelation string fills the relation column.
                        values.put(relation, friendInfo.mRelation.getRelation());
                        values.put(remark, friendInfo.mRemark);
                        values.put(sign, friendInfo.mSign);
                        values.put(time, friendInfo.mTime);
                        values.put(uk, friendInfo.mUk);
                        // pinyin is recomputed here for every row rather than taken from the
                        // FriendInfo.
                        values.put(pinyin, control.getPinyin(friendInfo.mRemark, friendInfo.mDisplayName));
                        db.insert("personal_friend_list", null, values);
                    }
                }
                if (AccountDBControl.DEBUG) {
                    Log.d(MyFriendListDBControl.TAG, "insertFriendListToDB end at:"
                            + System.currentTimeMillis());
                }
            } catch (SQLException e) {
                if (AccountDBControl.DEBUG) {
                    Log.e(MyFriendListDBControl.TAG, "insertFriendListToDB exception:" + e);
                }
                if (callback != null) {
                    callback.onResult(false);
                }
                result = false;
            }
            return result;
        }
    }
