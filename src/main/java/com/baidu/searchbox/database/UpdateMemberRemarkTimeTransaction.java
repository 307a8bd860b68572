/*
 * Updates remark and time on the im_member_list rows whose uk equals the given uk, leaving other
 * columns as stored. Returns false only on SQLException; a uk matching no row still gives true,
 * and mMember serves only the debug log.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.im.ImBaseMember;

class UpdateMemberRemarkTimeTransaction extends DbTransaction {

    final String mRemark;
    final String mTime;
    final String mUk;
    final ImMemberDBControl mControl;
    final ImBaseMember mMember;

    /**
     * Argument order is remark, time, uk, whereas UpdateMemberInfoByUkTransaction takes uk before
     * time.
     */
    UpdateMemberRemarkTimeTransaction(
            ImMemberDBControl control,
            String remark,
            String time,
            String uk,
            ImBaseMember member) {
        mControl = control;
        mRemark = remark;
        mTime = time;
        mUk = uk;
        mMember = member;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            String remark = ImMemberDBControl.ImMemberInfoColoum.remark.name();
            String uk = ImMemberDBControl.ImMemberInfoColoum.uk.name();
            String time = ImMemberDBControl.ImMemberInfoColoum.time.name();

            values.put(remark, mRemark);
            values.put(time, mTime);
            values.put(uk, mUk);

            // The number of updated rows is not checked.
            database.update("im_member_list", values, ImMemberDBControl.ImMemberInfoColoum.uk.name() + " = ? ", new String[] { mUk });
            if (AccountDBControl.DEBUG) {
                // With DEBUG on, mMember and its display name must be non-null.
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
