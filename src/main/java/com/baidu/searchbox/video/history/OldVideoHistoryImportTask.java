/*
 * Background job that copies a list of server-sent JSON history entries into the local video
 * history table. For each object it reads the title and vid strings and builds a
 * VideoPlayHistoryItemInfo holding only those two fields. It then hands the item to
 * VideoPlayHistoryDBControl.insertRecord, which drops entries with an empty title and passes the
 * rest to a task that works by title.
 */
package com.baidu.searchbox.video.history;

import android.content.Context;

import com.baidu.android.common.logging.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class OldVideoHistoryImportTask implements Runnable {
    final OldVideoHistoryMigrator migrator;
    final ArrayList items;
    final Context context;

    OldVideoHistoryImportTask(OldVideoHistoryMigrator migrator, ArrayList list, Context context) {
        this.migrator = migrator;
        items = list;
        this.context  = context;
    }

    @Override
    public void run() {
            for(Iterator iterator = items.iterator(); iterator.hasNext();)
            {
                JSONObject jsonObject = (JSONObject)iterator.next();
                // getString throws JSONException when either key is missing, so only that entry is
                // skipped and the loop goes on with the next one.
                try
                {
                    String title = jsonObject.getString("title");
                    String vid = jsonObject.getString("vid");
                    VideoPlayHistoryItemInfo item = new VideoPlayHistoryItemInfo();
                    item.setVid(vid);
                    item.setTitle(title);
                    if (OldVideoHistoryMigrator.DEBUG)
                    {
                        Log.d("VideoOldHistoryDataListener", (new StringBuilder()).append("execute title : ").append(title).append(" vid : ").append(vid).toString());
                    }
                    VideoPlayHistoryDBControl.getInstance(context).insertRecord(item);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

    }
}
