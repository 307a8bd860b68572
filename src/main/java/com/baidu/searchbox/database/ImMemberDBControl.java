/*
 * Keeps a logged-in user's IM member records (uk, display name, avatar, remark and a time string)
 * in the im_member_list table and hands out one shared instance per user id. getInstance checks
 * the login session and drops the cached instance when the session uid differs from currentUid, so
 * later calls go through a helper built for the current account. Reads query by uk and map the
 * first matching row into an ImBaseMember. Inserts skip uks that are already stored, and updates
 * run only when the server time is not older than the stored time. Each write is a transaction
 * object that either runs at once through runInTransaction or is queued with executeTask.
 */
package com.baidu.searchbox.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.im.ImBaseMember;
import com.baidu.searchbox.util.Utility;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImMemberDBControl extends AccountDBControl implements Closeable {

    /**
     * Cached instance: getInstance replaces it when the uid changes and releaseInstance clears it.
     * It is volatile, so a reassignment is visible to other threads.
     */
    private static volatile ImMemberDBControl sInstance = null;
    static String TAG = "ImMemberDBControl";

    /**
     * Column names of im_member_list. Each constant's name() is used verbatim as the SQL column
     * name, so renaming a constant renames the column in the CREATE statement and in every query.
     */
    public enum ImMemberInfoColoum{
        uk,
        displayName,
        avatar,
        remark,
        time;

        public static final String TABLE_NAME = "im_member_list";
    }

    protected ImMemberDBControl(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);

        if(DEBUG){
            Log.d(TAG, "new ImMemberDBControl openHelper.name=" + openHelper.getDatabaseName());
        }
    }

    /**
     * Returns null when no user is logged in, when the session uid is empty, or when the account
     * helper cannot be obtained. Otherwise it returns the cached instance or builds one. It is
     * synchronized, so two callers cannot both build an instance for the same uid.
     */
    public static synchronized ImMemberDBControl getInstance(Context context) {

        if (DEBUG) {
            Log.d(TAG, "start-----getInstance" + sInstance);
        }

        BoxAccountManager accountManager = AccountManager2.getAccountManager(context);
        if (accountManager.isLogin()) {
            String uid = accountManager.getSession("BoxAccount_uid");
            if (TextUtils.isEmpty(uid)) {
                return null;
            }
            if (DEBUG) {
                Log.d(TAG, "currentUid=" + currentUid + "-----------uid=" + uid);
            }
            // A different uid means the cached instance belongs to another account, so it is
            // dropped and rebuilt below. The old instance is not closed here.
            if (!TextUtils.equals(currentUid, uid)) {
                sInstance = null;
            }

            if (sInstance == null) {
                // A single-thread executor runs its tasks one at a time in submission order. A new
                // one is created for each newly built instance and passed to both the helper and
                // the base class.
                ExecutorService executor = Executors.newSingleThreadExecutor(Executors
                        .defaultThreadFactory());

                Context contextApp = context.getApplicationContext();
                AccountDBOpenHelper dbHelper = AccountDBOpenHelper.getInstance(contextApp, executor);
                if (dbHelper == null) {
                    return null;
                }

                sInstance = new ImMemberDBControl(contextApp, executor, dbHelper);

                if (DEBUG) {
                    Log.d(TAG, "new ImMemberDBControl--" + sInstance);
                }
            }

            if (DEBUG) {
                Log.d(TAG, "end-----getInstance" + sInstance);
            }

            return sInstance;
        }

        return null;

    }


    /**
     * Called with an already open database rather than through an instance, and IF NOT EXISTS
     * makes repeated calls harmless. Because uk is the primary key, at most one row exists per uk.
     * The time column is stored as text and is only compared numerically, in isServerTimeNewer.
     */
    public static void createImMemberTable(SQLiteDatabase db) {
        if (DEBUG) {
            Log.i(TAG, "getCreateAccountImMemberTable");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS im_member_list("
                + ImMemberInfoColoum.uk.name() + " TEXT PRIMARY KEY,"
                + ImMemberInfoColoum.displayName.name() + " TEXT,"
                + ImMemberInfoColoum.avatar.name() + " TEXT,"
                + ImMemberInfoColoum.remark.name() + " TEXT,"
                + ImMemberInfoColoum.time.name() + " TEXT);");
    }

    /**
     * Returns false only when the list is null or empty on entry. Otherwise it returns the
     * transaction result when isSync is true, or true right after the task is queued. It is
     * synchronized, so two calls on this instance do their existence checks one after the other.
     */
    public synchronized boolean insertMemberList(List<ImBaseMember> members, boolean isSync,
            BaiduMsgControl.MsgResultCallback callback) {
        if (members != null && members.size() > 0) {
            // members already stored in the database are not inserted again
            List<ImBaseMember> inDBMember = new ArrayList<ImBaseMember>();
                // Each member costs one query, so a list of n members means n lookups before any
                // insert.
                for (ImBaseMember temp : members) {

                    ImBaseMember dbRelation = getMemberByUk(temp.getUk());
                    if (dbRelation != null) {
                        inDBMember.add(temp);
                    }
                }
            // Removes the already stored members from the caller's own list, so the caller sees
            // the shortened list afterwards. If every member was already stored, the task below
            // gets an empty list.
            members.removeAll(inDBMember);

            if (DEBUG) {
                Log.d(TAG, "insertMemberListToDB start at:" + System.currentTimeMillis());
            }
            InsertImMembersTransaction task = new InsertImMembersTransaction(this, members, callback);

            if (isSync) {
                return runInTransaction(task);
            }
            executeTask(task);
            return true;
        }
        return false;
    }
    /**
     * Returns null for a null or empty input. Otherwise it returns a list in input order with
     * unknown uks skipped, so the result may be shorter than the input or empty, and a uk listed
     * twice yields two entries.
     */
    public List<ImBaseMember> getMemberListByUks(List<String> uks) {
        if (uks != null && uks.size() > 0) {
            List<ImBaseMember> memberList = new ArrayList<ImBaseMember>();
            for (String uk : uks) {
                ImBaseMember member = getMemberByUk(uk);
                if (member != null) {
                    memberList.add(member);
                }
            }
            return memberList;
        }
        return null;
    }
    public ImBaseMember getMemberByUk(String uk) {
        ImBaseMember member = null;
        if (!TextUtils.isEmpty(uk)) {
            // sqlEscapeString wraps the uk in single quotes and doubles any quote inside it, so a
            // uk such as a'b becomes the literal 'a''b' in the WHERE clause.
            String selection = ImMemberInfoColoum.uk.name() + "=" + DatabaseUtils.sqlEscapeString(uk);
            Cursor cursor = queryMembers(selection, null);
            try {
                if (cursor != null) {
                    // Only the first row is read; since uk is the primary key, there is no second
                    // match.
                    if (cursor.moveToFirst()) {

                        int avatarIndex = cursor.getColumnIndex(ImMemberInfoColoum.avatar.name());
                        int nameIndex = cursor.getColumnIndex(ImMemberInfoColoum.displayName.name());
                        int remarkIndex = cursor.getColumnIndex(ImMemberInfoColoum.remark.name());
                        int memberIndex = cursor.getColumnIndex(ImMemberInfoColoum.uk.name());
                        int timeIndex = cursor.getColumnIndex(ImMemberInfoColoum.time.name());

                        member = new ImBaseMember();
                        member.setDisplayName(cursor.getString(nameIndex));
                        member.setRemark(cursor.getString(remarkIndex));
                        member.setUk(cursor.getString(memberIndex));
                        member.setAvatar(cursor.getString(avatarIndex));
                        member.setTime(cursor.getString(timeIndex));
                    }
                }
            } catch (SQLException e) {
                // The SQLException is printed and swallowed, leaving member null, so a failed
                // query looks the same as a missing uk.
                e.printStackTrace();
            } finally {
                Utility.closeSafely(cursor);
            }
        }
        return member;
    }
    /**
     * Reads from the readable database of the helper held by the base class and returns all five
     * columns in no set order. The caller owns the returned cursor and must close it.
     */
    private Cursor queryMembers(String selection, String[] selectionArgs) {
        Cursor cursor = openHelper.getReadableDatabase()
                .query(ImMemberInfoColoum.TABLE_NAME,
                        new String[]{ImMemberInfoColoum.avatar.name(), ImMemberInfoColoum.displayName.name(),
                                ImMemberInfoColoum.remark.name(), ImMemberInfoColoum.uk.name(), ImMemberInfoColoum.time.name()},
                        selection,
                        selectionArgs, null, null, null);

        return cursor;
    }

    /**
     * Applies the new nickname, avatar and time only when the member already exists and serverTime
     * is not older than its stored time; otherwise it only writes a debug log. The method returns
     * nothing in either mode, and the result of runInTransaction is dropped.
     */
    public void updateMemberInfoByUk(String memberUk, String serverTime, String nickname,
                                        String avatar, boolean isSync) {
        ImBaseMember member = getMemberByUk(memberUk);
        if (member != null && isServerTimeNewer(member.getTime(), serverTime)) {
            UpdateMemberInfoByUkTransaction task =
                    new UpdateMemberInfoByUkTransaction(this, avatar, memberUk, serverTime, nickname,
                            member);
            if (isSync) {
                runInTransaction(task);
            } else {
                executeTask(task);
            }
        } else {
            if (DEBUG) {
                Log.d(TAG, "updateRelationByUk not need update, not exist or not newer");
            }
        }
    }

    /**
     * Uses the same guard as updateMemberInfoByUk, applied to the remark: a missing member or an
     * older serverTime leaves the row unchanged.
     */
    public void updateMemberRemarkByUk(String memberUK, String serverTime, String remark, boolean isSync) {
        ImBaseMember relation = getMemberByUk(memberUK);
        if (relation != null && isServerTimeNewer(relation.getTime(), serverTime)) {
            UpdateMemberRemarkTimeTransaction task = new UpdateMemberRemarkTimeTransaction(this, remark, serverTime, memberUK, relation);
            if (isSync) {
                 runInTransaction(task);
            } else {
                executeTask(task);
            }
        } else {
            if (DEBUG) {
                Log.d(TAG, "updateRelationByUk not need update, not exist or not newer");
            }
        }
    }
    /**
     * Compares only the whole-number parts of two decimal time strings, dropping everything from
     * the first '.' on before Long.valueOf. For example, dbTime "1500.9" and serverTime "1500.1"
     * both become 1500.
     */
    private boolean isServerTimeNewer(String dbTime, String serverTime) {
        try {
            long dbtime = 0;
            long sertime = 0;

            int index1 = dbTime.indexOf('.');
            if (index1 != -1) {
                String oldtimes = dbTime.substring(0, index1);
                dbtime = Long.valueOf(oldtimes);
            } else {
                dbtime = Long.valueOf(dbTime);
            }

            int index2 = serverTime.indexOf('.');
            if (index2 != -1) {
                String newtimes = serverTime.substring(0, index2);
                sertime = Long.valueOf(newtimes);
            } else {
                sertime = Long.valueOf(serverTime);
            }
            if (DEBUG) {
                Log.d(TAG, " dbtime:" + dbtime + "   sertime :" + sertime);
            }
            // Because the test is >=, an identical timestamp, as in the 1500 versus 1500 case,
            // still lets the write through.
            if (sertime >= dbtime) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any failure, such as a null time or text that is not a number, returns true, so a
            // time that cannot be parsed never blocks an update.
            e.printStackTrace();
            return true;
        }

    }

    /**
     * Closes the helper shared with the base class; the singleton reference is left as it is.
     */
    @Override
    public void close() {
        if (openHelper != null) {
            openHelper.close();
        }
    }

    /**
     * Clears the cached reference without closing the helper, so the next getInstance builds a
     * fresh instance and executor.
     */
    public static void releaseInstance() {
        sInstance = null;
    }
}
