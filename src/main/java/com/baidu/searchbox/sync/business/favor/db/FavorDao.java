/*
 * Reads and writes a signed-in user's favorites and favorite folders through a content provider,
 * and keeps each row's sync state for later exchange with a server. Read methods build a per-user
 * Uri, query it with PROJECTION and turn each row into a FavorModel with cursorToFavor. Write
 * methods turn models into ContentValues with favorToValues, queue ContentProviderOperations and
 * send the whole list in one applyBatch call. Local edits set status to "add" or "del" and stamp
 * modifytime with the current time, and they also touch the parent folder. Results from the server
 * only overwrite or delete a row when the local modifytime is not newer.
 */
package com.baidu.searchbox.sync.business.favor.db;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.bookmark.BookmarkUtils;
import com.baidu.searchbox.qrcode.utils.Utility;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.core.data.ParsedSyncData;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.sync.util.SyncLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no instance state: every member is static, and each call gets its own resolver, cursor and
 * operation list, so calls share only the provider's data.
 */
public class FavorDao {
    /**
     * Log tag passed to every SyncLog call in this class.
     */
    public static final String TAG = FavorDao.class.getSimpleName();

    /**
     * Column set requested by every provider query here. It holds "_id" plus 21 FavorTable
     * columns. cursorToFavor finds columns by name, so any column it reads must stay in this list,
     * or the lookup returns -1 and the getString call throws.
     */
    public static final String[] PROJECTION = new String[] { "_id", FavorTable.ukey.name(),
            FavorTable.serverid.name(), FavorTable.tplid.name(), FavorTable.status.name(), FavorTable.title.name(),
            FavorTable.desc.name(), FavorTable.img.name(), FavorTable.url.name(), FavorTable.cmd.name(),
            FavorTable.opentype.name(), FavorTable.feature.name(), FavorTable.datatype.name(),
            FavorTable.parent.name(), FavorTable.visible.name(), FavorTable.enable.name(), FavorTable.createtime.name(),
            FavorTable.modifytime.name(), FavorTable.visittime.name(), FavorTable.visits.name(),
            FavorTable.extra1.name(), FavorTable.extra2.name() };

    /**
     * 当前用户是否已收藏过
     *
     * @param ukey
     *            收藏ukey
     * @return true，已收藏；否则false，未收藏，或无效ukey
     */
    public static boolean isFavored(String ukey) {
        // Resolves the current account once. queryFavored would fall back to the same uid for an
        // empty value, so the result is the same as passing null.
        String uid = AccountUidProvider.getUid(SearchBoxApp.getAppContext());
        return isFavoredForUid(ukey, uid);
    }

    /**
     * 当前用户是否已收藏过
     *
     * @param ukey
     *            收藏ukey
     * @param uid
     *            用户ID，若为null，则为当前登录用户
     * @return true，已收藏；否则false，未收藏，或无效ukey
     */
    public static boolean isFavoredForUid(String ukey, String uid) {
        // containDeleted is false, so a favor whose row is marked "del" but is still waiting to
        // sync counts as not favored.
        return queryFavored(ukey, false, uid);
    }

    /**
     * 当前用户是否已收藏过
     *
     * @param ukey
     *            收藏ukey
     * @param containDeleted
     *            ture，包括设置为已删除状态的收藏，而false，不包括
     * @param uid
     *            用户ID
     * @return true，已收藏，false，未收藏，或无效ukey
     */
    public static boolean queryFavored(String ukey, boolean containDeleted, String uid) {
        boolean isFavored = false;
        Cursor cursor = null;
        Uri uri = null;
        long time = System.currentTimeMillis();
        // An empty or null ukey short-circuits to false without touching the provider.
        if (TextUtils.isEmpty(ukey)) {
            SyncLog.debug(TAG, "isFavored: ukey is empty");
        } else {
            // Any empty uid, null included, falls back to the current account. Every uid-taking
            // method below repeats this step, so callers may pass null.
            uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
            // The status argument is null when deleted rows should count and "del" otherwise,
            // which maps the containDeleted flag onto the Uri builder.
            uri = FavorUris.dataItemUri(uid, true, ukey, containDeleted ? null : "del", 4);
            try {
                cursor = SearchBoxApp.getAppContext().getContentResolver().query(uri, PROJECTION, null, null, null);
                // Existence means at least one matching row. A null cursor from the resolver
                // counts as not favored.
                isFavored = null != cursor && cursor.getCount() > 0;
            } catch (SQLException e) {
                e.printStackTrace();
                isFavored = false;
                if (SearchBoxApp.GLOBAL_DEBUG) {
                    throw e;
                }
            } finally {
                // Runs on both the success and the exception paths, so the cursor is released even
                // when a debug build rethrows.
                Utility.closeSafely(cursor);
            }

            // time is reused: it held the start stamp and now holds the elapsed milliseconds for
            // the log line.
            time = System.currentTimeMillis() - time;
            SyncLog.debug(TAG, "isFavored: timecost=" + time + "\nresult = " + isFavored);
        }

        return isFavored;
    }

    /**
     * 收藏夹中是否已存在指定名称的收藏夹目录(只在目录文件夹中查询)
     *
     * @param dirName
     *            收藏夹名称
     * @return true已存在相同名称的收藏夹目录，false不存在
     */
    public static boolean isFavorDirExist(String dirName) {
        String uid = AccountUidProvider.getUid(SearchBoxApp.getAppContext());
        return isFavorDirExistForUid(dirName, uid);
    }

    /**
     * 收藏夹中是否已存在指定名称的收藏夹目录(只在目录文件夹中查询)
     *
     * @param dirName
     *            收藏夹名称
     * @param uid
     *            用户ID，若为null，则为当前登录用户
     * @return true已存在相同名称的收藏夹目录，false不存在
     */
    public static boolean isFavorDirExistForUid(String dirName, String uid) {
        boolean isExist = false;
        Cursor cursor = null;
        Uri uri = null;
        long time = System.currentTimeMillis();
        // An empty name returns false without a query, so an empty folder name never reports a
        // clash.
        if (TextUtils.isEmpty(dirName)) {
            SyncLog.debug(TAG, "isFavorDirExist: dirName is empty");
        } else {
            uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
            // Queries the general favorites Uri with deleted rows filtered out, so a folder that
            // is only pending deletion does not block reuse of its name.
            uri = FavorUris.favorsUri(uid, true, "del", 4);

            StringBuilder whereClause = new StringBuilder();
            // The title is bound as a selection argument, so a folder name that contains quotes
            // cannot break the SQL.
            whereClause.append("" + FavorTable.title.name() + " = ?");
            whereClause.append(" AND ");
            // The datatype value is written into the clause as the literal string "2", not bound.
            // This is how this query limits the match to the folder rows that its Javadoc names.
            whereClause.append("" + FavorTable.datatype.name() + " = \"2\"");
            SyncLog.debug(TAG, "isFavorDirExist: whereClause = " + whereClause.toString());
            try {
                cursor = SearchBoxApp.getAppContext().getContentResolver()
                        .query(uri, PROJECTION, whereClause.toString(), new String[] { dirName }, null);
                // Any number of same-named folders above zero gives true. The method does not
                // report how many exist.
                isExist = null != cursor && cursor.getCount() > 0;
            } catch (SQLException e) {
                e.printStackTrace();
                // Unlike queryFavored, isExist is not reset here, but it is still false because
                // the assignment above was never reached.
                if (SearchBoxApp.GLOBAL_DEBUG) {
                    throw e;
                }
            } finally {
                Utility.closeSafely(cursor);
            }
            time = System.currentTimeMillis() - time;
            SyncLog.debug(TAG, "isFavorDirExist: timecost=" + time + "\nresult = " + isExist);
        }

        return isExist;
    }

    /**
     * 根据ukey查询收藏项
     *
     * @param ukey
     *            收藏ukey
     * @return 收藏项，可以null，即该收藏项不存在
     */
    public static FavorModel queryFavor(String ukey) {
        String uid = AccountUidProvider.getUid(SearchBoxApp.getAppContext());
        return queryFavorByUkey(ukey, false, uid);
    }

    /**
     * 根据ukey查询收藏项
     *
     * @param ukey
     *            收藏ukey
     * @param uid
     *            用户ID；若为null，则默认为当前登录用户
     * @return 收藏项，可以null，即该收藏项不存在
     */
    public static FavorModel queryFavorForUid(String ukey, String uid) {
        return queryFavorByUkey(ukey, false, uid);
    }

