package com.baidu.searchbox.push;

import android.content.Context;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImMsgReadControl;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.observer.ObservableProvider;
import com.baidu.searchbox.observer.UiThreadObservable;

/**
 * Process-wide singleton that supplies the unread count and change notifications for push
 * sessions.
 */
public final class PushSessionManager implements ObservableProvider {

    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile PushSessionManager instance;

    private UiThreadObservable observable;
    private Context mContext;

    private PushSessionManager() {
        mContext = SearchBoxApp.getAppContext();
    }

    public static PushSessionManager getInstance() {
        if (instance == null) {
            synchronized (PushSessionManager.class) {
                if (instance == null) {
                    instance = new PushSessionManager();
                }
            }
        }
        return instance;
    }

    @Override
    public UiThreadObservable getObservable() {
        if (observable == null) {
            // Lazily created under the class lock, so concurrent callers share one observable.
            synchronized (PushSessionManager.class) {
                if (observable == null) {
                    observable = new ThrottledObservable(this);
                }
            }
        }

        return observable;
    }
    /**
     * PushSessionManager获取未读消息数目
     * 若新消息提示已读，则返回0
     */
    public int getUnreadCount() {
        // Once the new-message tip is marked read, this reports 0 whatever the SDK count is.
        return ImMsgReadControl.getInstance(mContext).hasNewTipRead(mContext)
                    ? 0 : ImSdkManager.getInstance(SearchBoxApp.getAppContext()).getNewMsgCount();
    }

    /** The provider's {@link ObservableProvider} name for {@link #getUnreadCount()}. */
    @Override
    public int getNotifyType() {
        return getUnreadCount();
    }

    /** The provider's {@link ObservableProvider} name for {@link #clearUnread()}. */
    @Override
    public void clearNewTip() {
        clearUnread();
    }

    public void clearUnread() {
        ImMsgReadControl.getInstance(mContext).markAllRead();
    }
}
