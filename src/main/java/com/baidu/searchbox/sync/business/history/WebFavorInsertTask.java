/*
 * Runnable that parses a favor JSON string into a FavorModel, converts it to a visit-history model
 * and inserts it through the provider on the executor thread.
 */
package com.baidu.searchbox.sync.business.history;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.business.history.db.VisitHistoryProvider;
import com.baidu.searchbox.sync.business.history.model.VisitHistoryContentValues;
import com.baidu.searchbox.sync.business.history.model.VisitHistoryModel;

import org.json.JSONException;
import org.json.JSONObject;

class WebFavorInsertTask implements Runnable {

    final VisitHistoryManager manager;
    final String json;
    
    WebFavorInsertTask(VisitHistoryManager manager, String json) {
        this.manager = manager;
        this.json = json;
    }

    @Override
    public void run() {
        if (this.json != null) {
            try {
                // new JSONObject throws JSONException for text that is not a JSON object, which
                // lands in the catch below.
                JSONObject jsObject = new JSONObject(json);
                FavorModel favorModel = FavorModel.fromJsonObject(jsObject);
                // Entries missing either a key or a URL are skipped without logging.
                if (!TextUtils.isEmpty(favorModel.key) && !TextUtils.isEmpty(favorModel.url)) {
                    VisitHistoryModel historyModel = new VisitHistoryModel(favorModel);
                    ContentValues values = VisitHistoryContentValues.toContentValues(historyModel);
                    manager.mContentResolver.insert(VisitHistoryProvider.ALL_URI, values);
                }
            } catch (JSONException e) {
                if (VisitHistoryManager.DEBUG) {
                    Log.w("VisitHistoryManager", "web favor json parse error", e);
                }
            }
        }
    }
}
