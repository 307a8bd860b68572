/*
 * Inserts one AggregateInfo as a site_aggregate row holding its type, title, icon URL and show
 * switch, and logs the finish time when DEBUG is on.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.SiteAggregateControl.SiteAggregateColumn;
import com.baidu.searchbox.subscribes.AggregateInfo;

class InsertSiteAggregateTransaction extends DbTransaction {
    final SiteAggregateControl siteControl;
    final AggregateInfo site;

    InsertSiteAggregateTransaction(SiteAggregateControl siteControl, AggregateInfo site) {
        this.siteControl = siteControl;
        this.site = site;
    }

    /**
     * Column names come from the SiteAggregateColumn enum constant names, so renaming a constant
     * renames the column written.
     */
    @Override protected boolean performTransaction(SQLiteDatabase db) {
        String typeStr = SiteAggregateColumn.type.name();
        String titleStr = SiteAggregateColumn.title.name();
        String iconUrlStr = SiteAggregateColumn.iconUrl.name();
        String showSwitchStr = SiteAggregateColumn.showSwitch.name();
        try {
            ContentValues values = new ContentValues();
            values.put(typeStr, site.mType);
            values.put(titleStr, site.mTitle);
            values.put(iconUrlStr, site.mIconUrl);
            values.put(showSwitchStr, site.classShow);
            // The row id from insert is not checked, so true comes back once insert returns. False
            // comes only from a thrown SQLException, and any other exception leaves the method.
            db.insert("site_aggregate", null, values);
            if (SiteAggregateControl.DEBUG) {
                Log.d("SiteAggregateControl", "insertSiteAggregate end at:" + System.currentTimeMillis());
            }
            return true;
        } catch (SQLException e) {
            if (SiteAggregateControl.DEBUG) {
                Log.e("SiteAggregateControl", "insertSiteAggregate e:" + e);
            }
            return false;
        }
    }
}
