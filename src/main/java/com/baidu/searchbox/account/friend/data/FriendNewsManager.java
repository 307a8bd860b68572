package com.baidu.searchbox.account.friend.data;

import android.content.Context;
import android.util.Log;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.observer.ContextToggle;
import com.baidu.searchbox.observer.ObservableProvider;
import com.baidu.searchbox.observer.UiThreadObservable;
import com.baidu.searchbox.util.PreferenceUtils;

/**
 * Keeps the read state of the fans and friends badges in preferences and tells observers when it
 * changes. A logged-out user always counts as having read everything, so no badge shows.
 */
public class FriendNewsManager implements ObservableProvider, ContextToggle {

    private volatile static FriendNewsManager instance = null;

    private FriendNewsManager() {
    }

    private UiThreadObservable observable;
    private Context mContext = SearchBoxApp.getAppContext();
    private BoxAccountManager mBoxAccountManager = AccountManager2.
            getBoxAccountManager(mContext);

    /**
     * Double-checked lazy singleton. The volatile field lets other threads see only a fully built
     * instance.
     */
    public static FriendNewsManager getInstance() {
        if (instance == null) {
            synchronized (FriendNewsManager.class) {
                if (instance == null) {
                    instance = new FriendNewsManager();
                }
            }
        }
        return instance;
    }

    @Override
    public UiThreadObservable getObservable() {
        // Created on first request; later calls return the same instance.
        if (observable == null) {
            synchronized (FriendNewsManager.class) {
                if (observable == null) {
                    observable = new GuardedObservable(this);
                }
            }
        }
        return observable;
    }

    @Override
    public int getNotifyType() {
        // Here the notify type is the new-fans count held by FriendCountPrefs.
        return FriendCountPrefs.getNewFansNum();
    }

    /** The number of new fans not seen yet. */
    public int getNewCount() {
        return FriendCountPrefs.getNewFansNum();
    }

    public void clearAll() {
        markAllRead();
    }

    @Override
    public boolean isEnabled(Context context) {
        if (!mBoxAccountManager.isLogin()) {
            return true;
        }

        // Defaults to false, so a logged-in user who has never opened the fans entry sees it as
        // unread. The other two flags default to true.
        boolean enabled = PreferenceUtils.getBoolean("key_person_myfans_clickonce", false);
        if (DEBUG) {
            Log.d("News", "myfans.hasRead()=" + enabled);
        }
        return enabled;
    }

    @Override
    public void setEnabled(Context context, boolean isRead) {
        if (DEBUG) {
            Log.d("News", "myfans.setHasRead()=" + isRead);
        }
        PreferenceUtils.setBoolean("key_person_myfans_clickonce", isRead);
    }

    public boolean hasReadMyFriend(Context context) {
        if (!mBoxAccountManager.isLogin()) {
            return true;
        }
        // Defaults to true, unlike key_person_myfans_clickonce.
        boolean read = PreferenceUtils.getBoolean("key_person_myfans_header_clickonce", true);
        if (DEBUG) {
            Log.d("News", "myfans.hasMyFriendRead()=" + read);
        }

        return read;
    }

    public void setMyFriendRead(Context context, boolean isRead) {
        if (DEBUG) {
            Log.d("News", "myfans.hasMyFriendRead()=" + isRead);
        }
        PreferenceUtils.setBoolean("key_person_myfans_header_clickonce", isRead);
    }

    public void setFriendFansRead(Context context, boolean isRead) {
        if (DEBUG)
            Log.d("News", "myfans.setmyfansread" + isRead);
        PreferenceUtils.setBoolean("key_friend_myfans_clickonce", isRead);
    }

    public boolean hasReadFriendFans(Context context) {
        if (!mBoxAccountManager.isLogin()) {
            return true;
        }
        boolean read = PreferenceUtils.getBoolean("key_friend_myfans_clickonce", true);
        if (DEBUG) {
            Log.d("News", "myfans.hasMyFansRead" + read);
        }

        return read;
    }

    /**
     * Sets the fans flag and the my-friend flag but leaves key_friend_myfans_clickonce as it is.
     * markAllRead sets all three.
     */
    public void markFansAndFriendRead() {
        setEnabled(mContext, true);
        setMyFriendRead(mContext, true);
        // Observers are notified after the preferences are written, so they read the new state.
        UiThreadObservable o = getObservable();
        if (null != o) {
            o.notifyObservers();
        }
    }

    public void markAllRead() {
        setEnabled(mContext, true);
        setMyFriendRead(mContext, true);
        setFriendFansRead(mContext, true);
        UiThreadObservable o = getObservable();
        if (null != o) {
            o.notifyObservers();
        }
    }

    /** The provider's {@link com.baidu.searchbox.observer.ObservableProvider} name for {@link #clearAll()}. */
    @Override
    public void clearNewTip() {
        clearAll();
    }
}
