/*
 * Singleton that tracks whether the personal-settings entry has unseen news and notifies UI-thread
 * observers. Its observable fires when the key_person_setting preference is written as false, or
 * when notifyChanged runs. The feedback, header-background and plugin observers it registers all
 * call notifyChanged, which first writes both settings flags as false. getObservable must run
 * before notifications can reach anyone, because clearAndNotify skips a null observable.
 */
package com.baidu.searchbox.personalcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.searchbox.feedback.FeedbackMessageManager;
import com.baidu.searchbox.headerbackground.HeaderNewsObservable;
import com.baidu.searchbox.observer.ContextToggle;
import com.baidu.searchbox.observer.DataObserver;
import com.baidu.searchbox.observer.ObservableProvider;
import com.baidu.searchbox.observer.UiThreadObservable;
import com.baidu.searchbox.plugins.PluginReadState;

public final class PersonalSettingsManager implements ObservableProvider, ContextToggle {
    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PersonalSettingsManager instance = null;
    private DataObserver feedbackObserver;
    private DataObserver headerBackgroundObserver;
    /**
     * Application context taken in the constructor. Every preference access uses it instead of the
     * context arguments that the methods receive.
     */
    private Context mContext;
    private DataObserver pluginObserver;
    /**
     * Created lazily by getObservable and registered as a preference listener; release unregisters
     * it and drops the reference.
     */
    private SettingsObservable settingsObservable;

    private class SettingsObservable extends UiThreadObservable implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only key_person_setting matters, and only a write that leaves it false notifies
            // observers. Writing true, as clearNewTip does, notifies nobody.
            if (TextUtils.equals(key, "key_person_setting")) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PersonalSettingsManager.this.mContext);
                if (!preferences.getBoolean("key_person_setting", false)) {
                    setChanged();
                    if (countObservers() > 0) {
                        notifyObservers();
                    }
                }
            }
        }

        public void notifyChanged() {
            setChanged();
            if (countObservers() > 0) {
                notifyObservers();
            }
        }
    }

    private PersonalSettingsManager(Context context) {
        // Keeping the application context means the singleton does not hold on to the caller's
        // Activity.
        this.mContext = context.getApplicationContext();
    }

    /**
     * The context argument is used only on the first call; later calls return the existing
     * instance.
     */
    public static PersonalSettingsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PersonalSettingsManager.class) {
                if (instance == null) {
                    instance = new PersonalSettingsManager(context);
                }
            }
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            if (instance.settingsObservable != null) {
                // Unregistering before dropping the reference stops the preference store from
                // calling back into an observable that is no longer used.
                PreferenceManager.getDefaultSharedPreferences(instance.mContext).unregisterOnSharedPreferenceChangeListener(instance.settingsObservable);
                instance.settingsObservable = null;
            }
            instance = null;
        }
    }

    @Override // com.baidu.searchbox.observer.ObservableProvider
    public UiThreadObservable getObservable() {
        // Creation is guarded by the class lock so that two threads cannot create and register two
        // listeners.
        if (this.settingsObservable == null) {
            synchronized (PersonalSettingsManager.class) {
                if (this.settingsObservable == null) {
                    this.settingsObservable = new SettingsObservable();
                    PreferenceManager.getDefaultSharedPreferences(this.mContext).registerOnSharedPreferenceChangeListener(this.settingsObservable);
                }
            }
        }
        return this.settingsObservable;
    }

    public void registerTipObservers() {
        Context context = this.mContext;
        // Each observer is created once and kept in a field, so unregisterTipObservers can remove
        // that same object later.
        if (this.feedbackObserver == null) {
            this.feedbackObserver = new FeedbackTipObserver(this);
        }
        FeedbackMessageManager.getInstance(context).getObserver().addObserver(this.feedbackObserver);
        if (this.headerBackgroundObserver == null) {
            this.headerBackgroundObserver = new HeaderBackgroundTipObserver(this);
        }
        HeaderNewsObservable.getInstance(context).getNewTipObservable().addObserver(this.headerBackgroundObserver);
        if (this.pluginObserver == null) {
            this.pluginObserver = new PluginTipObserver(this);
        }
        PluginReadState.getInstance(context).getObservable().addObserver(this.pluginObserver);
    }

    public void unregisterTipObservers() {
        Context context = this.mContext;
        if (this.feedbackObserver != null) {
            FeedbackMessageManager.getInstance(context).getObserver().deleteObserver(this.feedbackObserver);
        }
        if (this.headerBackgroundObserver != null) {
            HeaderNewsObservable.getInstance(context).getNewTipObservable().deleteObserver(this.headerBackgroundObserver);
        }
        if (this.pluginObserver != null) {
            PluginReadState.getInstance(context).getObservable().deleteObserver(this.pluginObserver);
        }
        // The fields are cleared after removal, so the next registerTipObservers builds new
        // observers.
        this.pluginObserver = null;
        this.headerBackgroundObserver = null;
        this.feedbackObserver = null;
    }

    @Override // com.baidu.searchbox.observer.ObservableProvider
    public int getNotifyType() {
        Context context = this.mContext;
        // Returns 1 if any of four sources has news, else 0. For example, no plugin flag and no
        // feedback but 3 header updates gives 1. The checks stop at the first true one, in the
        // order shown.
        return (PluginReadState.getInstance(context).getNodeFlag() > 0 || (FeedbackMessageManager.getInstance(context).hasNewMessage() > 0) || (HeaderNewsObservable.getInstance(context).queryUpdatesCount() > 0) || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("qrcode_login_notify", false)) ? 1 : 0;
    }

    public void setPersonSetting(Context context, boolean isClik) {
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        // commit writes synchronously, and the settings listener on the same default preferences
        // sees changes to this key.
        share.edit().putBoolean("key_person_setting", isClik).commit();
    }

    public boolean isPersonSettingEnabled(Context context) {
        // Defaults to true when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(this.mContext).getBoolean("key_person_setting", true);
    }

    @Override // com.baidu.searchbox.observer.ContextToggle
    public boolean isEnabled(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        // Also defaults to true, so the entry counts as read until something writes false.
        boolean haveClicked = preferences.getBoolean("key_person_setting_readed", true);
        return haveClicked;
    }

    @Override // com.baidu.searchbox.observer.ContextToggle
    public void setEnabled(Context context, boolean haveClicked) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        preferences.edit().putBoolean("key_person_setting_readed", haveClicked).commit();
    }

    @Override // com.baidu.searchbox.observer.ObservableProvider
    public void clearNewTip() {
        setPersonSetting(this.mContext, true);
    }

    public void notifyChanged() {
        clearAndNotify(true);
    }

    public void clearAndNotify(boolean hasClikcAndGotoNew) {
        if (hasClikcAndGotoNew) {
            // Writing key_person_setting as false also reaches SettingsObservable through the
            // preference listener, when that listener is registered.
            setEnabled(this.mContext, false);
            setPersonSetting(this.mContext, false);
        }
        // Null until getObservable has run; until then nothing is notified directly.
        if (this.settingsObservable != null) {
            this.settingsObservable.notifyChanged();
        }
    }
}
