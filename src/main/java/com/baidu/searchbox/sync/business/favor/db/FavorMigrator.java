/*
 * Copies legacy bookmarks into the anonymous favor store, then merges the anonymous favors into a
 * signed-in account. migrateAsync queues a MigrateRunnable on TaskScheduler, which calls the
 * synchronized migrateAndMerge on the singleton. Preference flags named "favor_migrate_" plus the
 * uid default to true and are cleared once a step completes, so each step keeps running until it
 * succeeds and is skipped after that. buildFavorModels converts bookmark directories and items
 * into FavorModel rows.
 */
package com.baidu.searchbox.sync.business.favor.db;

import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.bookmark.BookmarkUtils;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.storage.userprefs.SearchboxPrefs;
import com.baidu.searchbox.sync.util.SyncLog;

import java.util.ArrayList;
import java.util.List;

public class FavorMigrator {
    public static final String TAG = FavorMigrator.class.getSimpleName();

    private static FavorMigrator instance;

    private FavorMigrator() {
    }

    /**
     * Creates the single instance on first use; the second null check inside the lock means
     * concurrent first calls create it only once.
     */
    public static FavorMigrator getInstance() {
        if (instance == null) {
            synchronized (FavorMigrator.class) {
                if (instance == null) {
                    instance = new FavorMigrator();
                }
            }
        }
        return instance;
    }

    /**
     * 异步处理书签迁移和合并.
     */
    public void migrateAsync(String uid) {
        TaskScheduler.execute(new MigrateRunnable(this, uid), "FavorMigrate");
    }

    /**
     * 同步执行书签迁移和数据合并.
     */
    public synchronized void migrateAndMerge(String uid) {
        // Synchronized so a queued background migration and a direct call never migrate or merge
        // at the same time.
        long migrateStareTime = System.currentTimeMillis();

        // 迁移书签,uid=anony
        String anonyUid = "anony";
        SearchboxPrefs prefs = new SearchboxPrefs(anonyUid);
        // A true value, which is also the default, means the bookmark migration is still pending.
        boolean hasMigrate = prefs.getBoolean("favor_migrate_" + anonyUid, true);
        if (hasMigrate) {
            List<BookmarkUtils.BookmarkDir> bookmarkDirs = BookmarkUtils.getDirectories(SearchBoxApp.getAppContext());
            List<BookmarkUtils.BookmarkItem> bookmarkItems = BookmarkUtils.getBookmarks(SearchBoxApp.getAppContext());

            List<FavorModel> list = buildFavorModels(bookmarkDirs, bookmarkItems);
            // 往收藏数据库增加数据
            if (list.size() > 0) {
                boolean result = FavorDao.addOrUpdateFavorsInternal(list, true, anonyUid, false);
                // On failure the flag stays true so the next run retries, and the early return
                // also skips the merge step below.
                if (!result) {
                    SyncLog.debug(TAG, "migrate bookmark data failed");
                    return;
                }
                prefs.putBoolean("favor_migrate_" + anonyUid, false);
            } else {
                // With no bookmarks to copy, the migration still counts as done.
                prefs.putBoolean("favor_migrate_" + anonyUid, false);
            }
        }

        // 合并数据
        if (TextUtils.equals(anonyUid, uid) || TextUtils.isEmpty(uid)) {
            SyncLog.debug(TAG, "anony uid, just migrate data from bookmark database. Or uid is empty.");
        } else {
            SearchboxPrefs userPrefs = new SearchboxPrefs(uid);
            boolean favorMigrateFlagForUid = userPrefs.getBoolean("favor_migrate_" + uid, true);
            if (favorMigrateFlagForUid) {
                // Copies every anonymous favor into the uid's store; the per-uid flag is cleared
                // only after a successful write or when there is nothing to copy.
                List<FavorModel> list = FavorDao.queryAllFavorsFromUri(anonyUid);
                if (list != null && list.size() > 0) {
                    boolean result = FavorDao.addOrUpdateFavorsInternal(list, true, uid, false);
                    if (result) {
                        userPrefs.putBoolean("favor_migrate_" + uid, false);
                    }
                } else {
                    userPrefs.putBoolean("favor_migrate_" + uid, false);
                }
            }

            // Runs on every call for a signed-in uid, even when the merge above was skipped
            // because its flag was already cleared.
            FavorDao.markAllFavorsAdd(anonyUid);

            long migrateEndTime = System.currentTimeMillis();
            SyncLog.debug(TAG, "Favot migrate and merge cost time: " + (migrateEndTime - migrateStareTime));
        }
    }

    /**
     * Directories become dataType "2" rows keyed and titled by their name, with no parent, and
     * dirId is reused as create, modify and sync time. Items become dataType "1" rows keyed by
     * URL. An item in BookmarkUtils.ROOT_DIR_NAME gets a null parent; any other item keeps its
     * directory name as parent, which matches a directory row's key. Null or empty inputs add
     * nothing.
     */
    private List<FavorModel> buildFavorModels(List<BookmarkUtils.BookmarkDir> bookmarkDirs,
                                              List<BookmarkUtils.BookmarkItem> bookmarkItems) {
        List<FavorModel> list = new ArrayList<FavorModel>();

        if (bookmarkDirs != null && bookmarkDirs.size() > 0) {
            for (BookmarkUtils.BookmarkDir dir : bookmarkDirs) {
                FavorModel model = new FavorModel();
                model.key = dir.name;
                model.title = dir.name;
                model.dataType = "2";
                model.operation = "add";
                model.parent = null;
                model.createTime = String.valueOf(dir.dirId);
                model.modifyTime = String.valueOf(dir.dirId);
                model.syncTime = String.valueOf(dir.dirId);
                model.enable = "1";
                model.visible = "1";

                list.add(model);
            }
        }

        if (bookmarkItems != null && bookmarkItems.size() > 0) {
            for (BookmarkUtils.BookmarkItem item : bookmarkItems) {
                FavorModel model = new FavorModel();
                model.key = item.getUrl();
                model.tplId = "simple";
                model.dataType = "1";
                model.operation = "add";
                model.title = item.title;
                model.desc = item.description;
                model.url = item.getUrl();
                model.openType = "1";
                if (TextUtils.equals(item.directory, BookmarkUtils.ROOT_DIR_NAME)) {
                    model.parent = null;
                } else {
                    model.parent = item.directory;
                }
                model.createTime = String.valueOf(item.created);
                model.modifyTime = String.valueOf(item.created);
                model.syncTime = String.valueOf(item.date);
                // The bookmark's visit count is stored in the model's state field.
                model.state = item.visits;
                model.enable = "1";
                model.visible = "1";

                list.add(model);
            }
        }

        return list;
    }
}
