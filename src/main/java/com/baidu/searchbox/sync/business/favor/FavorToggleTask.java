/*
 * Toggles whether a favorite is stored for the given key, off the UI thread, then reports the
 * outcome on the UI thread. doInBackground runs toggleFavor. It reads the current state from
 * FavorDao, then removes or adds the record, and logs a statistics event when from is set.
 * onPostExecute passes the resulting status to handleResult. handleResult shows a matching toast
 * and then notifies the optional callback.
 */
package com.baidu.searchbox.sync.business.favor;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.sync.business.favor.db.FavorCallback;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

final class FavorToggleTask extends AsyncTask<Void, Void, FavorUIOperator.OperatorStatus> {

    /**
     * When null or empty, the toggle still happens but no statistics event is sent.
     */
    final String from;
    /**
     * Passed as the second argument of every FavorDao call here, separate from favor.key, which
     * identifies the record.
     */
    final String key;
    final FavorModel favor;
    final FavorCallback<FavorUIOperator.OperatorStatus> callback;

    FavorToggleTask(FavorModel favor, String key, String from, FavorCallback<FavorUIOperator.OperatorStatus> callback) {

        this.favor = favor;
        this.key = key;
        this.from = from;
        this.callback = callback;
    }

    @Override
    protected FavorUIOperator.OperatorStatus doInBackground(Void... params) {
        return toggleFavor(params);
    }

    @Override
    protected void onPostExecute(FavorUIOperator.OperatorStatus status) {
        handleResult(status);
    }

    /**
     * 收藏或取消收藏
     */
    protected FavorUIOperator.OperatorStatus toggleFavor(Void... params) {

        FavorUIOperator.OperatorStatus status;

        // A null favor skips all database work and logging and just reports ERROR.
        if (this.favor == null) {
            status = FavorUIOperator.OperatorStatus.ERROR;
        } else {
            // Read before any change, so it decides both the direction of the toggle and the
            // event's type value.
            boolean favored = FavorDao.isFavoredForUid(this.favor.key, key);
            if (favored) {
                FavorDao.cancelFavorForLocalForUid(this.favor, key);
                status = FavorUIOperator.OperatorStatus.REMOVE_SUCCESS;
            } else {
                // 文件链接收藏返回失败，提示“收藏失败”
                status = FavorUIOperator.OperatorStatus.ADD_FAIL;

                // Because of short-circuiting, a file URL never reaches the database write and
                // keeps the ADD_FAIL default. ADD_FAIL also stays when addOrUpdateFavorForUid
                // returns false.
                if (!this.favor.isFileUrl() && FavorDao.addOrUpdateFavorForUid(this.favor, key)) {
                    status = FavorUIOperator.OperatorStatus.ADD_SUCCESS;
                }
            }

            if (!TextUtils.isEmpty(from)) {
                HashMap<String, String> map = new HashMap<>();
                // The value reflects the state before the toggle: a previously favored item yields
                // "0", meaning a removal, and otherwise "1".
                map.put("type", favored ? "0" : "1");
                map.put("from", from);
                map.put("session_id", SessionManager.getInstance().getSessionTimestamp());
                map.put("click_id", SessionManager.getInstance().getSessionToken());
                UbcStatistics.onEvent("209", map);
            }

        }

        return status;
    }


    protected void handleResult(FavorUIOperator.OperatorStatus status) {

        super.onPostExecute(status);
        Context context = SearchBoxApp.getAppContext();

        // ADD_FAIL and ERROR show the same failure text. The user cannot tell a rejected add from
        // a missing favor.
        switch (status) {
            case ADD_SUCCESS:
                Utility.showSingleToast(context, context.getString(R.string.feed_save_success));
                break;
            case ADD_FAIL:
                Utility.showSingleToast(context, context.getString(R.string.feed_save_fail));
                break;
            case REMOVE_SUCCESS:
                Utility.showSingleToast(context, context.getString(R.string.feed_cancel_save));
                break;
            case ERROR:
                Utility.showSingleToast(context, context.getString(R.string.feed_save_fail));
                break;
        }

        // Runs after the toast, on the UI thread. The callback sees the same status that chose the
        // message.
        if (callback != null) {
            callback.onResult(status);
        }
    }

}
