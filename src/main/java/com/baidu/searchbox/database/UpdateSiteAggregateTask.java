/*
 * Copies one AggregateInfo's title, icon URL and show switch onto the site_aggregate row whose
 * type column matches its mType. This runs as a DbTransaction step that returns false when SQLite
 * throws.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.subscribes.AggregateInfo;

class UpdateSiteAggregateTask extends DbTransaction {
    final SiteAggregateControl siteControl;
    final AggregateInfo subscribe;

    UpdateSiteAggregateTask(SiteAggregateControl control, AggregateInfo subscribe) {
        this.siteControl = control;
        this.subscribe = subscribe;
    }

    @Override // com.baidu.searchbox.database.DbTransaction
    protected boolean performTransaction(SQLiteDatabase db) {
        boolean success = true;
        // Column names come from the enum constants' names, so renaming a constant renames the
        // column this code writes.
        String type = SiteAggregateControl.SiteAggregateColumn.type.name();
        String title = SiteAggregateControl.SiteAggregateColumn.title.name();
        String iconUrl = SiteAggregateControl.SiteAggregateColumn.iconUrl.name();
        String showSwitch = SiteAggregateControl.SiteAggregateColumn.showSwitch.name();
        try {
            ContentValues values = new ContentValues();
            values.put(title, this.subscribe.mTitle);
            values.put(iconUrl, this.subscribe.mIconUrl);
            // The type column is only the match key; it is not among the updated values.
            values.put(showSwitch, Integer.valueOf(this.subscribe.classShow));
            // mType is bound as text through String.valueOf. An SQLException becomes a false
            // return, which runInTransaction treats as no commit.
            db.update("site_aggregate", values, SiteAggregateControl.SiteAggregateColumn.type.name() + " = ? ", new String[]{String.valueOf(this.subscribe.mType)});
            if (SiteAggregateControl.DEBUG) {
                Log.d("SiteAggregateControl", "updateSiteAggregate end at:" + System.currentTimeMillis());
            }
        } catch (SQLException e) {
            if (SiteAggregateControl.DEBUG) {
                Log.e("SiteAggregateControl", "updateSiteAggregate e:" + e);
            }
            success = false;
        }
        return success;
    }
}
