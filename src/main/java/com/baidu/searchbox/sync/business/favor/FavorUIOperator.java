/*
 * Provides the favorite actions behind the UI. toggleFavor and addFavor write through FavorDao for
 * a given uid and show a toast for the outcome. The async variants pass the same job to
 * FavorToggleTask. Toasts after a write are posted through Utility.runOnUiThread with a
 * ToastRunnable, while the null-item case calls showSingleToast directly.
 */
package com.baidu.searchbox.sync.business.favor;

import android.content.Context;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.sync.business.favor.db.FavorCallback;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.util.Utility;

public class FavorUIOperator {

    /**
     * Outcome of a favor action; ERROR comes only from a null item.
     */
    public enum OperatorStatus {
        ADD_SUCCESS,
        ADD_FAIL,
        REMOVE_SUCCESS,
        REMOVE_FAIL,
        ERROR
    }

    public static void toggleFavorFromBrowser(Context context, FavorModel item, String uid) {
        // Fixes the source to browser.
        toggleFavorWithSource(context, item, uid, "browser");
    }

    public static void toggleFavorWithSource(Context context, FavorModel item, String uid, String source) {
        toggleFavorAsync(context, item, uid, source, null);
    }

    public static void toggleFavorAsync(Context context, FavorModel item, String uid, String source, FavorCallback callback) {
        // The status is not returned here; the callback, which is null on the shorter overloads,
        // is handed to the task.
        new FavorToggleTask(item, uid, source, callback).execute(new Void[0]);
    }

    /**
     * 沿用数据库中已有的分类，为当前用户切换收藏状态
     *
     * @param item
     * @return 切换后是否处于收藏状态
     */
    public static boolean saveFavor(FavorModel item) {
        FavorModel tempDbFavor = FavorDao.queryFavor(item.key);
        // Keeps the stored category for a known key, so the toggle does not replace it with the
        // item's own.
        if (tempDbFavor != null) {
            item.category = tempDbFavor.category;
        }
        toggleFavor(AppContextHolder.getAppContext(), item,
                AccountUidProvider.getUid(AppRuntime.getAppContext()));
        // Answers from FavorDao.isFavored after the toggle rather than from the returned status.
        return FavorDao.isFavored(item.key);
    }

    /**
     * 收藏或取消收藏，并根据操作返回相应提示
     *
     * @param item
     *          收藏对象
     * @param uid
     *          用户id
     */
    public static OperatorStatus toggleFavor(Context context, FavorModel item, String uid) {
        OperatorStatus operatorStatus = OperatorStatus.ERROR;
        // A null item shows the failure toast and returns ERROR without touching the database.
        if (item == null) {
            Utility.showSingleToast(context, context.getString(R.string.feed_save_fail));
            return operatorStatus;
        }

        // An existing favor for this uid means remove, and that path reports REMOVE_SUCCESS
        // without checking a result. An add reports ADD_FAIL when addOrUpdateFavorForUid returns
        // false.
        if (FavorDao.isFavoredForUid(item.key, uid)) {
            FavorDao.cancelFavorForLocalForUid(item, uid);
            showToast(context, context.getString(R.string.feed_cancel_save));
            operatorStatus = OperatorStatus.REMOVE_SUCCESS;
        } else {
            boolean isSuccess = FavorDao.addOrUpdateFavorForUid(item, uid);
            if (isSuccess) {
                showToast(context, context.getString(R.string.feed_save_success));
                operatorStatus = OperatorStatus.ADD_SUCCESS;
            } else {
                showToast(context, context.getString(R.string.feed_save_fail));
                operatorStatus = OperatorStatus.ADD_FAIL;
            }
        }
        return operatorStatus;
    }

    /**
     * Saves the page to the user's favorites unless it is there already, with the same toasts as
     * toggleFavor; unlike a toggle, it never removes a favor.
     */
    public static OperatorStatus addFavor(Context context, FavorModel item, String uid) {
        if (item == null) {
            Utility.showSingleToast(context, context.getString(R.string.feed_save_fail));
            return OperatorStatus.ERROR;
        }
        // Short-circuits: an existing favor skips the write and still counts as ADD_SUCCESS.
        if (FavorDao.isFavoredForUid(item.key, uid) || FavorDao.addOrUpdateFavorForUid(item, uid)) {
            showToast(context, context.getString(R.string.feed_save_success));
            return OperatorStatus.ADD_SUCCESS;
        }
        showToast(context, context.getString(R.string.feed_save_fail));
        return OperatorStatus.ADD_FAIL;
    }

    private static void showToast(Context context, String toastText) {
        Utility.runOnUiThread(new ToastRunnable(context, toastText));
    }
}
