/*
 * Runs two SQL updates inside a database transaction to detach favors from the two iOS root
 * directory keys. The first update turns rows whose parent is either root key into top-level rows
 * with status "add". The second marks the root directory rows themselves as "del". Both updates
 * use one timestamp, and the method returns true only if both statements run without throwing.
 */
package com.baidu.searchbox.sync.business.favor.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.bookmark.BookmarkUtils;
import com.baidu.searchbox.database.DbTransaction;
import com.baidu.searchbox.sync.util.SyncLog;

/**
 * 脏数据清理事务. 删除操作，置于事务中.
 */
final class CleanDirtyTransaction extends DbTransaction {

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        try {
            // currentTime does two jobs: it is written as the modifytime of every touched row (the
            // decimal text of epoch milliseconds), and it is the start point of the duration
            // logged below.
            long currentTime = System.currentTimeMillis();

            String updateParentClause =
                    FavorTable.parent.name() + " = \"\", ";
            String updateStatusClause = FavorTable.status + " = \"add\", ";
            String updateModifyTimeClause = FavorTable.modifytime + " = \"" + currentTime + "\" ";

            String oldParentClause = FavorTable.parent.name() + " = \"" + BookmarkUtils.IOS_ROOT_DIR_OLD + "\" ";
            String newParentClause = FavorTable.parent.name() + " = \"" + BookmarkUtils.IOS_ROOT_DIR_NEW + "\"";

            StringBuilder updateRootDirSql = new StringBuilder();
            updateRootDirSql.append("UPDATE ").append("favor").append(" ");
            updateRootDirSql.append("SET ").append(FavorTable.status.name() + " = \"del\", ")
                    .append(FavorTable.modifytime + " = \"" + currentTime + "\" ");
            updateRootDirSql.append("WHERE ")
                    .append(FavorTable.ukey.name() + " = \"" + BookmarkUtils.IOS_ROOT_DIR_OLD + "\" ")
                    .append("OR ").append(FavorTable.ukey.name() + " = \"" + BookmarkUtils.IOS_ROOT_DIR_NEW + "\"");

            // Every row whose parent is the old or new iOS root key gets an empty parent, status
            // "add" and the new modifytime, so it no longer sits under either root directory.
            db.execSQL("UPDATE " + "favor" + " " +
                    "SET " + updateParentClause + updateStatusClause + updateModifyTimeClause + "WHERE " +
                    oldParentClause + "OR " + newParentClause);
            // Matches the root directory rows by ukey, not parent, and sets their status to "del"
            // with the same timestamp as the rows moved above.
            db.execSQL(updateRootDirSql.toString());

            long cleanFinishTime = System.currentTimeMillis();
            SyncLog.debug(FavorDao.TAG, "cleanDirtyFavorData: time=" + (cleanFinishTime - currentTime));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
