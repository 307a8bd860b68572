/*
 * Tracks whether the user has seen the plugin new-content tip and exposes that state to observers.
 * One process-wide instance keeps a read flag in default shared preferences. getNodeFlag combines
 * that flag with PluginRegistry's new-plugin flags. updateReadState marks the tip unread and
 * notifies the lazily created UI-thread observable, while markRead sets it read again without
 * notifying.
 */
package com.baidu.searchbox.plugins;

import android.content.Context;
import android.preference.PreferenceManager;

import com.baidu.searchbox.observer.ObservableProvider;
import com.baidu.searchbox.observer.UiThreadObservable;
import com.baidu.searchbox.personalcenter.PersonalSettingsManager;

public final class PluginReadState implements ObservableProvider {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance;
     * release clears it so the next getInstance builds a new one.
     */
    private static volatile PluginReadState instance;

    private Context mContext;
    private PluginObservable observable;

    private PluginReadState(Context context) {
        // Keeps only the application context, so the singleton does not hold an activity.
        mContext = context.getApplicationContext();
    }

    public static PluginReadState getInstance(Context context) {
        if (instance == null) {
            synchronized(PluginReadState.class) {
                if (instance == null) {
                    instance = new PluginReadState(context);
                }
            }
        }
        return instance;
    }

    public static void release() {
        instance = null;
    }

    @Override
    public UiThreadObservable getObservable() {
        if (observable == null) {
            synchronized(PluginReadState.class) {
                if (observable == null) {
                    observable = new PluginObservable();
                }
            }
        }
        return observable;
    }

    /**
     * Example: after updateReadState(true) the stored flag is false, so any new-plugin entry in
     * the registry makes this return 1. With nothing stored, the flag defaults to true and this
     * returns 0.
     */
    public int getNodeFlag() {
        // 未读且有新插件时返回 1
        return (!hasRead() && PluginRegistry.getInstance(mContext).hasNewFlag()) ? 1 : 0;
    }

    public void markRead() {
        saveHasRead(true);
    }

    public void refreshReadState() {
        updateReadState(true);
    }

    public void updateReadState(boolean hasNewPlugins) {
        PersonalSettingsManager.getInstance(mContext).clearAndNotify(hasNewPlugins);
        if (hasNewPlugins) {
            saveHasRead(false);
        }
        // Observers are notified only if getObservable has already created the observable and it
        // has at least one observer.
        if (observable != null) {
            observable.markChanged();
            if (observable.countObservers() > 0) {
                observable.notifyObservers();
            }
        }
    }

    private void saveHasRead(boolean hasRead) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean("key_plugin_has_read", hasRead).commit();
    }

    private boolean hasRead() {
        return PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean("key_plugin_has_read", true);
    }

    private static class PluginObservable extends UiThreadObservable {}

    /** The provider's {@link com.baidu.searchbox.observer.ObservableProvider} name for {@link #getNodeFlag()}. */
    @Override
    public int getNotifyType() {
        return getNodeFlag();
    }

    /** The provider's {@link com.baidu.searchbox.observer.ObservableProvider} name for {@link #markRead()}. */
    @Override
    public void clearNewTip() {
        markRead();
    }
}
