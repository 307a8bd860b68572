/*
 * Keeps the state of resource (so) updates in PrefsStore. It uses a boolean "need update" flag and
 * an integer status where 1 means downloading, 2 failed and 3 succeeded; the status reads as 0
 * before anything is written. Every setter logs first and writes only when the context is
 * non-null, and the readers return false for a null context. refreshInterface does not depend on
 * the stored state; it posts message 1543 through MessageDispatcher.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.content.Context;
import android.os.Message;

import com.baidu.voicesearch.middleware.message.MessageDispatcher;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

/**
 * 用于判断SO是否需要下载的接口
 */
public class UpdateInterfaceUtils {
    private static final String TAG = "UpdateInterfaceUtils";

    /**
     * 是否需要更新so，返回true or false
     */
    public static boolean isUpdateNeeded(Context context) {
        boolean needUpdate = false;

        if (null != context) {
            // Defaults to false, so no update is needed until setNeedUpdateRes has run.
            needUpdate = PrefsStore.getBoolean(context, "mms_need_update_res", false);
            AppLogger.v(TAG, "needUpdate = " + needUpdate);
        }

    	return needUpdate;
    }

    /**
     * 获取so是否下载失败,
     */
    public static boolean isUpdateFailed(Context context) {
        boolean isUpdateFailed = false;

        if (null != context) {
            int resStatus = PrefsStore.getInt(context, "mms_update_status", 0);
            // Only status 2 counts as failed. Statuses 0, 1 and 3 all return false.
            if (resStatus == 2) {
                isUpdateFailed = true;
            }
            AppLogger.v(TAG, "isUpdateFail = " + isUpdateFailed);
        }

    	return isUpdateFailed;
    }

    /**
     * so更新失败调用
     */
    public static void setUpdateFailed(Context context) {
        // The log line is written even for a null context, so it does not prove that the status
        // was stored.
        AppLogger.v(TAG, "setUpdateFail");

        if (null != context) {
            PrefsStore.putValue(context, "mms_update_status", 2);
        }
    }

    /**
     * so更新成功调用
     */
    public static void setUpdateSucceeded(Context context) {
        AppLogger.v(TAG, "setUpdateSucc");

        if (null != context) {
            PrefsStore.putValue(context, "mms_update_status", 3);
        }
    }

    /**
     * so即将更新
     */
    public static void setUpdateDownloading(Context context) {
        AppLogger.v(TAG, "setUpdateDownloading");

        if (null != context) {
            PrefsStore.putValue(context, "mms_update_status", 1);
        }
    }

    /**
     * so需要更新
     */
    public static void setNeedUpdateRes(Context context) {
    	AppLogger.v(TAG, "setNeedUpdateRes");

    	if (null != context) {
            PrefsStore.putValue(context, "mms_need_update_res", true);
        }
    }

    /**
     * so不需要更新
     */
    public static void setNoNeedUpdateRes(Context context) {
    	AppLogger.v(TAG, "setDoNotNeedUpdateRes");

    	if (null != context) {
            PrefsStore.putValue(context, "mms_need_update_res", false);
        }
    }

    /**
     * Tells the mic buttons and panels to reload their skin (message 1543), after new templates
     * were built or when the ones on disk stay.
     */
    public static void refreshInterface(Context context) {
        AppLogger.v(TAG, "refreshInterface");
        // The context argument is not used; the message carries only its what code.
        Message message = Message.obtain();
        message.what = 1543;
        MessageDispatcher.getInstance().dispatch(message);
    }
}
