/*
 * Keeps a local browser_table in step with the browser's bookmarks and searches it. syncBookmarks
 * reads the bookmarks content provider into an id-to-hash map and an id-to-cursor-position map,
 * compares the hashes with those stored in the table through computeDiff, then deletes, inserts
 * and updates rows in three separate transactions, rebuilding each new or changed row with
 * BookmarkRecord at its saved cursor position. search runs a LIKE query over titles, pinyin and
 * shortened urls, ranked by the priority and click_date columns that the inherited recordClick
 * maintains. createTable creates the table if it is absent.
 */
package com.baidu.searchbox.bsearch.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.bsearch.SearchTextFormatter;
import com.baidu.searchbox.bsearch.cursor.SearchCursor;
import com.baidu.searchbox.search.source.SearchQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrowserTableDatabase extends BaseBrowserDatabase {
    private static BrowserTableDatabase sInstance = null;

    /**
     * Stores both as given without opening anything; createTable and syncBookmarks check mDb for
     * null before writing.
     */
    public BrowserTableDatabase(Context context, SQLiteDatabase db) {
        this.mContext = context;
        this.mDb = db;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; once it exists, the
     * context and db passed to later calls are ignored.
     */
    public static synchronized BrowserTableDatabase getInstance(Context context, SQLiteDatabase db) {
        if (sInstance == null) {
            sInstance = new BrowserTableDatabase(context, db);
        }
        return sInstance;
    }

    @Override
    public void createTable() {
        if (this.mDb != null) {
            // original_id and hashcode drive syncing, the browser_ columns are searched, and the
            // click_ and priority columns are written only by the inherited recordClick.
            this.mDb.execSQL("CREATE TABLE IF NOT EXISTS browser_table (id INTEGER PRIMARY KEY,original_id INTEGER,hashcode INTEGER,browser_title_name VARCHAR,browser_pin_yin VARCHAR,browser_simple_pin_yin VARCHAR,browser_simple_url VARCHAR,browser_full_url VARCHAR,click_key_hashcode VARCHAR,click_date INTEGER,click_times INTEGER,priority INTEGER)");
        }
    }

    @Override
    public boolean syncBookmarks() {
        Cursor cursor = null;
        try {
            // Only rows with bookmark = 1 are read, so readOriginalId gives each one 10000000 plus
            // its _id; for example _id 42 becomes 10000042.
            cursor = this.mContext.getContentResolver().query(BookmarkRecord.BOOKMARKS_URI, BookmarkRecord.BOOKMARK_PROJECTION, "bookmark = 1", null, null);
            // With no cursor the stored table is left untouched and the sync reports failure.
            if (cursor == null) {
                return false;
            }
            // original id -> row hash, and original id -> cursor position
            HashMap<Integer, Integer> currentHashes = new HashMap<>();
            HashMap<Integer, Integer> positions = new HashMap<>();
            // position tracks the cursor position so BookmarkRecord can later move back to a given
            // bookmark. A repeated original id keeps its last position.
            int position = 0;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int originalId = BookmarkRecord.readOriginalId(cursor);
                    int rowHash = BookmarkRecord.computeHashCode(cursor);
                    currentHashes.put(Integer.valueOf(originalId), Integer.valueOf(rowHash));
                    positions.put(Integer.valueOf(originalId), Integer.valueOf(position));
                    position++;
                } while (cursor.moveToNext());
            }
            // loadHashes runs in its own transaction, separate from the writes below.
            HashMap<Integer, Integer> storedHashes = loadHashes();
            ArrayList<Integer> removedIds = new ArrayList<>();
            ArrayList<Integer> addedIds = new ArrayList<>();
            ArrayList<Integer> changedIds = new ArrayList<>();
            // Stored hashes go first, so ids found only in the table land in removedIds and ids
            // found only in the provider land in addedIds. computeDiff strips matched entries from
            // the larger map, but positions is never touched.
            computeDiff(storedHashes, currentHashes, removedIds, addedIds, changedIds);
            // The cursor must stay open through these three calls because insertRows and
            // updateRows move it back to saved positions; it is closed only in the finally block.
            if (this.mDb != null) {
                deleteByOriginalIds(removedIds);
                insertRows(addedIds, positions, cursor);
                updateRows(changedIds, positions, cursor);
            }
            // Reports true even when a helper failed, since each helper catches its own
            // SQLException and rolls back only its own batch.
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes every removed id in one transaction: a SQLException ends it without
     * setTransactionSuccessful, so none of the deletes are kept, and any other throwable is
     * rethrown after the transaction ends.
     */
    private void deleteByOriginalIds(List<Integer> originalIds) {
        try {
            this.mDb.beginTransaction();
            for (Integer originalId : originalIds) {
                this.mDb.delete("browser_table", "original_id=" + originalId.intValue(), null);
            }
            this.mDb.setTransactionSuccessful();
            try {
                this.mDb.endTransaction();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            try {
                this.mDb.endTransaction();
            } catch (SQLException endError) {
                endError.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                this.mDb.endTransaction();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            throw th;
        }
    }

    /**
     * Each id's value in positions is a cursor position recorded by syncBookmarks. Click columns
     * are left unset, so new rows have a NULL priority. recordClick never decays them, and ORDER BY
     * priority DESC puts them after ranked rows.
     */
    private void insertRows(List<Integer> originalIds, HashMap<Integer, Integer> positions, Cursor cursor) {
        // An exception from any row rolls back every insert in the batch, because endTransaction
        // runs without setTransactionSuccessful having been reached.
        try {
            this.mDb.beginTransaction();
            for (Integer originalId : originalIds) {
                // The lookup cannot return null here, since addedIds came from the keys of
                // currentHashes, which syncBookmarks filled alongside positions. Position 0 takes
                // BookmarkRecord's moveToFirst branch.
                BookmarkRecord bookmarkRecord = new BookmarkRecord(cursor, positions.get(originalId).intValue());
                ContentValues contentValues = new ContentValues();
                contentValues.put("original_id", Integer.valueOf(bookmarkRecord.mOriginalId));
                contentValues.put("hashcode", Integer.valueOf(bookmarkRecord.mHashCode));
                contentValues.put("browser_title_name", bookmarkRecord.mTitle);
                contentValues.put("browser_pin_yin", bookmarkRecord.mPinYin);
                contentValues.put("browser_simple_pin_yin", bookmarkRecord.mSimplePinYin);
                contentValues.put("browser_full_url", bookmarkRecord.mFullUrl);
                contentValues.put("browser_simple_url", bookmarkRecord.mSimpleUrl);
                this.mDb.insert("browser_table", null, contentValues);
            }
            this.mDb.setTransactionSuccessful();
            try {
                this.mDb.endTransaction();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            try {
                this.mDb.endTransaction();
            } catch (SQLException endError) {
                endError.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                this.mDb.endTransaction();
            } catch (SQLException endError) {
                endError.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                this.mDb.endTransaction();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            throw th;
        }
    }

    /**
     * Rewrites only the descriptive columns and leaves click_date, click_times and priority alone,
     * so a bookmark keeps its ranking after its title or url changes.
     */
    private void updateRows(List<Integer> originalIds, HashMap<Integer, Integer> positions, Cursor cursor) {
        try {
            this.mDb.beginTransaction();
            for (Integer originalId : originalIds) {
                BookmarkRecord bookmarkRecord = new BookmarkRecord(cursor, positions.get(originalId).intValue());
                ContentValues contentValues = new ContentValues();
                contentValues.put("original_id", Integer.valueOf(bookmarkRecord.mOriginalId));
                contentValues.put("hashcode", Integer.valueOf(bookmarkRecord.mHashCode));
                contentValues.put("browser_title_name", bookmarkRecord.mTitle);
                contentValues.put("browser_pin_yin", bookmarkRecord.mPinYin);
                contentValues.put("browser_simple_pin_yin", bookmarkRecord.mSimplePinYin);
                contentValues.put("browser_full_url", bookmarkRecord.mFullUrl);
                contentValues.put("browser_simple_url", bookmarkRecord.mSimpleUrl);
                // changedIds holds only ids present in both maps, so a row with this original_id
                // already exists in the table.
                this.mDb.update("browser_table", contentValues, "original_id=" + bookmarkRecord.mOriginalId, null);
            }
            this.mDb.setTransactionSuccessful();
            try {
                this.mDb.endTransaction();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            try {
                this.mDb.endTransaction();
            } catch (SQLException endError) {
                endError.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                this.mDb.endTransaction();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            throw th;
        }
    }

    /**
     * Returns at most limit rows matching input, best ranked first, wrapped in a SearchCursor that
     * keeps the open cursor. Returns null when the query fails.
     */
    @Override
    public Cursor search(SearchQuery searchQuery, String input, int limit) {
        Cursor cursor = null;
        try {
            // The raw pattern is matched against the pinyin columns, and the formatted pattern
            // against the title and url columns, which BookmarkRecord stored after passing them
            // through the same sFormatter.
            String inputPattern = "%" + input + "%";
            String formattedPattern = "%" + BookmarkRecord.sFormatter.format(input) + "%";
            String sql;
            String[] args;
            // Input that is not all English searches only the title and url. All-English input
            // also tries pinyin: initials containing the input, or initials containing its first
            // letter while the full pinyin contains the input. For example, "bd" matches initials
            // containing "bd", or initials containing "b" together with full pinyin containing
            // "bd".
            if (!SearchTextFormatter.isAllEnglish(input)) {
                sql = "SELECT * FROM browser_table WHERE browser_title_name LIKE ? OR browser_simple_url LIKE ?";
                args = new String[]{formattedPattern, formattedPattern};
            } else {
                sql = "SELECT * FROM browser_table WHERE browser_simple_pin_yin LIKE ? OR (browser_simple_pin_yin LIKE ? AND browser_pin_yin LIKE ?) OR browser_title_name LIKE ? OR browser_simple_url LIKE ?";
                args = new String[]{inputPattern, "%" + input.substring(0, 1) + "%", inputPattern, formattedPattern, formattedPattern};
            }
            // Offset 0, with at most limit rows. Higher priority comes first and ties go to the
            // most recent click; rows never clicked have a NULL priority and sort last.
            cursor = this.mDb.rawQuery(sql + " ORDER BY priority DESC,click_date DESC LIMIT 0," + limit, args);
        } catch (SQLException e) {
            e.printStackTrace();
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (SQLException closeError) {
                    closeError.printStackTrace();
                } catch (IllegalStateException closeError) {
                    closeError.printStackTrace();
                }
            }
            cursor = null;
        }
        // null is returned only when the query threw SQLException.
        return cursor != null ? new SearchCursor(this.mContext, searchQuery, input, cursor) : null;
    }

    @Override
    public String getTableName() {
        // The base-class queries in loadHashes, getIdByClickKey and recordClick use this name, so
        // it must match the table created in createTable.
        return "browser_table";
    }
}
