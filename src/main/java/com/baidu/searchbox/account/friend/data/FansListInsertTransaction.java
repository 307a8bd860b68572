/*
 * Copies a list of fans into the personal_fans_list table, one row per entry, inside a
 * DbTransaction. Column keys are the constant names of MyFansListDBControl's column enum, resolved
 * once before the loop, so each ContentValues key matches a table column. Null entries are
 * skipped. A thrown SQLException ends the loop, tells the optional callback false and makes the
 * method return false; otherwise it returns true and leaves the callback untouched.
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

class FansListInsertTransaction extends DbTransaction {

        final MyFansListDBControl control;
        /**
         * Raw list; each element must be a FriendInfo or null, since the cast in the loop throws
         * ClassCastException, which the SQLException handler does not catch.
         */
        final List fansList;
        /**
         * May be null; it is only called on failure, with false.
         */
        final BaiduMsgControl.MsgResultCallback callback;

        FansListInsertTransaction(MyFansListDBControl control, List fansList, BaiduMsgControl.MsgResultCallback callback) {
            this.control = control;
            this.fansList = fansList;
            this.callback = callback;
        }

        @Override
        protected boolean performTransaction(SQLiteDatabase db) {
            boolean result = true;
            String avatar = MyFansListDBControl.MyFansListInfoColoum.avatar.name();
            String displayName = MyFansListDBControl.MyFansListInfoColoum.displayName.name();
            String isNew = MyFansListDBControl.MyFansListInfoColoum.isNew.name();
            String relation = MyFansListDBControl.MyFansListInfoColoum.relation.name();
            String remark = MyFansListDBControl.MyFansListInfoColoum.remark.name();
            String sign = MyFansListDBControl.MyFansListInfoColoum.sign.name();
            String time = MyFansListDBControl.MyFansListInfoColoum.time.name();
            String uk = MyFansListDBControl.MyFansListInfoColoum.uk.name();
            try {
                // Entries are inserted in list order; a thrown failure part way stops the loop, so
                // later entries are not attempted.
                for (Object obj : fansList) {
                    FriendInfo fansInfo = (FriendInfo) obj;
                    if (fansInfo != null) {
                        ContentValues values = new ContentValues();
                        values.put(avatar, fansInfo.mAvatar);
                        values.put(displayName, fansInfo.mDisplayName);
                        values.put(isNew, fansInfo.mIsNew);
                        // mRelation must be set, as its getRelation string is what the relation
                        // column stores.
                        values.put(relation, fansInfo.mRelation.getRelation());
                        values.put(remark, fansInfo.mRemark);
                        values.put(sign, fansInfo.mSign);
                        values.put(time, fansInfo.mTime);
                        values.put(uk, fansInfo.mUk);
                        db.insert("personal_fans_list", null, values);
                    }
                }
                if (AccountDBControl.DEBUG) {
                    Log.d(MyFansListDBControl.TAG, "insertFansListToDB end at:"
                            + System.currentTimeMillis());
                }
            } catch (SQLException e) {
                if (AccountDBControl.DEBUG) {
                    Log.e(MyFansListDBControl.TAG, "insertFansListToDB exception:" + e);
                }
                if (callback != null) {
                    callback.onResult(false);
                }
                result = false;
            }
            return result;
        }
    }
