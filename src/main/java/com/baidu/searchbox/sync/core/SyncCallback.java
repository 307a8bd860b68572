package com.baidu.searchbox.sync.core;

import android.os.Handler;
import android.os.Looper;

/**
 * 同步任务结束的回调类
 */
public abstract class SyncCallback {

    /**
     * Created only when postToMainThread is true. Otherwise it stays null and is never used.
     */
    private Handler mHandler; // 主线程中获得的handler
    private boolean postToMainThread; // 是否分发至主线程执行

    /**
     * Constructor.
     *
     * @param postToMainThread true则回调将会post到主线程执行
     */
    public SyncCallback(final boolean postToMainThread) {
        this.postToMainThread = postToMainThread;
        if (this.postToMainThread) {
            // The main looper is available from any thread, so a callback can be built off the
            // main thread.
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Constructor.
     * <p/>
     * 默认分发至主线程
     */
    public SyncCallback() {
        // By default, results are posted to the main thread.
        this(true);
    }

    /**
     * 同步任务返回结果回调
     *
     * @param type 同步任务的业务类型
     * @param action 同步任务的消息类型
     * @param result 同步任务结果，true为成功；false为失败
     */
    void notifyResult(final SyncType type, final String action, final boolean result) {
        // When posted, onResult runs later on the main thread, after this call returns. Otherwise
        // it runs at once on the thread that ran the sync.
        if (postToMainThread) {
            mHandler.post(new BooleanNotifier(this, type, action, result));
        } else {
            onResult(type, action, result);
        }
    }

    /**
     * 同步任务发生异常时回调
     *
     * @param type 同步任务的业务类型
     * @param action 同步任务的消息类型
     * @param e 同步任务发生的异常类
     */
    void notifyException(final SyncType type, final String action, final Exception e) {
        // Same rule as notifyResult, applied to exceptions.
        if (postToMainThread) {
            mHandler.post(new ExceptionNotifier(this, type, action, e));
        } else {
            onException(type, action, e);
        }
    }

    /**
     * 同步任务发生错误时回调
     *
     * @param type 同步任务的业务类型
     * @param action 同步任务的消息类型
     * @param code 同步任务返回的错误码
     * @param info 详细的错误描述
     */
    void notifyError(final SyncType type, final String action, final int code, final String info) {
        // Same rule as notifyResult, applied to server errors.
        if (postToMainThread) {
            mHandler.post(new ErrorNotifier(this, type, action, code, info));
        } else {
            onError(type, action, code, info);
        }
    }

    /**
     * 同步任务返回结果回调
     *
     * @param type 同步任务的业务类型
     * @param action 同步任务的消息类型
     * @param result 同步任务结果，true为成功；false为失败
     */
    public abstract void onResult(SyncType type, String action, boolean result);

    /**
     * 同步任务发生异常时回调
     *
     * @param type 同步任务的业务类型
     * @param action 同步任务的消息类型
     * @param e 同步任务发生的异常类
     */
    public abstract void onException(SyncType type, String action, Exception e);

    /**
     * 同步任务发生错误时回调
     *
     * @param type 同步任务的业务类型
     * @param action 同步任务的消息类型
     * @param code 同步任务返回的错误码
     * @param info 详细的错误描述
     */
    public abstract void onError(SyncType type, String action, int code, String info);

}
