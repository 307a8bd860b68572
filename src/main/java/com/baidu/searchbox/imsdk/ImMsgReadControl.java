/*
 * Keeps three IM read flags in one private preferences file: a general flag, one for the
 * message-entrance item and one for the new-message tip. The getters report read whenever no
 * account is logged in, and they default to read when a key is unset. As a result, only a
 * logged-in user with a stored false sees unread. markAllRead sets all three flags to read and
 * notifies the push-session observable; updateReadState writes them and notifies only for a
 * logged-in user.
 */
package com.baidu.searchbox.imsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.observer.UiThreadObservable;
import com.baidu.searchbox.push.PushSessionManager;

/**
 * control im msg read state
 */
public final class ImMsgReadControl {

    private static ImMsgReadControl instance;
    private Context mContext;
    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    /**
     * Lazily creates the single instance. The context passed on the first call supplies the
     * application context, and contexts passed later are ignored.
     */
    public static ImMsgReadControl getInstance(Context context) {
        if (instance == null) {
            synchronized (ImMsgReadControl.class) {
                if (instance == null) {
                    instance = new ImMsgReadControl(context);
                }
            }
        }
        return instance;
    }

    private ImMsgReadControl(Context context) {
        // The application context is kept so the long-lived singleton does not hold an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Each flag is written as the negation of readAll, so true stores unread and false stores read
     * in all three keys. Nothing is written or notified while logged out.
     */
    public void updateReadState(boolean readAll) {
        boolean isLogin = AccountManager2.getInstance(mContext).isLogin();
        if (isLogin) {
            setHasRead(mContext, !readAll);
            setItemHasRead(mContext, !readAll);
            setNewTipRead(mContext, !readAll);
            PushSessionManager.getInstance().getObservable().notifyObservers();
        }
    }

    public void setHasRead(Context context, boolean hasRead) {
        if (DEBUG) {
            Log.w("News", "immsgcontrol.setHasRead()=" + hasRead);
        }
        SharedPreferences sp = context.getSharedPreferences(
            "preference_im_msg_read", 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("key_read_wo_im_observable", hasRead);
        // commit writes synchronously, so a read right after this call sees the new value.
        edit.commit();
    }

    public boolean hasRead(Context context) {
        boolean isLogin = AccountManager2.getInstance(context).isLogin();
        if (!isLogin) {
            if (DEBUG) {
                Log.w("News", "immsgcontrol.hasRead()=true");
            }
            return true;
        }

        SharedPreferences sp = mContext.getSharedPreferences(
            "preference_im_msg_read", 0);
        // An unset key counts as read, so no unread marker appears before anything has been
        // stored.
        boolean hasRead = sp.getBoolean("key_read_wo_im_observable", true);
        if (DEBUG) {
            Log.w("News", "immsgcontrol.hasRead()=" + hasRead);
        }
        return hasRead;
    }

    // mark all msgs read for user login out, or other case
    public void markAllRead() {
        setHasRead(mContext, true);
        setItemHasRead(mContext, true);
        setNewTipRead(mContext, true);
        // notify observers of the read state change
        UiThreadObservable observable = PushSessionManager.getInstance().getObservable();
        // Observers are notified only when the session manager has an observable.
        if (observable != null) {
            observable.notifyObservers();
        }
    }

    /**
     * Private: callers change this flag only through markAllRead or updateReadState.
     */
    private void setItemHasRead(Context context, boolean hasRead) {
        if (DEBUG) {
            Log.w("News", "immsgcontrol.setItemHasRead()=" + hasRead);
        }
        SharedPreferences sp = context.getSharedPreferences(
            "preference_im_msg_read", 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("key_read_mymsg_im_entrance", hasRead);
        edit.commit();
    }

    public boolean hasItemRead(Context context) {
        boolean isLogin = AccountManager2.getInstance(context).isLogin();
        // Logged-out users always see the entrance item as read.
        if (!isLogin) {
            if (DEBUG) {
                Log.w("News", "immsgcontrol.setItemHasRead()=true");
            }
            return true;
        }
        SharedPreferences sp = context.getSharedPreferences(
            "preference_im_msg_read", 0);
        boolean hasRead = sp.getBoolean("key_read_mymsg_im_entrance", true);
        if (DEBUG) {
            Log.w("News", "immsgcontrol.setItemHasRead()=" + hasRead);
        }
        return hasRead;
    }

    /**
     * whether the new tip of the im item has been read
     */
    public boolean hasNewTipRead(Context context) {
        boolean isLogin = AccountManager2.getInstance(context).isLogin();
        if (!isLogin) {
            return true;
        }

        SharedPreferences sp = context.getSharedPreferences(
            "preference_im_msg_read", 0);
        // Defaults to read when unset, like the other two flags.
        return sp.getBoolean("key_read_im_new_tip", true);
    }

    /**
     * set the read state of the new tip for the im item
     */
    public void setNewTipRead(Context context, boolean hasRead) {
        SharedPreferences sp = context.getSharedPreferences(
            "preference_im_msg_read", 0);
        SharedPreferences.Editor edit = sp.edit();
        // Stores the flag that hasNewTipRead returns; commit is synchronous.
        edit.putBoolean("key_read_im_new_tip", hasRead);
        edit.commit();
    }
}
