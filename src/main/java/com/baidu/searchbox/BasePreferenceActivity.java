/*
 * Hosts a settings screen whose preference fragment and title come from the subclass. onCreate
 * inflates the shared settings layout and puts the subclass's fragment into its container under
 * the tag "Settings". The two static helpers read and write booleans in the private "settings"
 * preferences file, so values written by one are read by the other.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.ext.widget.preference.PreferenceFragment;

public abstract class BasePreferenceActivity extends ActionBarBaseActivity {

    /**
     * Created on first use by getMainHandler and reused after that, so every caller gets the same
     * main-thread handler.
     */
    private Handler mHandler;

    protected abstract PreferenceFragment createSettingsFragment();

    protected abstract CharSequence getActionBarTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_fragment, createSettingsFragment(), "Settings")
                .commit();

        // The title is cast to String, so a subclass must return a String and not some other
        // CharSequence type, or this line throws ClassCastException.
        setActionBarTitle((String) getActionBarTitle());

    }

    protected Handler getMainHandler() {
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper());
        }

        return mHandler;
    }

    /**
     * Writes to the same private "settings" file that getBooleanSetting reads; commit writes
     * synchronously before returning.
     */
    public static void setBooleanSetting(Context context, String key, boolean val) {
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    /**
     * Returns defaultVal when the key has never been written through setBooleanSetting.
     */
    public static boolean getBooleanSetting(Context context, String key, boolean defaultVal) {
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultVal);
    }
}
