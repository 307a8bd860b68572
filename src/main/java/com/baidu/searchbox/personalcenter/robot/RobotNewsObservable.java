package com.baidu.searchbox.personalcenter.robot;

import com.baidu.searchbox.observer.UiThreadObservable;
import com.baidu.searchbox.util.PreferenceUtils;

/**
 * The robot assistant's unread news for the personal center's red dot. Opening the robot, from
 * its notification or by invoking it, and logging out clear the unread count; observers hear of
 * each change on the main thread.
 */
public final class RobotNewsObservable {

    /** Preference that keeps the unread count across launches. */
    private static final String PREF_UNREAD_COUNT = "robot_news_unread_count";

    private static RobotNewsObservable sInstance;

    private final UiThreadObservable mObservable = new UiThreadObservable() {
    };

    private RobotNewsObservable() {
    }

    public static synchronized RobotNewsObservable getInstance() {
        if (sInstance == null) {
            sInstance = new RobotNewsObservable();
        }
        return sInstance;
    }

    /** Drops the instance and its observers; the next getInstance starts afresh. */
    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.mObservable.deleteObservers();
            sInstance = null;
        }
    }

    /** Observers hear of each change of the unread count. */
    public UiThreadObservable getObservable() {
        return mObservable;
    }

    public int getUnreadCount() {
        return PreferenceUtils.getInt(PREF_UNREAD_COUNT, 0);
    }

    /** The robot was opened from its notification: its news are read. */
    public void notifyRobotInvoked() {
        clearUnread();
    }

    /** The robot was invoked: its news are read. */
    public void onRobotInvoked() {
        clearUnread();
    }

    /** The user logged out: no unread news outlive the session. */
    public void onLogout() {
        clearUnread();
    }

    private void clearUnread() {
        if (getUnreadCount() != 0) {
            PreferenceUtils.setInt(PREF_UNREAD_COUNT, 0);
            mObservable.markChanged();
            mObservable.notifyObservers();
        }
    }
}
