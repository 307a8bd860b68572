/*
 * Updates the im_member_list rows whose uk equals the given uk, setting remark, uk, time and
 * display name to the passed values. Returns false on SQLException and true otherwise, including
 * when no row matched. mMember is read only for debug logging.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.im.ImBaseMember;

class UpdateMemberInfoByUkTransaction extends DbTransaction {

    final String mRemark;
    final String mUk;
    final String mTime;
    final String mDisplayName;
    final ImMemberDBControl mControl;
    final ImBaseMember mMember;

    UpdateMemberInfoByUkTransaction(
            ImMemberDBControl control,
            String remark,
            String uk,
            String time,
            String displayName,
            ImBaseMember member) {
        mControl = control;
        mRemark = remark;
        mUk = uk;
        mTime = time;
        mDisplayName = displayName;
        mMember = member;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            String remark = ImMemberDBControl.ImMemberInfoColoum.remark.name();
            String uk = ImMemberDBControl.ImMemberInfoColoum.uk.name();
            String time = ImMemberDBControl.ImMemberInfoColoum.time.name();
            String displayName = ImMemberDBControl.ImMemberInfoColoum.displayName.name();

            values.put(remark, mRemark);
            // uk is written with the same value it is matched on, so the matched rows keep their
            // uk.
            values.put(uk, mUk);
            values.put(time, mTime);
            values.put(displayName, mDisplayName);

            // The row count from update is not checked, so a uk with no row still yields true.
            database.update("im_member_list", values, ImMemberDBControl.ImMemberInfoColoum.uk.name() + " = ? ", new String[] { mUk });
            if (AccountDBControl.DEBUG) {
                // With DEBUG on, mMember and its display name must be non-null, or a
                // NullPointerException escapes the SQLException catch.
                Log.d(ImMemberDBControl.TAG, mMember.getDisplayName().toString() + "&&" + mMember.getRemark());
            }
        } catch (SQLException e) {
            if (AccountDBControl.DEBUG) {
                Log.e(ImMemberDBControl.TAG, "updateUserInfoByUkSync exception:" + e);
            }
            return false;
        }

        return true;
    }
}
