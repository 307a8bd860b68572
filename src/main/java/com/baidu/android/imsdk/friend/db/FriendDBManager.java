/*
 * Stores and reads the friendship state and friend groups kept on the device in two tables:
 * friendrelation, with one row per user id holding a status in each direction and a group id, and
 * friendgroup, holding group ids and names. One shared instance serves all callers, and every
 * query or update runs under the shared mSyncLock. Rows read back are turned into FriendRelation
 * or FriendGroupInfo objects for callers. The batch group update opens the database once and hands
 * that handle to private helpers, which use it without closing it.
 */
package com.baidu.android.imsdk.friend.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.imsdk.IMConstants;
import com.baidu.android.imsdk.db.DBBase;
import com.baidu.android.imsdk.friend.FriendGroupInfo;
import com.baidu.android.imsdk.friend.FriendRelation;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no table data itself; each method opens the database, or calls a base-class helper, for
 * every operation.
 */
public class FriendDBManager extends DBBase {

    private static final String TAG = FriendDBManager.class.getSimpleName();

    /**
     * Volatile so the double-checked creation in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile FriendDBManager mInstance = null;

    private FriendDBManager(Context context) {
        setContext(context);
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored
     * once the instance exists.
     */
    public static FriendDBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (mSyncLock) {
                if (mInstance == null) {
                    mInstance = new FriendDBManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Sets the forward status for the user's row and returns the base update helper's result.
     */
    public int updateFriendStatus(long uk, int status) {
        synchronized (mSyncLock) {
            // -1 is treated as a missing user id, so it returns -1 without touching the table.
            if (-1L == uk) {
                return -1;
            }
            ContentValues values = new ContentValues();
            values.put("friend_status", status);
            String selection = "uid = ? ";
            String[] selectionArgs = new String[] { String.valueOf(uk) };

            return update("friendrelation", selection, selectionArgs, values);
        }
    }

    /**
     * True only when a row with this uid has 0 in both status columns; a row that is 0 in one
     * direction only gives false.
     */
    public boolean isFriend(long uk) {
        String selection = "friend_status = ? AND friend_status_reverse =? AND uid = ?";

        // status 0 in both directions means the users are friends
        String[] whereArgs = new String[] { String.valueOf(0), String.valueOf(0),
                String.valueOf(uk) };

        synchronized (mSyncLock) {
            return queryCount("friendrelation", null, selection, whereArgs) > 0;
        }
    }

    /**
     * Writes the forward status and the group id in one update of the user's row.
     */
    public int updateUserStatusAndFgroupId(long uk, int status, long friend_group_id) {
        if (-1L == uk) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("friend_status", status);
        values.put("friend_group_id", friend_group_id);
        synchronized (mSyncLock) {
            String selection = "uid = ? ";
            String[] selectionArgs = new String[] { String.valueOf(uk) };

            return update("friendrelation", selection, selectionArgs, values);
        }
    }

    /**
     * Changes only friend_status_reverse, leaving the forward status and group id of the row as
     * they were.
     */
    public int updateUserStatusReverse(long uk, int status) {
        if (-1L == uk) {
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("friend_status_reverse", status);
        synchronized (mSyncLock) {
            String selection = "uid = ? ";
            String[] selectionArgs = new String[] { String.valueOf(uk) };

            return update("friendrelation", selection, selectionArgs, values);
        }
    }

    /**
     * 
     * @Title: getFriendRequestList
     * @Description: get the pending request list
     * @return: ArrayList<Long>
     */
    public ArrayList<Long> getFriendRequestList() {
        // Returns null when the database cannot be opened or the query throws, so callers must
        // tell null apart from an empty list with no pending requests.
        synchronized (mSyncLock) {
            ArrayList<Long> userlist = new ArrayList<Long>();
            SQLiteDatabase db = openDatabase();

            if (db == null) {
                return null;
            }

            // OR picks up a pending request in either direction; a row with status 0 forward and 1
            // reverse is listed.
            String selection = "friend_status = ? OR friend_status_reverse =?";

            // status 1 marks a pending request
            String[] whereArgs = new String[] { String.valueOf(1), String.valueOf(1) };

            Cursor cursor = null;
            try {
                cursor = db.query("friendrelation", null, selection, whereArgs, null, null,
                        null);

                while (cursor != null && cursor.moveToNext()) {
                    userlist.add(cursor.getLong(cursor.getColumnIndex("uid")));
                }

                return userlist;

            } catch (Exception e) {
                LogUtils.e(TAG, "getFriendRequestList:", e);
                return null;
            } finally {
                // The database handle and the cursor are both released here on every path,
                // including the early returns inside try.
                if (db != null) {
                    closeDatabase();
                }

                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Reads the row the cursor is positioned on, so the caller must have moved the cursor to a
     * valid row first.
     */
    private FriendRelation constructFriendRelation(Cursor cursor) {
        long friend_group_id = cursor.getLong(cursor.getColumnIndex("friend_group_id"));
        long uk = cursor.getLong(cursor.getColumnIndex("uid"));
        int status = cursor.getInt(cursor.getColumnIndex("friend_status"));
        int status_revser = cursor.getInt(cursor.getColumnIndex("friend_status_reverse"));

        FriendRelation friendRelation = new FriendRelation();
        friendRelation.setFriendGroupId(friend_group_id);
        friendRelation.setUk(uk);
        friendRelation.setRelation(status);
        friendRelation.setRelationReverse(status_revser);
        return friendRelation;
    }

    /**
     * Lists rows whose forward status is 0, skipping the row for the current user's own id.
     */
    public List<FriendRelation> getLocalFriendList() {
        synchronized (mSyncLock) {
            List<FriendRelation> friendRelationList = new ArrayList<FriendRelation>();
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return null;
            }

            Cursor cursor = null;
            try {
                // The current user's id from Utility.getUK keeps the account's own row out of the
                // friend list.
                long uk = Utility.getUK(mContext);
                // Only the forward status is checked here, unlike isFriend: a row with
                // friend_status 0 and friend_status_reverse 1 is returned here, while isFriend
                // gives false for it.
                String selection = "friend_status = ? AND uid != ?";

                String[] whereArgs = new String[] { String.valueOf(0), String.valueOf(uk) };

                cursor = db.query("friendrelation", null, selection, whereArgs, null, null,
                        null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        FriendRelation friendRelation = constructFriendRelation(cursor);
                        friendRelationList.add(friendRelation);
                    }

                } else {
                    return null;
                }

                return friendRelationList;

            } catch (Exception e) {
                LogUtils.e(TAG, "getLocalFriendList:", e);
                return null;
            } finally {
                if (db != null) {
                    closeDatabase();
                }

                if (cursor != null) {
                    cursor.close();
                }
            }
        }

    }

    /**
     * A null group returns 0 with no database call; otherwise the group id is passed to the base
     * add helper as both the key column and the selection value.
     */
    public long updateFriendGroup(FriendGroupInfo friendGroupInfo) {
        long result = 0;
        if (friendGroupInfo != null) {
            ContentValues values = contructFriendGroupContentValues(friendGroupInfo);
            synchronized (mSyncLock) {
                result = add("friendgroup",
                        new String[] { "friend_group_id" },
                        "friend_group_id = ?",
                        new String[] { String.valueOf(friendGroupInfo.getFriendGroupId()) }, values);
            }
        }
        return result;
    }

    /**
     * Uses the caller's open handle and closes only its cursor, so the batch loop can keep using
     * the same database.
     */
    private boolean isFriendGroupExist(SQLiteDatabase db, long friendGroupId) {
        synchronized (mSyncLock) {
            if (db != null) {
                Cursor cursor = null;
                try {

                    cursor = db.query("friendgroup",
                            new String[] { "friend_group_id" },
                            "friend_group_id = ?",
                            new String[] { String.valueOf(friendGroupId) }, null, null, null);
                    // Any row with the id means the group exists; a null handle, an empty result
                    // or an exception all give false.
                    if (cursor != null && cursor.moveToNext()) {

                        return true;

                    } else {
                        return false;
                    }

                } catch (Exception e) {
                    LogUtils.e(TAG, "isFriendGroupExist:", e);
                    return false;

                } finally {

                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }

        }

        return false;
    }

    /**
     * Keeps -1 when insert throws; SQLiteDatabase.insert also returns -1 on error, otherwise the
     * new row id.
     */
    private long addFriendGroup(SQLiteDatabase db, final FriendGroupInfo friendGroupInfo) {

        long result = -1;
        synchronized (mSyncLock) {
            try {

                result = db.insert("friendgroup", null,
                        contructFriendGroupContentValues(friendGroupInfo));
                LogUtils.d(TAG, "add userinfo result: " + result);

            } catch (Exception e) {
                LogUtils.e(TAG, "addFriendGroup:", e);
            }
        }

        return result;

    }

    /**
     * Removes every friendrelation row for the uid, without the -1 check the update methods make.
     */
    public int deleteFriend(long uk) {
        return delete("friendrelation", "uid=?",
                new String[] { String.valueOf(uk) });
    }

    /**
     * Only the name is written, with the id used as the key; the result is the number of rows
     * changed, or -1 if the update throws.
     */
    private long updateFriendGroupInfo(SQLiteDatabase db, final FriendGroupInfo friendGroupInfo) {
        synchronized (mSyncLock) {
            long result = -1;
            try {

                ContentValues values = new ContentValues();

                values.put("friend_group_name",
                        friendGroupInfo.getFriendGroupName());

                result = db.update("friendgroup",

                values, "friend_group_id= ?",
                        new String[] { String.valueOf(friendGroupInfo.getFriendGroupId()) });

                LogUtils.d(TAG, "add userinfo result: " + result);

            } catch (Exception e) {
                LogUtils.e(TAG, "updateFriendGroupInfo:", e);
            }
            return result;
        }
    }

    /**
     * Puts both id and name in the values, which the insert and add paths use to create a full
     * row.
     */
    private ContentValues contructFriendGroupContentValues(final FriendGroupInfo friendGroupInfo) {
        ContentValues values = new ContentValues();

        values.put("friend_group_id", friendGroupInfo.getFriendGroupId());
        values.put("friend_group_name", friendGroupInfo.getFriendGroupName());
        return values;
    }

    /**
     * Lists every uid in friendrelation whatever its status; returns null if the database cannot
     * be opened or the query throws.
     */
    public ArrayList<Long> getFriendList() {
        synchronized (mSyncLock) {

            ArrayList<Long> userlist = new ArrayList<Long>();
            SQLiteDatabase db = openDatabase();

            if (db != null) {

                Cursor cursor = null;
                try {

                    cursor = db.query("friendrelation",
                            new String[] { "uid" }, null, null, null, null,
                            null);

                    if (cursor != null) {

                        while (cursor.moveToNext()) {
                            userlist.add(cursor.getLong(
                                    cursor.getColumnIndex("uid")));
                        }
                    }

                    return userlist;

                } catch (Exception e) {
                    LogUtils.e(TAG, "getChatUser:", e);
                    return null;
                } finally {

                    if (db != null) {
                        closeDatabase();
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Each uid is updated one by one in its own statement, and a uid with no row is skipped
     * without error.
     */
    public int updateUsersGroup(List<Long> users, long groupId) {
        synchronized (mSyncLock) {
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return -1;
            }
            try {

                ContentValues values;
                // An exception stops the loop, so the uids before it keep the new group id and the
                // rest keep the old one; the method still returns 0 then, and -1 only when the
                // database cannot be opened.
                for (Long uk : users) {
                    values = new ContentValues();
                    values.put("friend_group_id", groupId);

                    db.update("friendrelation", values, "uid= ?",
                            new String[] { String.valueOf(uk) });
                }

            } catch (Exception e) {
                LogUtils.e(TAG, "updateUsersGroup:", e);
            } finally {
                if (db != null) {
                    closeDatabase();
                }

            }

            return 0;
        }

    }

    /**
     * 
     * @Title: dropFriendGroup
     * @Description: delete the local friend group
     * @return: int
     */
    public int dropFriendGroup(long friendGroupId) {
        // Starts at -1 so a negative group id returns -1 with no delete attempted.
        int ret = -1;
        if (friendGroupId >= 0) {
            synchronized (mSyncLock) {
                ret = delete("friendgroup", "friend_group_id = ?",
                        new String[] { String.valueOf(friendGroupId) });
            }
        }
        return ret;
    }

    /**
     * 
     * @Title: modifyFriendGroup
     * @Description: set the local friend group name with new name
     * @return: int
     */
    public int modifyFriendGroup(FriendGroupInfo friendGroupInfo) {
        // A null group returns 0, which is the same value as an update that matched no row.
        int ret = 0;
        if (friendGroupInfo != null) {
            ContentValues values = new ContentValues();
            values.put("friend_group_name", friendGroupInfo.getFriendGroupName());
            synchronized (mSyncLock) {
                ret = update("friendgroup", "friend_group_id = ?",
                        new String[] { String.valueOf(friendGroupInfo.getFriendGroupId()) },
                        values);
            }
        }
        return ret;
    }

    /**
     * Updates groups already stored and inserts new ones: for a list with id 5 already stored and
     * id 7 not yet stored, group 5 gets its name updated and group 7 is inserted.
     */
    public void updateFriendGroupInfoBatch(ArrayList<FriendGroupInfo> friendGroupList) {
        synchronized (mSyncLock) {
            // One handle is opened here and shared with the helpers; re-entering mSyncLock inside
            // them works because Java monitors are reentrant.
            SQLiteDatabase db = openDatabase();
            if (db == null) {
                return;
            }

            try {

                for (FriendGroupInfo friendGroupInfo : friendGroupList) {

                    if (false == isFriendGroupExist(db, friendGroupInfo.getFriendGroupId())) {

                        addFriendGroup(db, friendGroupInfo);

                    } else {
                        updateFriendGroupInfo(db, friendGroupInfo);
                    }
                }

            } catch (Exception e) {
                LogUtils.e(TAG, "updateFriendGroupInfoBatch:", e);
            } finally {
                if (db != null) {
                    closeDatabase();
                }
            }
        }
    }

    /**
     * Moves every row of the userinfo table that has this group id to
     * IMConstants.DEFAULT_FRIEND_GROUP_ID, and returns the base update helper's result.
     */
    public int resetUserFriendGroupId(long friendGroupId) {

        ContentValues values = new ContentValues();
        values.put("friend_group_id", IMConstants.DEFAULT_FRIEND_GROUP_ID);
        synchronized (mSyncLock) {

            return update("userinfo", "friend_group_id= ?",
                    new String[] { String.valueOf(friendGroupId) }, values);
        }
    }

    /**
     * Returns null only when the database cannot be opened; if the query throws, the groups read
     * so far are returned, which may be an empty list.
     */
    public ArrayList<FriendGroupInfo> getFriendGroups() {
        synchronized (mSyncLock) {
            SQLiteDatabase db = openDatabase();
            ArrayList<FriendGroupInfo> friendGroupList = new ArrayList<FriendGroupInfo>();
            if (db == null) {
                return null;
            }

            Cursor cursor = null;
            try {
                cursor = db.query("friendgroup", null, null, null, null, null,
                        null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        long group_id = cursor.getLong(
                                cursor.getColumnIndex("friend_group_id"));
                        String group_name = cursor.getString(
                                cursor.getColumnIndex("friend_group_name"));

                        // Each row's id and name are copied into a new FriendGroupInfo in table
                        // order.
                        FriendGroupInfo friendGroupInfo = new FriendGroupInfo(group_id, group_name);
                        friendGroupList.add(friendGroupInfo);
                    }

                }

            } catch (Exception e) {
                LogUtils.e(TAG, "getFriendGroups:", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    closeDatabase();
                }
            }

            return friendGroupList;
        }

    }

}
