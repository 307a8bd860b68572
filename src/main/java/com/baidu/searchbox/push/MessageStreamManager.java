/*
 * Exposes the unread state of stored push messages to observers. getObservable lazily creates one
 * shared GuardedObservable bound to this manager. The unread count and clear operations delegate
 * to BaiduMsgControl through the application context. release deletes the observers and drops the
 * observable, so a later getObservable builds a new one.
 */
package com.baidu.searchbox.push;

import android.content.Context;

import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.observer.ObservableProvider;
import com.baidu.searchbox.observer.UiThreadObservable;

public class MessageStreamManager implements ObservableProvider {
    private static boolean sEnabled = true;

    private Context mContext;
    private UiThreadObservable mStreamModel;

    public MessageStreamManager(Context context) {
        // Keeps the application context, so the manager does not hold on to whatever shorter-lived
        // context was passed in.
        mContext = context.getApplicationContext();
    }

    @Override
    public UiThreadObservable getObservable() {
        if (mStreamModel == null) {
            // Double-checked creation under a class-wide lock, so callers that race on first use
            // end up sharing one observable.
            synchronized (MessageStreamManager.class) {
                if (mStreamModel == null) {
                    mStreamModel = new GuardedObservable(this);
                }
            }
        }
        return mStreamModel;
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

    public int getUnreadCount() {
        // Counts the messages the store still reports as not displayed.
        return BaiduMsgControl.getInstance(mContext).getUnDisplayMsgCount();
    }

    public void clearUnread() {
        BaiduMsgControl.getInstance(mContext).markAllRead();
    }

    public void release() {
        // A null check lets release be called repeatedly, or before any observable exists.
        if (mStreamModel != null) {
            mStreamModel.deleteObservers();
            mStreamModel = null;
        }
    }
}
