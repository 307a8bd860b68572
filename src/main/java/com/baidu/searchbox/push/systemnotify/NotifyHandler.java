/*
 * Generic base for handlers that parse a fetched message into a NotifyHolder subtype, dispatch it
 * and report it; subclasses supply all three steps.
 */
package com.baidu.searchbox.push.systemnotify;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.push.systemnotify.message.NotifyHolder;
import com.baidu.searchbox.util.Utility;

import org.json.JSONObject;

public abstract class NotifyHandler<T extends NotifyHolder> {

    protected static final boolean DEBUG = AppRuntime.DEBUG;

    public abstract void dispatch(T t);

    protected abstract T parseMessage(String messageId, int cateId, JSONObject jsonObject, long paId, int displayType, int listType);

    protected abstract void report(T t);

    /**
     * Posts ToastFailureTask to the UI thread, so it can be called from any thread.
     */
    protected void showFailureToast() {
        Utility.runOnUiThread(new ToastFailureTask(this));
    }
}
