/*
 * Writes IM members into im_member_list, one insert per non-null member, with columns named by
 * ImMemberDBControl.ImMemberInfoColoum. The result is true once the loop finishes; an SQLException
 * stops it, gives false and reports false to the optional callback.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.im.ImBaseMember;

import java.util.List;

class InsertImMembersTransaction extends DbTransaction {

    /**
     * Raw list whose elements must be ImBaseMember or null, because each is cast in
     * performTransaction.
     */
    final List mMemberList;
    /**
     * Called only with false when an SQLException occurs; this class never calls it on success.
     */
    final BaiduMsgControl.MsgResultCallback mCallback;
    final ImMemberDBControl mControl;

    InsertImMembersTransaction(ImMemberDBControl control, List memberList, BaiduMsgControl.MsgResultCallback callback) {
        mControl = control;
        mMemberList = memberList;
        mCallback = callback;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase database) {
        String avatar = ImMemberDBControl.ImMemberInfoColoum.avatar.name();
        String displayName = ImMemberDBControl.ImMemberInfoColoum.displayName.name();
        String remark = ImMemberDBControl.ImMemberInfoColoum.remark.name();
        String uk = ImMemberDBControl.ImMemberInfoColoum.uk.name();
        String getTime = ImMemberDBControl.ImMemberInfoColoum.time.name();
        boolean result = false;

        try {
            // Null entries are skipped; a non-ImBaseMember element throws ClassCastException,
            // which the SQLException catch does not handle.
            for (Object obj : mMemberList) {
                ImBaseMember member = (ImBaseMember) obj;
                if (member != null) {
                    ContentValues values = new ContentValues();
                    values.put(avatar, member.getAvatar());
                    values.put(displayName, member.getDisplayName());
                    values.put(remark, member.getRemark());
                    values.put(uk, member.getUk());
                    values.put(getTime, member.getTime());
                    // SQLiteDatabase.insert returns -1 instead of throwing for most write
                    // failures, so such a member is skipped without ending the loop.
                    database.insert("im_member_list", null, values);
                }
            }

            if (AccountDBControl.DEBUG) {
                Log.d(ImMemberDBControl.TAG, "insertMemberListToDB end at:" + System.currentTimeMillis());
            }
            // Reached only after every element was processed; an empty list also gives true.
            result = true;
        } catch (SQLException exception) {
            if (AccountDBControl.DEBUG) {
                Log.e(ImMemberDBControl.TAG, "insertMemberListToDB exception:" + exception);
            }
            if (mCallback != null) {
                mCallback.onResult(false);
            }
        }

        return result;
    }
}