    /**
     * 根据ukey查询收藏项
     *
     * @param ukey
     *            收藏ukey
     * @param containDeleted
     *            ture，包括设置为已删除状态的收藏，而false，不包括
     * @param uid
     *            用户ID
     * @return 收藏项，可以null，即该收藏项不存在
     */
    public static FavorModel queryFavorByUkey(String ukey, boolean containDeleted, String uid) {
        FavorModel data = null;
        Cursor cursor = null;
        Uri uri = null;
        long time = System.currentTimeMillis();
        // An empty ukey returns null at once, which is the same value callers get for a missing
        // row.
        if (TextUtils.isEmpty(ukey)) {
            SyncLog.debug(TAG, "queryFavor: ukey is empty");
        } else {
            uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
            // Builds the same single-item Uri as queryFavored, so the two methods agree on which
            // rows exist for a given containDeleted value.
            uri = FavorUris.dataItemUri(uid, true, ukey, containDeleted ? null : "del", 4);
            try {
                cursor = SearchBoxApp.getAppContext().getContentResolver().query(uri, PROJECTION, null, null, null);
                if (null != cursor) {
                    // Only the first row is turned into a model. Any further rows with the same
                    // ukey are ignored.
                    if (cursor.moveToFirst()) {
                        data = cursorToFavor(cursor);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (SearchBoxApp.GLOBAL_DEBUG) {
                    throw e;
                }
            } finally {
                Utility.closeSafely(cursor);
            }

            time = System.currentTimeMillis() - time;
            SyncLog.debug(TAG, "queryFavor: timecost=" + time + "\nukey = " + ukey);
        }

        return data;
    }

    /**
     * 查询所有收藏项(不包括标记删除的)
     *
     * @param isDir
     *            ture，为全量收藏项和目录文件夹合一中查询，包括所有收藏夹目录，
     *            而false，只查询全量收藏项，不包括收藏夹目录
     * @param uid
     *            用户ID
     * @return list of favorite item，无数据时为null
     */
    public static List<FavorModel> queryAllFavors(boolean isDir, String uid) {
        // Stays null when no rows match. Callers must test for null, not for an empty list.
        List<FavorModel> dataList = null;
        Cursor cursor = null;
        Uri uri = null;
        long time = System.currentTimeMillis();
        uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
        // isDir picks favorsDirectoryUri, whose Javadoc says it covers items and folders together,
        // instead of favorsUri. Both exclude rows marked "del".
        uri = isDir ? FavorUris.favorsDirectoryUri(uid, true, "del", 4)
                : FavorUris.favorsUri(uid, true, "del", 4);

        try {
            cursor = SearchBoxApp.getAppContext().getContentResolver().query(uri, PROJECTION, null, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    dataList = new ArrayList<FavorModel>();
                    // The walk starts with moveToFirst and ends at isAfterLast. It adds one model
                    // per row in the provider's order, since no sort order is passed.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        dataList.add(cursorToFavor(cursor));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            if (SearchBoxApp.GLOBAL_DEBUG) {
                throw e;
            }
        } finally {
            Utility.closeSafely(cursor);
        }

        time = System.currentTimeMillis() - time;
        SyncLog.debug(TAG, "queryAllFavors: timecost=" + time + "\ndataList = " + dataList);

        return dataList;
    }

    /**
     * 查询所有收藏项(不包括标记删除的)
     *
     * @param uid
     *            用户ID
     * @return list of favorite item，无数据时为null
     */
    public static List<FavorModel> queryAllFavorsFromUri(String uid) {
        List<FavorModel> dataList = null;
        Cursor cursor = null;
        Uri uri = null;
        long time = System.currentTimeMillis();
        uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
        // Same as queryAllFavors(false, uid) except that the second favorsUri argument is false
        // here rather than true.
        uri = FavorUris.favorsUri(uid, false, "del", 4);

        try {
            cursor = SearchBoxApp.getAppContext().getContentResolver().query(uri, PROJECTION, null, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    dataList = new ArrayList<FavorModel>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        dataList.add(cursorToFavor(cursor));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            if (SearchBoxApp.GLOBAL_DEBUG) {
                throw e;
            }
        } finally {
            Utility.closeSafely(cursor);
        }

        time = System.currentTimeMillis() - time;
        SyncLog.debug(TAG, "queryAllFavors: timecost=" + time + "\ndataList = " + dataList);

        return dataList;
    }

    /**
     * 从数据库中根据目录查询目录下的子项
     *
     * @param dirName
     *            目录
     * @return list of favorite item，无数据时为null
     */
    public static List<FavorModel> queryFavorsInDir(String dirName) {
        String uid = AccountUidProvider.getUid(SearchBoxApp.getAppContext());
        return queryFavorsInDirForUid(dirName, uid);
    }

    /**
     * 从数据库中根据目录查询目录下的子项
     *
     * @param dirName
     *            目录
     * @param uid
     *            用户ID，若为null，则为当前登录用户
     * @return list of favorite item，无数据时为null
     */
    public static List<FavorModel> queryFavorsInDirForUid(String dirName, String uid) {
        List<FavorModel> dataList = null;
        Cursor cursor = null;
        Uri uri = null;
        long time = System.currentTimeMillis();
        // An empty folder key returns null without a query. The folder argument is matched as a
        // key: renameFavorDirForUid and deleteFavorDirForUid pass a folder's ukey here.
        if (TextUtils.isEmpty(dirName)) {
            SyncLog.debug(TAG, "queryFavors: dirUkey is empty");
        } else {
            uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
            // Children marked "del" are left out, so folder operations that use this list never
            // touch rows already pending deletion.
            uri = FavorUris.dirItemUri(uid, true, dirName, "del", 4);

            try {
                cursor = SearchBoxApp.getAppContext().getContentResolver().query(uri, PROJECTION, null, null, null);
                if (null != cursor) {
                    if (cursor.getCount() > 0) {
                        dataList = new ArrayList<FavorModel>();
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            dataList.add(cursorToFavor(cursor));
                            cursor.moveToNext();
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                if (SearchBoxApp.GLOBAL_DEBUG) {
                    throw e;
                }
            } finally {
                Utility.closeSafely(cursor);
            }

            time = System.currentTimeMillis() - time;
            SyncLog.debug(TAG, "queryAllFavors: timecost=" + time + "\ndataList = " + dataList);
        }

        return dataList;
    }

    /**
     * 查询尚未同步的收藏，排序：按datatype降序和修改时间升序
     *
     * @param uid
     *            用户ID
     * @return list of FavorModel，可能为null，尚未同步收藏
     */
    public static List<FavorModel> queryNonSyncFavors(String uid) {
        List<FavorModel> dataList = null;
        Cursor cursor = null;
        Uri uri = null;
        long time = System.currentTimeMillis();
        uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
        // The status argument is "sync" where the other list queries pass "del", which is what
        // selects rows still waiting to go to the server.
        uri = FavorUris.favorsUri(uid, true, "sync", 4);

        try {
            // Rows are ordered by datatype descending, then by modifytime ascending. Within one
            // datatype the oldest local change comes first, so the server receives changes in the
            // order they were made.
            String sort = FavorTable.datatype.name() + " desc, " + FavorTable.modifytime.name() + "";
            cursor = SearchBoxApp.getAppContext().getContentResolver().query(uri, PROJECTION, null, null, sort);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    dataList = new ArrayList<FavorModel>();
                    // A fresh cursor sits before the first row, so moveToNext alone visits every
                    // row. The earlier methods' moveToFirst plus isAfterLast pattern is
                    // equivalent.
                    while (cursor.moveToNext()) {
                        dataList.add(cursorToFavor(cursor));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (SearchBoxApp.GLOBAL_DEBUG) {
                throw e;
            }
        } finally {
            Utility.closeSafely(cursor);
        }
        time = System.currentTimeMillis() - time;
        SyncLog.debug(TAG, "queryNonSyncFavors: timecost=" + time + "\ndataList = " + dataList);

        return dataList;
    }

    /**
     * 获取所有的收藏夹目录文件夹
     */
    public static List<FavorModel> queryAllDirs() {
        String uid = AccountUidProvider.getUid(SearchBoxApp.getAppContext());
        return queryAllDirsForUid(uid);
    }

    /**
     * 获取所有的收藏夹目录文件夹
     */
    public static List<FavorModel> queryAllDirsForUid(String uid) {
        List<FavorModel> dataList = null;
        Cursor cursor = null;
        Uri uri = null;
        long time = System.currentTimeMillis();
        uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
        // Uses favorsDirUri, a different builder from favorsDirectoryUri in queryAllFavors. It
        // also filters out "del" rows.
        uri = FavorUris.favorsDirUri(uid, true, "del", 4);

        try {
            cursor = SearchBoxApp.getAppContext().getContentResolver().query(uri, PROJECTION, null, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    dataList = new ArrayList<FavorModel>();
                    // Each folder row becomes a full FavorModel. queryAllDirsNameForUid runs the
                    // same query but keeps only the titles.
                    while (cursor.moveToNext()) {
                        dataList.add(cursorToFavor(cursor));
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            if (SearchBoxApp.GLOBAL_DEBUG) {
                throw e;
            }
        } finally {
            Utility.closeSafely(cursor);
        }

        time = System.currentTimeMillis() - time;
        SyncLog.debug(TAG, "queryAllDirs: timecost=" + time + "\ndataList = " + dataList);

        return dataList;
    }

    /**
     * 获取所有的目录名称
     *
     * @return List<String> dirName，无数据时为null
     */
    public static List<String> queryAllDirsName() {
        String uid = AccountUidProvider.getUid(SearchBoxApp.getAppContext());
        return queryAllDirsNameForUid(uid);
    }

    /**
     * 获取所有的目录名称
     *
     * @param uid
     *            用户ID，若为null，则为当前登录用户
     * @return List<String> dirName，无数据时为null
     */
    public static List<String> queryAllDirsNameForUid(String uid) {
        List<String> dataList = null;
        Cursor cursor = null;
        Uri uri = null;
        long time = System.currentTimeMillis();
        uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
        // The same Uri as queryAllDirsForUid, so the names come back in the same order as the
        // folders that method returns.
        uri = FavorUris.favorsDirUri(uid, true, "del", 4);

        try {
            cursor = SearchBoxApp.getAppContext().getContentResolver().query(uri, PROJECTION, null, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    dataList = new ArrayList<String>();
                    while (cursor.moveToNext()) {
                        // The column index is looked up inside the loop for each row. This works
                        // because the title column is always present in PROJECTION.
                        dataList.add(cursor.getString(cursor.getColumnIndex(FavorTable.title.name())));
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            if (SearchBoxApp.GLOBAL_DEBUG) {
                throw e;
            }
        } finally {
            Utility.closeSafely(cursor);
        }

        time = System.currentTimeMillis() - time;
        SyncLog.debug(TAG, "queryAllDirsName: timecost=" + time + "\ndataList = " + dataList);

        return dataList;
    }

    /**
     * 收藏当前页面，如果已收藏过的，则更新该收藏页面
     *
     * @param favor
     *            收藏页面的session数据信息
     * @return true，保存成功，而false，保存失败
     */
    public static boolean addOrUpdateFavor(FavorModel favor) {
        String uid = AccountUidProvider.getUid(SearchBoxApp.getAppContext());
        // isLocal is true, so the row is stamped as a local "add" with the current time rather
        // than saved as already synced.
        return addOrUpdateFavorInternal(favor, true, uid);
    }

    /**
     * 收藏当前页面，如果已收藏过的，则更新该收藏页面
     *
     * @param favor
     *            收藏页面的session数据信息
     * @param uid
     *            用户ID
     * @return true，保存成功，而false，保存失败
     */
    public static boolean addOrUpdateFavorForUid(FavorModel favor, String uid) {
        // Also a local change: only the uid choice differs from addOrUpdateFavor.
        return addOrUpdateFavorInternal(favor, true, uid);
    }

    /**
     * 收藏或更新单个收藏项
     *
     * @param uid
     *            用户ID，若为null，则为当前登录用户
     * @return true，保存成功，而false，保存失败
     */
    public static boolean addOrUpdateFavorInternal(FavorModel favor, boolean isLocal, String uid) {
        boolean result = false;
        long time = System.currentTimeMillis();
        // A null model returns false, and nothing is queued.
        if (favor == null) {
            SyncLog.debug(TAG, "addOrUpdateFavor: favor data is null");
        } else {
            uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
            Uri uri = FavorUris.dataItemUri(uid, true, favor.key, null, 4);
            // containDeleted is true, so a row still marked "del" is updated in place instead of
            // getting a second insert for the same ukey.
            boolean isExist = queryFavored(favor.key, true, uid);
            ContentResolver resolver = SearchBoxApp.getAppContext().getContentResolver();
            ArrayList<ContentProviderOperation> oList = new ArrayList<ContentProviderOperation>();

            // A local edit sets status "add" and a fresh modifyTime on the caller's model object
            // itself. The caller sees these changes after the call.
            if (isLocal) {
                favor.operation = "add";
                favor.modifyTime = String.valueOf(System.currentTimeMillis());
                // 更新父目录的lastModifyTime，以使能及时触发同步
                if (!TextUtils.isEmpty(favor.parent)) {
                    // The parent's modifytime is set to now plus 1 ms. For example, at time 1000
                    // the child is stamped 1000 and its parent 1001, so the parent is never older
                    // than the child it now contains.
                    oList.add(ContentProviderOperation
                            .newUpdate(FavorUris.dataItemUri(uid, true, favor.parent, null, 5))
                            .withValue(FavorTable.modifytime.name(), String.valueOf(System.currentTimeMillis() + 1))
                            .withValue(FavorTable.status.name(), "add").build());
                }
            } else {
                // A server-supplied model keeps its own modifyTime and is saved as already synced.
                favor.operation = "sync";
            }
            // Built only after operation and modifyTime are set, so the ContentValues carry the
            // new status and stamp. Moving this line higher would save the old values.
            ContentValues values = favorToValues(favor);
            if (!isExist) {
                // A ukey with no row at all, deleted or not, is inserted with every column from
                // the model.
                oList.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
            } else {
                String whereClause = null;
                String[] whereArgs = null;
                // For server data the full overwrite is guarded by modifytime < server time. The
                // server id, however, is written by a separate unguarded update first. A newer
                // local edit therefore keeps its content but still learns its server id.
                if (!isLocal) {
                    // Example: a local row stamped 2000 and a server copy stamped 1500 fail the
                    // condition, so only serverid changes. A local row stamped 1000 passes, and
                    // the whole row is replaced.
                    whereClause = FavorTable.modifytime.name() + " < ?";
                    whereArgs = new String[] { favor.modifyTime };
                    oList.add(ContentProviderOperation
                            .newUpdate(FavorUris.dataItemUri(uid, true, favor.key, null, 4))
                            .withValue(FavorTable.serverid.name(), favor.category).build());
                }
                // For local edits whereClause and whereArgs stay null, so the update applies to
                // the item unconditionally.
                oList.add(ContentProviderOperation.newUpdate(uri).withValues(values).withSelection(whereClause, whereArgs)
                        .build());
            }

            SyncLog.debug(TAG, "addOrUpdateFavor: exist=" + isExist + ", execute " + (isExist ? "update" : "add"));

            try {
                // Every queued operation goes to the provider in one applyBatch call, in the order
                // it was added.
                resolver.applyBatch(FavorProvider.AUTHORITY, oList);
            } catch (RemoteException e) {
                e.printStackTrace();
                return result;
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                return result;
            } catch (SQLException e) {
                e.printStackTrace();
                if (SearchBoxApp.GLOBAL_DEBUG) {
                    throw e;
                }
                return result;
            }
            time = System.currentTimeMillis() - time;
            SyncLog.debug(TAG, "addOrUpdateFavor: timecost=" + time);
            // true is set only after applyBatch returns without throwing.
            result = true;
        }
        return result;
    }

    /**
     * 收藏/更新产品侧收藏记录
     * 
     * @param favors
     *            List<FavorModel>
     */
    public static boolean addOrUpdateFavors(List<FavorModel> favors, boolean isLocal, String uid) {
        // isDir is always true on this path, which matches the Uri flag the single-item methods
        // use.
        return addOrUpdateFavorsInternal(favors, isLocal, uid, true);
    }

    /**
     * 收藏/更新产品侧收藏记录
     * **执行时check目标项是否存在，若存在则更新，否则写入**
     *
     * @param favors
     *            List<FavorModel>
     * @param uid
     *            用户ID，若为null，则为当前登录用户
     * @param isDir
     *            true，为全量收藏项和目录文件夹合一中查询，而false，只查询全量收藏项
     */
    public static boolean addOrUpdateFavorsInternal(List<FavorModel> favors, boolean isLocal,
            String uid, boolean isDir) {
        boolean result = false;
        long time = System.currentTimeMillis();
        // A null or empty list returns false, and no database work happens.
        if (null != favors && favors.size() > 0) {
            uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
            // One chunked lookup finds which ukeys already exist, instead of one query per favor.
            // It reads the table directly and ignores status, so rows marked "del" count as
            // existing, as in the single-item path.
            List<String> ukeyList = getExistFavorUkeysInList(favors, uid);
            ContentResolver resolver = SearchBoxApp.getAppContext().getContentResolver();
            ArrayList<ContentProviderOperation> oList = new ArrayList<ContentProviderOperation>();
            Uri uri = null;
            // A per-batch counter that is added to the clock for each stamp, so every favor and
            // parent update in one batch gets a distinct time. With the clock at 5000: the first
            // favor gets 5001, its parent 5002, and the next favor 5003.
            long mTime = 1L;
            for (FavorModel favor : favors) {
                // isDir is passed where addOrUpdateFavorInternal passes true, so it chooses
                // between the two Uri forms for every item and parent in this batch.
                uri = FavorUris.dataItemUri(uid, isDir, favor.key, null, 4);
                // A linear scan of the existing-key list, repeated for each favor. For n favors
                // and m existing keys the cost grows as n times m.
                boolean isExist = containsUkey(favor.key, ukeyList);

                if (isLocal) {
                    favor.operation = "add";
                    // The counter is added before it is incremented. Because the parent stamp
                    // below also uses the counter, an item with a parent uses two consecutive
                    // values.
                    favor.modifyTime = String.valueOf(System.currentTimeMillis() + (mTime++));
                    // 更新父目录的lastModifyTime，以使能及时触发同步
                    if (!TextUtils.isEmpty(favor.parent)) {
                        oList.add(ContentProviderOperation
                                .newUpdate(FavorUris.dataItemUri(uid, isDir, favor.parent, null, 5))
                                .withValue(FavorTable.modifytime.name(), String.valueOf(System.currentTimeMillis()
                                        + (mTime++)))
                                .withValue(FavorTable.status.name(), "add").build());
                    }
                } else {
                    favor.operation = "sync";
                }
                ContentValues values = favorToValues(favor);

                if (!isExist) {
                    oList.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
                } else {
                    String whereClause = null;
                    String[] whereArgs = null;
                    // The server path uses the same two-step update as the single-item method: an
                    // unguarded serverid write, then a full update only if the local modifytime is
                    // older.
                    if (!isLocal) {
                        whereClause = FavorTable.modifytime.name() + " < ?";
                        whereArgs = new String[] { favor.modifyTime };
                        oList.add(ContentProviderOperation
                                .newUpdate(FavorUris.dataItemUri(uid, isDir, favor.key, null, 4))
                                .withValue(FavorTable.serverid.name(), favor.category).build());
                    }
                    oList.add(ContentProviderOperation.newUpdate(uri).withValues(values).withSelection(whereClause, whereArgs)
                            .build());
                }
                // Logged for each item, including whether the pre-batch lookup found it. Two
                // favors with the same ukey in one list both see the pre-batch state.
                SyncLog.debug(TAG, "addOrUpdateFavors: ukey=" + favor.key + ", exist=" + isExist);
            }

            try {
                // All inserts and updates for the whole list go in a single batch. When it throws,
                // nothing later in this method runs and the result is false.
                resolver.applyBatch(FavorProvider.AUTHORITY, oList);
            } catch (RemoteException e) {
                e.printStackTrace();
                return result;
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                return result;
            } catch (SQLException e) {
                e.printStackTrace();
                if (SearchBoxApp.GLOBAL_DEBUG) {
                    throw e;
                }
                return result;
            }
            time = System.currentTimeMillis() - time;
            SyncLog.debug(TAG, "addOrUpdateFavors: timecost=" + time);
            result = true;
        } else {
            SyncLog.debug(TAG, "addOrUpdateFavors: favors data list is empty");
        }
        return result;
    }

    /*
     * 删除本地修改时间早于该收藏修改时间的记录
     */
    public static boolean deleteFavorForServer(FavorModel favor) {
        // Uses the current account's uid.
        String uid = AccountUidProvider.getUid(SearchBoxApp.getAppContext());
        return deleteFavorForServerForUid(favor, uid);
    }

    /**
     * 删除本地修改时间早于该收藏修改时间的记录
     *
     * @param uid
     *            用户ID，若为null，则为当前登录用户
     */
    public static boolean deleteFavorForServerForUid(FavorModel favor, String uid) {
        boolean result = false;
        long time = System.currentTimeMillis();
        // A null model returns false.
        if (null == favor) {
            SyncLog.debug(TAG, "deleteFavorForServer: favor data is null");
        } else {
            uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
            Uri uri = FavorUris.dataItemUri(uid, true, favor.key, null, 4);
            ContentResolver resolver = SearchBoxApp.getAppContext().getContentResolver();
            ArrayList<ContentProviderOperation> oList = new ArrayList<ContentProviderOperation>();

            // The delete only removes the row while its modifytime is older than the given favor's
            // modifyTime. Example: with server time 3000, a local row stamped 2500 is removed, but
            // one stamped 3200 by a later local edit survives.
            String whereClause = "" + FavorTable.modifytime.name() + " < ?";
            // The Uri carries no status filter, so a row already marked "del" is also removed when
            // it is old enough.
            oList.add(ContentProviderOperation.newDelete(uri)
                    .withSelection(whereClause, new String[] { favor.modifyTime }).build());

            try {
                resolver.applyBatch(FavorProvider.AUTHORITY, oList);
            } catch (RemoteException e) {
                e.printStackTrace();
                return result;
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                return result;
            } catch (SQLException e) {
                e.printStackTrace();
                if (SearchBoxApp.GLOBAL_DEBUG) {
                    throw e;
                }
                return result;
            }
            time = System.currentTimeMillis() - time;
            SyncLog.debug(TAG, "deleteFavor: timecost=" + time);
            result = true;
        }
        return result;
    }

    /*
     * 产品侧取消收藏，若已有serverid，则设为已删除状态； 否则若在云端未曾收藏过，则直接删除，而不经过中间已删除状态
     */
    public static boolean cancelFavorForLocal(FavorModel favor) {
        // Uses the current account's uid.
        String uid = AccountUidProvider.getUid(SearchBoxApp.getAppContext());
        return cancelFavorForLocalForUid(favor, uid);
    }

    /**
     * 产品侧取消收藏，若已有serverid，则设为已删除状态， 否则若在云端未曾收藏过，则直接删除，而不经过中间已删除状态
     *
     * @param uid
     *            用户ID，若为null，则为当前登录用户
     */
    public static boolean cancelFavorForLocalForUid(FavorModel favor, String uid) {
        boolean result = false;
        long time = System.currentTimeMillis();
        if (null == favor) {
            SyncLog.debug(TAG, "cancelFavorForLocal: favor data is null");
        } else {
            uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
            ContentResolver resolver = SearchBoxApp.getAppContext().getContentResolver();
            ArrayList<ContentProviderOperation> oList = new ArrayList<ContentProviderOperation>();

            // Reads the stored row, excluding rows already marked "del", to copy its serverid into
            // the caller's model. The caller's own category is kept only when no such row is
            // found.
            FavorModel old = queryFavorForUid(favor.key, uid);
            if (null != old) {
                favor.category = old.category;
            }
            // Sets the deletion status and the time on the caller's model before favorToValues, so
            // the stored row carries both.
            favor.operation = "del";
            favor.modifyTime = String.valueOf(System.currentTimeMillis());

            Uri uri = FavorUris.dataItemUri(uid, true, favor.key, null, 5);
            // 更新父目录的lastModifyTime，以使能及时触发同步
            Uri uriParent = null;
            if (!TextUtils.isEmpty(favor.parent)) {
                uriParent = FavorUris.dataItemUri(uid, true, favor.parent, null, 5);
            }
            ContentValues values = favorToValues(favor);
            SyncLog.debug(TAG, "cancelFavorForLocal: favor.serverid=" + favor.category);

            // No serverid means the item never reached the server, so the row is deleted outright.
            // Otherwise the full row is rewritten with status "del" so that a later sync sends the
            // deletion.
            if (TextUtils.isEmpty(favor.category)) {
                oList.add(ContentProviderOperation.newDelete(uri).build());
            } else {
                oList.add(ContentProviderOperation.newUpdate(uri).withValues(values).build());
            }

            // The parent bump is queued after the child's operation. As in the add path, it uses
            // now plus 1 ms and status "add".
            if (null != uriParent) {
                oList.add(ContentProviderOperation
                        .newUpdate(uriParent)
                        .withValue(FavorTable.modifytime.name(),
                                String.valueOf(System.currentTimeMillis() + 1))
                        .withValue(FavorTable.status.name(), "add").build());
            }

            try {
                resolver.applyBatch(FavorProvider.AUTHORITY, oList);
            } catch (RemoteException e) {
                e.printStackTrace();
                return result;
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                return result;
            } catch (SQLException e) {
                e.printStackTrace();
                if (SearchBoxApp.GLOBAL_DEBUG) {
                    throw e;
                }
                return result;
            }

            time = System.currentTimeMillis() - time;
            SyncLog.debug(TAG, "cancelFavorForLocal: timecost=" + time);
            result = true;
        }
        return result;
    }

    /********************************************************** 对收藏夹操作 **********************************************************/

    /**
     * 本地创建备份收藏夹目录文件夹(需先调用isFavorDirExist判断是否已存在相同名称的收藏夹目录)
     *
     * @param dirName
     *            收藏夹目录名称
     * @param uid
     *            用户ID，若为null，则为当前登录用户
     *
     * @return true创建成功，false创建失败
     */
    public static boolean addFavorDirForLocal(String dirName, String uid) {
        boolean result = false;
        // An empty name only logs a warning and returns false.
        if (TextUtils.isEmpty(dirName)) {
            SyncLog.warn(TAG, "addFavorDirForLocal: dir name is empty");
        } else {
            // The new folder model is built from the name by FavorModel.createFromKey. It then
            // goes through addOrUpdateFavorInternal, so name clashes are not checked here.
            FavorModel dataModel = FavorModel.createFromKey(dirName);
            // isLocal is true, so the folder is stored with status "add" and the current time. If
            // a row with the same key exists, even one marked "del", it is updated instead of
            // inserted.
            result = addOrUpdateFavorInternal(dataModel, true, uid);
        }

        return result;
    }

    /**
     * 本地重命名收藏夹目录文件夹(需先调用isFavorDirExist判断是否已存在相同名称的收藏夹目录)
     *
     * @param oldFavor
     *            收藏夹数据
     * @param newName
     *            新名称
     *
     * @return true重命名收藏夹目录文件夹成功，false重命名文件夹失败
     */
    public static boolean renameFavorDir(FavorModel oldFavor, String newName) {
        // Uses the current account's uid.
        String uid = AccountUidProvider.getUid(SearchBoxApp.getAppContext());
        return renameFavorDirForUid(oldFavor, newName, uid);
    }

    /**
     * 本地重命名收藏夹目录文件夹(需先调用isFavorDirExist判断是否已存在相同名称的收藏夹目录) 重新生成文件夹：
     * 1. 将旧的文件夹标记为未同步的删除 2. 再创建一个新名称的文件夹
     * 3.更新文件夹所对应的子项的父亲为新目录，并重置为未同步，即入栈随后一并进行同步
     *
     * @param oldFavor
     *            收藏夹数据
     * @param newName
     *            新名称
     * @param uid
     *            用户ID，若为null，则为当前登录用户
     * @return true重命名收藏夹目录文件夹成功，false重命名文件夹失败
     */
    public static boolean renameFavorDirForUid(FavorModel oldFavor, String newName, String uid) {
        boolean result = false;
        long time = System.currentTimeMillis();
        // A null folder or an empty new name returns false, and nothing is queued.
        if (oldFavor == null || TextUtils.isEmpty(newName)) {
            SyncLog.debug(TAG, "modifyFavorDir: favor is null or newName is empty");
        } else {
            uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
            ContentResolver resolver = SearchBoxApp.getAppContext().getContentResolver();
            ArrayList<ContentProviderOperation> oList = new ArrayList<ContentProviderOperation>();
            // 1. 将旧的文件夹标记为未同步的删除
            Uri oldDirUri = FavorUris.dataItemUri(uid, true, oldFavor.key, null, 4);
            // This only changes the caller's object. The row itself gets just the status and
            // modifytime values added below.
            oldFavor.operation = "del";
            // Marks the old folder "del" with the current time. The folder stays in the table
            // until a sync reports the deletion.
            oList.add(ContentProviderOperation
                    .newUpdate(oldDirUri)
                    .withValue(FavorTable.status.name(), "del")
                    .withValue(FavorTable.modifytime.name(), String.valueOf(System.currentTimeMillis()))
                    .build());

            // 2. 重新生成新的文件夹
            Uri newDirUri = FavorUris.favorsUri(uid, true, null, 5);
            // The new folder starts from createFromKey(newName). It carries over the old
            // createTime, syncTime and state, but not the old serverid, so it is stored as a
            // folder the server has not seen yet.
            FavorModel newFavor = FavorModel.createFromKey(newName);
            newFavor.createTime = oldFavor.createTime;
            newFavor.syncTime = oldFavor.syncTime;
            // Stamped 1 ms later than the old folder's deletion, so during sync the new folder
            // counts as the newer change.
            newFavor.modifyTime = String.valueOf(System.currentTimeMillis() + 1L);
            newFavor.state = oldFavor.state;
            ContentValues values = favorToValues(newFavor);
            oList.add(ContentProviderOperation.newInsert(newDirUri).withValues(values).build());

            // 3. 更新文件夹所对应的子项的父亲为新目录，并重置为未同步，即入栈随后一并进行同步
            List<FavorModel> subFavorList = queryFavorsInDirForUid(oldFavor.key, uid);
            if (subFavorList != null && subFavorList.size() > 0) {
                Uri subUri = null;
                // The counter starts at 2, so children are stamped now+2, now+3 and so on, all
                // later than the new folder's now+1. For example, at 7000 the old folder gets
                // 7000, the new one 7001, and three children get 7002 to 7004.
                long mTime = 2L;
                for (FavorModel subFavor : subFavorList) {
                    // Each child's whole row is rewritten with the new parent and status "add", so
                    // every moved child is sent again on the next sync.
                    subFavor.parent = newFavor.key;
                    subFavor.modifyTime = String.valueOf(mTime++ + System.currentTimeMillis());
                    subFavor.operation = "add";
                    subUri = FavorUris.dataItemUri(uid, true, subFavor.key, null, 5);
                    ContentValues subValues = favorToValues(subFavor);
                    oList.add(ContentProviderOperation.newUpdate(subUri).withValues(subValues).build());
                }
            }

            try {
                // The deletion mark, the insert and all child updates go in one applyBatch. No
                // step is applied separately before the others.
                resolver.applyBatch(FavorProvider.AUTHORITY, oList);
            } catch (RemoteException e) {
                e.printStackTrace();
                return result;
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                return result;
            } catch (SQLException e) {
                e.printStackTrace();
                if (SearchBoxApp.GLOBAL_DEBUG) {
                    throw e;
                }
                return result;
            }

            time = System.currentTimeMillis() - time;
            SyncLog.debug(TAG, "modifyFavorDir: timecost=" + time);
            result = true;
        }

        return result;
    }

    /**
     * 本地删除收藏夹目录文件夹，删除所对应的子项的目录即入栈随后一并进行同步 1.首先删除目录文件夹本身 2.处理目录下的子项：
     * a)未同步过的子项直接删除 b)否则标记为未同步的删除项
     *
     * @param dirFavor
     *            收藏夹目录文件夹数据
     *
     * @return true删除收藏夹目录文件夹成功，false删除文件夹失败
     */
    public static boolean deleteFavorDir(FavorModel dirFavor) {
        // Uses the current account's uid.
        String uid = AccountUidProvider.getUid(SearchBoxApp.getAppContext());
        return deleteFavorDirForUid(dirFavor, uid);
    }

    /**
     * 本地删除收藏夹目录文件夹，删除所对应的子项的目录即入栈随后一并进行同步 1.首先删除目录文件夹本身 2.处理目录下的子项：
     * a)未同步过的子项直接删除 b)否则标记为未同步的删除项
     *
     * @param dirFavor
     *            收藏夹目录文件夹数据
     * @param uid
     *            用户ID，若为null，则为当前登录用户
     *
     * @return true删除收藏夹目录文件夹成功，false删除文件夹失败
     */
    private static boolean deleteFavorDirForUid(FavorModel dirFavor, String uid) {
        boolean result = false;
        long startTime = System.currentTimeMillis();
        // A null folder returns false.
        if (dirFavor == null) {
            SyncLog.debug(TAG, "deleteFavorDirForLocal: favor is null");
        } else {
            uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
            ContentResolver resolver = SearchBoxApp.getAppContext().getContentResolver();
            ArrayList<ContentProviderOperation> oList = new ArrayList<ContentProviderOperation>();
            // 匿名用户删除收藏夹时，则直接从数据库彻底删除收藏夹
            if (TextUtils.equals(uid, "anony")) {
                Uri uri = FavorUris.dirItemUri(uid, true, dirFavor.key, null, 4);
                oList.add(ContentProviderOperation.newDelete(uri).build());
            } else {
                // 直接将modifytime以及删除状态进行更新(在云端没同步过的，则直接删除)
                String dirModifyTime = String.valueOf(System.currentTimeMillis());
                // 1.首先删除目录文件夹本身
                Uri dirUri = FavorUris.dataItemUri(uid, true, dirFavor.key, null, 5);
                // A folder without a serverid is deleted outright. A folder the server knows is
                // kept with status "del" so the deletion can be synced.
                if (TextUtils.isEmpty(dirFavor.category)) {
                    oList.add(ContentProviderOperation.newDelete(dirUri).build());
                } else {
                    oList.add(ContentProviderOperation.newUpdate(dirUri)
                            .withValue(FavorTable.status.name(), "del")
                            .withValue(FavorTable.modifytime.name(), dirModifyTime).build());
                }

                // 2.处理目录下的子项：未同步过的直接删除，否则标记为删除
                List<FavorModel> subFavorList = queryFavorsInDirForUid(dirFavor.key, uid);
                if (subFavorList != null && subFavorList.size() > 0) {
                    Uri subUri = null;
                    // Starts at 1, so marked children get the folder stamp plus 1, plus 2 and so
                    // on. Only children with a serverid advance the counter.
                    long mTime = 1L;
                    for (FavorModel subFavor : subFavorList) {
                        // Children the server never saw are deleted. Children that did reach it
                        // are marked "del" with a later stamp, and their parent field still names
                        // the removed folder.
                        if (TextUtils.isEmpty(subFavor.category)) {
                            subUri = FavorUris.dataItemUri(uid, true, subFavor.key, null, 4);
                            oList.add(ContentProviderOperation.newDelete(subUri).build());
                        } else {
                            subUri = FavorUris.dataItemUri(uid, true, subFavor.key, null, 5);
                            oList.add(ContentProviderOperation.newUpdate(subUri)
                                    .withValue(FavorTable.modifytime.name(),
                                            String.valueOf(mTime++ + System.currentTimeMillis()))
                                    .withValue(FavorTable.status.name(), "del").build());
                        }
                    }
                }
            }

            try {
                // The folder and all child operations are applied in one call. When it throws, the
                // result is false.
                resolver.applyBatch(FavorProvider.AUTHORITY, oList);
            } catch (RemoteException e) {
                e.printStackTrace();
                return result;
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                return result;
            } catch (SQLException e) {
                e.printStackTrace();
                if (SearchBoxApp.GLOBAL_DEBUG) {
                    throw e;
                }
                return result;
            }

            long endTime = System.currentTimeMillis();
            SyncLog.debug(TAG, "deleteFavorDirForLocal: timecost=" + (endTime - startTime));
            result = true;
        }
        return result;
    }
    /********************************************************** 对收藏项操作 **********************************************************/

    /**
     * 同步GET中，对其返回项进行保存
     *
     * @param serverDiffItems
     *            由服务器返回的差异项
     * @param uid
     *            用户ID，若为null，则为当前登录用户
     * @return true更新成功，而false更新失败
     */
    public static boolean updateFavorsForSyncGet(List<ParsedSyncData> serverDiffItems, String uid) {
        boolean result = false;
        long startTime = System.currentTimeMillis();
        // A null or empty list returns false, not true, even though there is nothing to apply.
        if (null == serverDiffItems || serverDiffItems.isEmpty()) {
            SyncLog.debug(TAG, "updateFavorsForSyncGet: serverDiffItems is empty");
            return result;
        }
        uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
        List<FavorModel> favorModels = new ArrayList<FavorModel>();
        // Each item's mData must be a FavorModel. The cast here would throw for any other type.
        for (ParsedSyncData dataItem : serverDiffItems) {
            favorModels.add((FavorModel) dataItem.mData);
        }
        // Loads every existing row for the incoming keys in one chunked read, whatever its status,
        // so each server item can be compared with the stored modifytime.
        HashMap<String, FavorModel> existingData = getExistFavorsInList(favorModels, uid);
        ContentResolver resolver = SearchBoxApp.getAppContext().getContentResolver();
        ArrayList<ContentProviderOperation> oList = new ArrayList<ContentProviderOperation>();
        for (ParsedSyncData dataItem : serverDiffItems) {
            FavorModel favor = (FavorModel) dataItem.mData;
            Uri uri = FavorUris.dataItemUri(uid, true, favor.key, null, 5);
            FavorModel old = existingData.get(favor.key);

            // Incoming items default to "sync", which means already matched with the server.
            favor.operation = "sync";
            // A child of either IOS root folder key is moved to the root, with an empty parent. It
            // is stamped now with status "add", so it goes back to the server under its new
            // parent.
            if (TextUtils.equals(favor.parent, BookmarkUtils.IOS_ROOT_DIR_OLD)
                    || TextUtils.equals(favor.parent, BookmarkUtils.IOS_ROOT_DIR_NEW)) {
                favor.parent = "";
                favor.operation = "add";
                favor.modifyTime = String.valueOf(System.currentTimeMillis());
            } else if (TextUtils.equals(favor.key, BookmarkUtils.IOS_ROOT_DIR_OLD)
                    || TextUtils.equals(favor.key, BookmarkUtils.IOS_ROOT_DIR_NEW)) {
                favor.operation = "del";
                favor.modifyTime = String.valueOf(System.currentTimeMillis());
            }

            ContentValues values = favorToValues(favor);
            // Both timestamps must be numeric strings. Long.parseLong throws NumberFormatException
            // for null or other text, and that exception is not caught here.
            if (TextUtils.equals("ADD", dataItem.dataTag)) {
                if (null != old) {
                    // ADD with an existing row: if the stored row is not newer than the server
                    // copy, the server values are inserted. Otherwise only the serverid is
                    // written. Example: stored 1700 and server 1600 keep the local content.
                    if (Long.parseLong(old.modifyTime) <= Long.parseLong(dataItem.dataSource)) {
                        oList.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
                    } else {
                        oList.add(ContentProviderOperation.newUpdate(uri)
                                .withValue(FavorTable.serverid.name(), favor.category).build());
                    }
                } else {
                    // ADD for a key with no local row is always inserted.
                    oList.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
                }
            } else if (TextUtils.equals("DEL", dataItem.dataTag)) {
                // DEL removes the local row only when it was not changed after the server's time.
                // A DEL for a key that has no local row queues nothing.
                if (null != old) {
                    if (Long.parseLong(old.modifyTime) <= Long.parseLong(dataItem.dataSource)) {
                        oList.add(ContentProviderOperation.newDelete(uri).build());
                    }
                }
            } else {
                SyncLog.warn(TAG, "updateFavorsForSyncGet: unrecognized operation, op");
                continue;
            }
            SyncLog.debug(TAG, "updateFavorsForSyncGet: ukey=" + favor.key);
        }

        try {
            // Every server change is applied in one applyBatch call. A failure returns false, and
            // none of the remaining steps run.
            resolver.applyBatch(FavorProvider.AUTHORITY, oList);
        } catch (RemoteException e) {
            e.printStackTrace();
            return result;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return result;
        } catch (SQLException e) {
            e.printStackTrace();
            if (SearchBoxApp.GLOBAL_DEBUG) {
                throw e;
            }
            return result;
        }
        long endTime = System.currentTimeMillis();
        SyncLog.debug(TAG, "updateFavorsForSyncGet: timecost=" + (endTime - startTime));
        result = true;
        return result;
    }

    /**
     * 同步POST之后对返回项状态更新
     *
     * @param serverDiffItems
     *            由服务器返回的差异项
     * @param uid
     *            用户ID，若为null，则为当前登录用户
     * @return true更新成功，而false更新失败
     */
    public static boolean updateFavorsForSyncSave(List<ParsedSyncData> serverDiffItems, String uid) {
        boolean result = false;
        long startTime = System.currentTimeMillis();
        if (null == serverDiffItems || serverDiffItems.isEmpty()) {
            SyncLog.debug(TAG, "updateFavorsForSyncSave: serverDiffItems is empty");
            return result;
        }
        uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
        ContentResolver resolver = SearchBoxApp.getAppContext().getContentResolver();
        ArrayList<ContentProviderOperation> oList = new ArrayList<ContentProviderOperation>();
        Uri uri;
        for (ParsedSyncData dataItem : serverDiffItems) {
            String whereClause = null;
            // Looks up the row by the key the server echoes back. The Uri has no status filter.
            uri = FavorUris.dataItemUri(uid, true, dataItem.dataKey, null, 4);
            // Uses "<=" so the row matches when its modifytime equals the posted version. Only
            // rows not edited again since the post are touched.
            whereClause = "" + FavorTable.modifytime.name() + " <= ?";
            String[] whereArgs = new String[] { dataItem.dataSource };
            // On ADD the serverid taken from dataType is always written. The status changes to
            // "sync" only if the row has not changed since the post. Example: posted at 1000 and
            // edited locally at 1200, the row gets its serverid but keeps status "add" and is sent
            // again.
            if (TextUtils.equals("ADD", dataItem.dataTag)) {
                oList.add(ContentProviderOperation.newUpdate(uri).withValue(FavorTable.serverid.name(), dataItem.dataType)
                        .build());
                oList.add(ContentProviderOperation.newUpdate(uri).withValue(FavorTable.status.name(), "sync")
                        .withSelection(whereClause, whereArgs).build());
            } else if (TextUtils.equals("DEL", dataItem.dataTag)) {
                // On DEL the row is removed only if nothing changed after the posted version. A
                // row edited again stays and is synced later.
                oList.add(ContentProviderOperation.newDelete(uri).withSelection(whereClause, whereArgs).build());
            } else {
                // Unknown tags are logged and skipped, so no operation is queued for them.
                SyncLog.warn(TAG, "updateFavorsForSyncSave: unrecognized operation, op");
                continue;
            }
            SyncLog.debug(TAG, "updateFavorsForSyncSave: ukey=" + dataItem.dataKey);
        }

        try {
            // All acknowledgements are applied in one call. When it throws, the result is false.
            resolver.applyBatch(FavorProvider.AUTHORITY, oList);
        } catch (RemoteException e) {
            e.printStackTrace();
            return result;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return result;
        } catch (SQLException e) {
            e.printStackTrace();
            if (SearchBoxApp.GLOBAL_DEBUG) {
                throw e;
            }
            return result;
        }
        long endTime = System.currentTimeMillis();
        SyncLog.debug(TAG, "updateFavorsForSyncSave: timecost=" + (endTime - startTime));
        result = true;
        return result;
    }

    /**
     * 从数据库中获取list对应收藏是否已存在
     *
     * @param uid
     *            用户ID，若为null，则为当前登录用户
     * @param dataList
     *            数据源
     * @return 存在的ukey，不为null
     */
    public static ArrayList<String> getFavorsUkeyInHistory(String uid, ArrayList<String> dataList) {
        long startTime = System.currentTimeMillis();
        ArrayList<String> resultList = new ArrayList<String>();
        // dataList must be non-null, since size() is called before any check. An empty list
        // returns an empty result, not null.
        int totalLength = dataList.size();
        if (totalLength <= 0) {
            long endTime = System.currentTimeMillis();
            SyncLog.debug(TAG, "getFavorsUkeyInHistory: timecost=" + (endTime - startTime));
            return resultList;
        }
        uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
        Cursor cursor = null;
        try {
            // Opens the per-uid database directly and skips the content provider, so the raw SQL
            // below sees every row in the favor table.
            SQLiteDatabase db = FavorDatabase.getInstanceForUid(uid).getWritableDatabase();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT " + FavorTable.ukey.name() + " FROM favor");
            // Rows marked "del" are left out, so a key that is only pending deletion is not
            // reported as present.
            sql.append(" WHERE " + FavorTable.status.name() + " <> \"del\"");
            sql.append(" AND " + FavorTable.ukey.name() + " IN (");
            StringBuilder ukeyListTag = new StringBuilder();
            List<String> ukeyArgs = new ArrayList<String>();
            // Keys go into IN clauses in chunks of at most 20 placeholders. Example: 45 keys run
            // three queries with 20, 20 and 5 placeholders.
            long queryStepLength = 20;
            // 分段查询，每段最多queryStepLength个ukey
            long realStepLength = 0;
            for (int i = 0; i < totalLength; i++) {
                ukeyListTag.append("?");
                ukeyArgs.add(String.valueOf(dataList.get(i)));
                realStepLength++;
                // A query runs when the chunk reaches 20 or at the last element, so a final short
                // chunk is never dropped.
                if (realStepLength == queryStepLength || i == totalLength - 1) {
                    String querySql = sql.toString() + ukeyListTag.toString() + ")";
                    SyncLog.error(TAG, "getFavorsUkeyInHistory: querySql=" + querySql);
                    // Closes the previous chunk's cursor before it is replaced. The finally block
                    // then closes the last one.
                    Utility.closeSafely(cursor);
                    cursor = db.rawQuery(querySql, ukeyArgs.toArray(new String[ukeyArgs.size()]));
                    if (null != cursor && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            // Column 0 is ukey, the only selected column. Keys come back in
                            // database order, not input order.
                            resultList.add(cursor.getString(0));
                            cursor.moveToNext();
                        }
                    }
                    // The counter, the placeholder text and the arguments are reset together, so
                    // the next chunk starts with a fresh IN list.
                    realStepLength = 0;
                    ukeyListTag.delete(0, ukeyListTag.length());
                    ukeyArgs.clear();
                } else {
                    // A comma is added only when no query runs at this index, so a chunk never
                    // ends with a dangling separator.
                    ukeyListTag.append(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Utility.closeSafely(cursor);
        }

        long endTime = System.currentTimeMillis();
        SyncLog.debug(TAG, "getFavorsUkeyInHistory: timecost=" + (endTime - startTime));
        return resultList;
    }

    /*
     * 将所有收藏状态标记为“已添加”，并使其进栈同步
     */
    public static synchronized void markAllFavorsAdd(String uid) {

        // Unlike the other methods, an empty uid does nothing here rather than falling back to the
        // current account. The synchronized modifier only keeps two calls of this method from
        // running at the same time.
        if (!TextUtils.isEmpty(uid)) {
            ContentResolver resolver = SearchBoxApp.getAppContext().getContentResolver();
            ArrayList<ContentProviderOperation> oList = new ArrayList<ContentProviderOperation>();
            // The update is sent through closeDbUri. No selection is given, so it sets status
            // "add" on whatever rows that Uri covers.
            Uri uri = FavorUris.closeDbUri(uid, false);
            oList.add(ContentProviderOperation.newUpdate(uri).withValue(FavorTable.status.name(), "add").build());
            try {
                resolver.applyBatch(FavorProvider.AUTHORITY, oList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /********************************************************** Internal Func **********************************************************/

    /**
     * cursor需包含PROJECTION中的列
     *
     * @param cursor
     *            查询结果，收藏项总和
     * @return FavorModel，通过cursor查找的favorite item
     */
    public static FavorModel cursorToFavor(Cursor cursor) {
        // Column positions are found by name, so the cursor may come from PROJECTION or from
        // SELECT *. The column names differ from the field names: serverid becomes category,
        // status becomes operation, visittime becomes syncTime and visits becomes state.
        FavorModel restore = new FavorModel();
        restore.key = cursor.getString(cursor.getColumnIndex(FavorTable.ukey.name()));
        restore.category = cursor.getString(cursor.getColumnIndex(FavorTable.serverid.name()));
        restore.tplId = cursor.getString(cursor.getColumnIndex(FavorTable.tplid.name()));
        restore.operation = cursor.getString(cursor.getColumnIndex(FavorTable.status.name()));
        restore.title = cursor.getString(cursor.getColumnIndex(FavorTable.title.name()));
        restore.desc = cursor.getString(cursor.getColumnIndex(FavorTable.desc.name()));
        restore.image = cursor.getString(cursor.getColumnIndex(FavorTable.img.name()));
        restore.url = cursor.getString(cursor.getColumnIndex(FavorTable.url.name()));
        restore.command = cursor.getString(cursor.getColumnIndex(FavorTable.cmd.name()));
        restore.openType = cursor.getString(cursor.getColumnIndex(FavorTable.opentype.name()));
        // Feature parsing takes tplId, so tplId must be read first, as it is above.
        restore.feature = FavorModel.Feature
                .parseFeature(cursor.getString(cursor.getColumnIndex(FavorTable.feature.name())), restore.tplId);
        restore.dataType = cursor.getString(cursor.getColumnIndex(FavorTable.datatype.name()));
        restore.parent = cursor.getString(cursor.getColumnIndex(FavorTable.parent.name()));
        restore.visible = cursor.getString(cursor.getColumnIndex(FavorTable.visible.name()));
        restore.enable = cursor.getString(cursor.getColumnIndex(FavorTable.enable.name()));
        restore.createTime = cursor.getString(cursor.getColumnIndex(FavorTable.createtime.name()));
        restore.modifyTime = cursor.getString(cursor.getColumnIndex(FavorTable.modifytime.name()));
        restore.syncTime = cursor.getString(cursor.getColumnIndex(FavorTable.visittime.name()));
        // visits is read as a string and parsed. A null or non-numeric value throws
        // NumberFormatException from this method.
        int stateId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(FavorTable.visits.name())));
        restore.state = stateId;
        return restore;
    }

    /**
     * 将Favor的相应属性存储成ContentValues形式，以便进行数据库插入或更新
     *
     * @param favor
     *            Favor item of FavorModel
     * @return ContentValues，contentProvider以values形式对database进行操作
     */
    public static ContentValues favorToValues(FavorModel favor) {
        // Reverses cursorToFavor. Every column is put, nulls included, so an update built from
        // these values overwrites stored columns with null wherever the model field is null.
        ContentValues values = new ContentValues();
        values.put(FavorTable.ukey.name(), favor.key);
        values.put(FavorTable.serverid.name(), favor.category);
        values.put(FavorTable.tplid.name(), favor.tplId);
        values.put(FavorTable.status.name(), favor.operation);
        values.put(FavorTable.title.name(), favor.title);
        values.put(FavorTable.desc.name(), favor.desc);
        values.put(FavorTable.img.name(), favor.image);
        values.put(FavorTable.url.name(), favor.url);
        values.put(FavorTable.cmd.name(), favor.command);
        values.put(FavorTable.opentype.name(), favor.openType);
        // The feature is turned into JSON according to tplId. A null result stores a null column
        // instead of an empty string.
        JSONObject objFeature = FavorModel.Feature.toJsonObject(favor.feature, favor.tplId);
        values.put(FavorTable.feature.name(), null != objFeature ? objFeature.toString() : null);
        values.put(FavorTable.datatype.name(), favor.dataType);
        values.put(FavorTable.parent.name(), favor.parent);
        values.put(FavorTable.visible.name(), favor.visible);
        values.put(FavorTable.enable.name(), favor.enable);
        values.put(FavorTable.createtime.name(), favor.createTime);
        values.put(FavorTable.modifytime.name(), favor.modifyTime);
        values.put(FavorTable.visittime.name(), favor.syncTime);
        // state is put as an int. cursorToFavor parses it back from a string.
        values.put(FavorTable.visits.name(), favor.state);
        return values;
    }

    /**
     * 获取List中已存在于数据库的ukey列表
     *
     * @param favorList
     *            服务器数据列表
     * @return List<String> 其中每项为对应的ukey，不为null
     */
    private static List<String> getExistFavorUkeysInList(List<FavorModel> favorList, String uid) {
        // Returns an empty list for null or empty input, never null.
        long startTime = System.currentTimeMillis();
        List<String> ukeyList = new ArrayList<String>();
        if (null == favorList || favorList.size() <= 0) {
            return ukeyList;
        }
        uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT " + FavorTable.ukey.name() + " FROM favor");
        // No status filter: every stored row counts, including rows marked "del".
        // addOrUpdateFavorsInternal relies on this to update such rows instead of inserting them
        // twice.
        sqlBuilder.append(" WHERE " + FavorTable.ukey.name() + " IN (");

        Cursor cursor = null;
        try {
            SQLiteDatabase db = FavorDatabase.getInstanceForUid(uid).getWritableDatabase();
            StringBuilder ukeyListTag = new StringBuilder();
            List<String> ukeyArgs = new ArrayList<String>();

            // Keys go into IN clauses in chunks of at most 20, as in getFavorsUkeyInHistory. The
            // key is passed through String.valueOf, so a null key becomes the text "null".
            long queryStepLength = 20;
            int sizeQuantity = favorList.size();
            long realStepLength = 0;
            for (int i = 0; i < sizeQuantity; i++) {
                ukeyListTag.append("?");
                ukeyArgs.add(String.valueOf(favorList.get(i).key));
                realStepLength++;
                if (realStepLength == queryStepLength || i == sizeQuantity - 1) {
                    String querySql = sqlBuilder.toString() + ukeyListTag.toString() + ")";
                    SyncLog.error(TAG, "getExistFavorUkeysInList: querySql=" + querySql);
                    Utility.closeSafely(cursor);
                    // The previous chunk's cursor was closed on the line above, so at most one
                    // cursor is open at a time.
                    cursor = db.rawQuery(querySql, ukeyArgs.toArray(new String[ukeyArgs.size()]));
                    if (null != cursor && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            ukeyList.add(cursor.getString(cursor.getColumnIndex(FavorTable.ukey.name())));
                            cursor.moveToNext();
                        }
                    }
                    realStepLength = 0;
                    ukeyListTag.delete(0, ukeyListTag.length());
                    ukeyArgs.clear();
                } else {
                    ukeyListTag.append(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Utility.closeSafely(cursor);
        }
        long endTime = System.currentTimeMillis();
        SyncLog.debug(TAG, "getExistFavorUkeysInList: timecost=" + (endTime - startTime) + "; ExistFavorUkeys: size="
                + ukeyList.size());
        return ukeyList;
    }

    /**
     * 根据ukey列表获取数据库中已存在的收藏
     *
     * @param favorList
     *            服务器数据列表
     * @return HashMap<String, FavorModel>
     *         已存在收藏的ukey和其对应的FavorModel项
     */
    private static HashMap<String, FavorModel> getExistFavorsInList(List<FavorModel> favorList, String uid) {
        // Returns an empty map for null or empty input, never null.
        long startTime = System.currentTimeMillis();
        HashMap<String, FavorModel> models = new HashMap<String, FavorModel>();
        if (null == favorList || favorList.size() <= 0) {
            return models;
        }
        uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(SearchBoxApp.getAppContext()) : uid;
        StringBuilder sqlBuilder = new StringBuilder();
        // SELECT * returns every column, so cursorToFavor can fill a complete model from each row.
        sqlBuilder.append("SELECT * FROM favor");
        sqlBuilder.append(" WHERE " + FavorTable.ukey.name() + " IN (");
        Cursor cursor = null;
        try {
            SQLiteDatabase db = FavorDatabase.getInstanceForUid(uid).getWritableDatabase();

            StringBuilder ukeyListTag = new StringBuilder();
            List<String> ukeyArgs = new ArrayList<String>();
            long queryStepLength = 20;
            // 分段查询，每段最多queryStepLength个ukey
            int sizeQuantity = favorList.size();
            long realStepLength = 0;
            for (int i = 0; i < sizeQuantity; i++) {
                ukeyListTag.append("?");
                ukeyArgs.add(String.valueOf(favorList.get(i).key));
                realStepLength++;
                if (realStepLength == queryStepLength || i == sizeQuantity - 1) {
                    String querySql = sqlBuilder.toString() + ukeyListTag.toString() + ")";
                    SyncLog.error(TAG, "getExistFavorsInList: querySql=" + querySql);
                    Utility.closeSafely(cursor);
                    cursor = db.rawQuery(querySql, ukeyArgs.toArray(new String[ukeyArgs.size()]));
                    if (null != cursor && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            // Keyed by ukey. If several stored rows share a ukey, the last one
                            // read replaces the earlier ones.
                            models.put(cursor.getString(cursor.getColumnIndex(FavorTable.ukey.name())),
                                    cursorToFavor(cursor));
                            cursor.moveToNext();
                        }
                    }
                    realStepLength = 0;
                    ukeyListTag.delete(0, ukeyListTag.length());
                    ukeyArgs.clear();
                } else {
                    ukeyListTag.append(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Utility.closeSafely(cursor);
        }
        long endTime = System.currentTimeMillis();
        SyncLog.debug(TAG, "getExistFavorsInList: timecost=" + (endTime - startTime) + "; ExistFavors: size="
                + models.size());
        return models;
    }

    /**
     * 判断ukey是否已在exitUkeyList中
     */
    private static boolean containsUkey(String ukey, List<String> exitUkeyList) {
        boolean valid = false;
        // An empty or null ukey is never reported as present, even if the list holds an empty
        // string.
        if (TextUtils.isEmpty(ukey)) {
            return valid;
        }
        if (null != exitUkeyList && exitUkeyList.size() > 0) {
            // A linear scan with TextUtils.equals, so a null entry in the list never matches a
            // non-empty key.
            for (String exitUkey : exitUkeyList) {
                if (TextUtils.equals(exitUkey, ukey)) {
                    valid = true;
                    break;
                }
            }
        }
        return valid;
    }

    /********************************************************** Proxy Func **********************************************************/

    public static void loadFavorsAsync(final FavorCallback callback) {
        // defer delays running LoadNamesFunc until subscription. The work runs on the io
        // scheduler, and ListCallback receives the result on the Android main thread.
        Observable.defer(new LoadNamesFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListCallback(callback));
    }

    /**
     * 单个数据模型入库
     * 
     * @param model
     */
    public static void saveFavorAsync(final FavorModel model){
        // Runs the save on the io scheduler as fire-and-forget. There is no observeOn and no
        // subscriber logic, so the caller never learns the outcome.
        Observable.defer(new SaveModelFunc(model))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 单个数据模型入库，多账户
     * @param model
     */
    public static void syncFavorAsync(final FavorModel model, final String uid){
        // Same as saveFavorAsync, except that the save function is given an explicit uid.
        Observable.defer(new SaveModelForUidFunc(model, uid))
                             .subscribeOn(Schedulers.io())
                             .subscribe();
    }

    /**
     * Runs CleanDirtyTransaction on the caller's thread against the given database, so the call
     * blocks until it completes.
     */
    public static void runDatabaseMigration(SQLiteDatabase db){
        // Does nothing for a null or closed database.
        if( db != null && db.isOpen() ){
            CleanDirtyTransaction task = new CleanDirtyTransaction();
            task.run(db);
        }
    }
}
