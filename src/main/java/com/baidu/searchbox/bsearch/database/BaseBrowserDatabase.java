package com.baidu.searchbox.bsearch.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.search.source.SearchQuery;

import java.util.HashMap;
import java.util.List;

public abstract class BaseBrowserDatabase {
    protected SQLiteDatabase mDb = null;
    protected Context mContext = null;

    public abstract void createTable();

    public abstract boolean syncBookmarks();

    public abstract Cursor search(SearchQuery searchQuery, String input, int limit);

    public abstract String getTableName();

    /**
     * Compares two id-to-hash maps. Ids only in {@code first} go to {@code onlyInFirst}, ids only
     * in {@code second} go to {@code onlyInSecond}, ids present in both with different hashes go
     * to {@code changed}. Entries of the larger map are removed while comparing.
     */
    protected void computeDiff(HashMap<Integer, Integer> first, HashMap<Integer, Integer> second, List<Integer> onlyInFirst, List<Integer> onlyInSecond, List<Integer> changed) {
        // Iterate the smaller map and remove matches from the larger one. The two output lists
        // swap along with the maps, so ids found only in the caller's first map still land in
        // onlyInFirst. changed needs no swap because a hash mismatch is symmetric.
        if (first.size() > second.size()) {
            HashMap<Integer, Integer> swapMap = first;
            first = second;
            second = swapMap;
            List<Integer> swapList = onlyInSecond;
            onlyInSecond = onlyInFirst;
            onlyInFirst = swapList;
        }
        for (Integer id : first.keySet()) {
            if (!second.containsKey(id)) {
                onlyInFirst.add(id);
                continue;
            } else if (!first.get(id).equals(second.get(id))) {
                changed.add(id);
            }
            // After the loop, second holds only unmatched ids, so the second loop copies them
            // without checks. The caller's larger map is left holding just those ids.
            second.remove(id);
        }
        for (Integer id : second.keySet()) {
            onlyInSecond.add(id);
        }
    }

    /**
     * Maps original_id to hashcode for every row of the table. Returns an empty map when the table
     * is empty or the query fails. If an original_id repeats, the last row read wins.
     */
    protected HashMap<Integer, Integer> loadHashes() {
        Cursor cursor = null;
        HashMap<Integer, Integer> hashes = new HashMap<>();
        try {
            this.mDb.beginTransaction();
            cursor = this.mDb.rawQuery("SELECT original_id,hashcode FROM '" + getTableName() + "'", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int originalIdIndex = cursor.getColumnIndex("original_id");
                int hashIndex = cursor.getColumnIndex("hashcode");
                do {
                    hashes.put(Integer.valueOf(cursor.getInt(originalIdIndex)), Integer.valueOf(cursor.getInt(hashIndex)));
                } while (cursor.moveToNext());
            }
            this.mDb.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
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
            try {
                this.mDb.endTransaction();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return hashes;
    }

    /**
     * Returns the id of the first row whose click_key_hashcode equals clickKey.hashCode(), or
     * defaultId when nothing matches or the query fails. recordClick stores that same hash as
     * text, so equal strings find the same row.
     */
    public int getIdByClickKey(String clickKey, int defaultId) {
        Cursor cursor = null;
        try {
            this.mDb.beginTransaction();
            cursor = this.mDb.rawQuery("SELECT id FROM '" + getTableName() + "' WHERE " + "click_key_hashcode" + " = " + clickKey.hashCode(), null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                defaultId = cursor.getInt(0);
            }
            this.mDb.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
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
            try {
                this.mDb.endTransaction();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return defaultId;
    }

    /**
     * Records a click on row rowId and re-ranks the other rows, all in one transaction. If that row
     * is missing, or any statement throws SQLException, nothing is committed.
     */
    public void recordClick(String clickKey, int rowId) {
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        Cursor cursor = null;
        try {
            this.mDb.beginTransaction();
            cursor = this.mDb.rawQuery("SELECT id,click_date,click_times,priority,click_key_hashcode FROM '" + getTableName() + "' WHERE " + "id" + " = " + rowId, null);
            if (cursor == null || cursor.getCount() <= 0) {
                return;
            }
            cursor.moveToFirst();
            long clickTimes = cursor.getLong(cursor.getColumnIndex("click_times"));
            cursor.getLong(cursor.getColumnIndex("click_date"));
            long newClickTimes = clickTimes + 1;
            // click_times is capped at 1000, so the decay formula below can give at most 86400 *
            // 1000.
            if (newClickTimes > 1000) {
                newClickTimes = 1000;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("click_date", Long.valueOf(currentTimeMillis));
            contentValues.put("click_times", Long.valueOf(newClickTimes));
            // 86400000 is 86400 * 1000, the largest value the decay formula can give, so the row
            // just clicked ranks at least as high as any other row.
            contentValues.put("priority", Long.valueOf(86400000L));
            contentValues.put("click_key_hashcode", String.valueOf(clickKey.hashCode()));
            this.mDb.update(getTableName(), contentValues, "id=" + rowId, null);
            try {
                cursor.close();
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Cleared so the finally block does not close this cursor a second time if the next
            // query throws.
            cursor = null;
            // Rows at priority 0 are never selected here again, so they stay at 0 until clicked.
            // The clicked row was just given a positive priority and is skipped inside the loop.
            cursor = this.mDb.rawQuery("SELECT id,click_date,click_times,priority,click_key_hashcode FROM '" + getTableName() + "' WHERE priority > " + 0, null);
            if (cursor == null || cursor.getCount() <= 0) {
                return;
            }
            cursor.moveToFirst();
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                if (id != rowId) {
                    long rowClickTimes = cursor.getLong(cursor.getColumnIndex("click_times"));
                    long clickDate = cursor.getLong(cursor.getColumnIndex("click_date"));
                    // one day of priority per click, decaying by one per second since the last click
                    long priority = (86400 * rowClickTimes) - ((currentTimeMillis - clickDate) * 1L);
                    // Example: 3 clicks, the last one 2 days ago, gives 86400 * 3 - 172800 =
                    // 86400. A row idle for longer than click_times days would go negative and is
                    // floored at 0.
                    if (priority < 0) {
                        priority = 0;
                    }
                    ContentValues priorityValues = new ContentValues();
                    priorityValues.put("priority", Long.valueOf(priority));
                    this.mDb.update(getTableName(), priorityValues, "id=" + id, null);
                }
            } while (cursor.moveToNext());
            this.mDb.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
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
            try {
                this.mDb.endTransaction();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
