/*
 * Applies the sample rates and the download list of a config reply in one DbTransaction. It sets
 * the sample column of each event id given, deletes the config rows missing from a non-empty
 * download list when hasDownloads is set, and then saves the version md5 to preferences. It
 * returns true without checking how many rows were touched.
 */
package com.baidu.ubc;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Stores the sample value of each event id, drops the config rows that a full download no
 * longer lists, and remembers the config version once all of it is written.
 */
class EventSampleUpdate extends BehaviorDbAdapter.DbTransaction {
    private final SparseArray<Integer> samples;
    private final String versionMd5;
    private final ArrayList<String> downloadIds;
    private final boolean hasDownloads;

    EventSampleUpdate(BehaviorDbAdapter adapter, SparseArray<Integer> samples, String versionMd5,
            ArrayList<String> downloadIds, boolean hasDownloads) {
        adapter.super();
        this.samples = samples;
        this.versionMd5 = versionMd5;
        this.downloadIds = downloadIds;
        this.hasDownloads = hasDownloads;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        // A null array skips this step. An id with no config row updates zero rows, without error.
        if (samples != null) {
            for (int i = 0; i < samples.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("sample", samples.valueAt(i));
                // SparseArray keys are int ids, turned into strings for the bound argument.
                db.update("config", values, "eventid = ?", new String[] {String.valueOf(samples.keyAt(i))});
            }
        }
        if (hasDownloads && downloadIds != null && downloadIds.size() > 0) {
            // The clause gets one ? per id. For example, ids ["23","45"] give eventid NOT IN
            // (?,?), so the ids are bound as arguments and not pasted into the SQL.
            StringBuilder where = new StringBuilder("eventid NOT IN (");
            for (int i = 0; i < downloadIds.size(); i++) {
                where.append(i > 0 ? ",?" : "?");
            }
            where.append(")");
            db.delete("config", where.toString(), downloadIds.toArray(new String[downloadIds.size()]));
        }
        // Written last, so the version is saved only after the row changes above were made in this
        // call.
        UbcPreferences.getInstance().putString("ubc_version_md5", versionMd5);
        return true;
    }
}
