/*
 * Hosts a PreferenceManager and lists its PreferenceScreen in a ListView. The manager is created
 * in onCreate and the list in onCreateView, and a screen is bound only once both exist. A screen
 * set before onActivityCreated only raises mHavePrefs; onActivityCreated then binds it and sets
 * mInitDone, so any later screen is bound at once. Row state is saved as one nested bundle and
 * restored after binding. The fragment registers itself as the manager's tree click listener, so
 * clicks passed to the screen handler arrive in onPreferenceTreeClick.
 */
package com.baidu.android.ext.widget.preference;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.searchbox.R;

/**
 * A settings page: shows the rows of a {@link PreferenceScreen} (usually inflated from XML with
 * {@link #addPreferencesFromResource}) in a list and sends row clicks to
 * {@link #onPreferenceTreeClick}.
 */
public class PreferenceFragment extends Fragment implements PreferenceManager.OnPreferenceTreeClickListener {

    /**
     * Bundle key under which the screen's per-preference state is nested inside the fragment's
     * saved state.
     */
    private static final String PREFERENCES_TAG = "android:preferences";

    private PreferenceManager mPreferenceManager;

    private ListView mList;

    private boolean mHavePrefs;

    private boolean mInitDone;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted after each bind so the list offers itself as focusable once the main loop runs; mList
     * is checked because the view may be gone by then.
     */
    private final Runnable mRequestFocus = new Runnable() {
        @Override
        public void run() {
            if (mList != null) {
                mList.focusableViewAvailable(mList);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferenceManager = new PreferenceManager(getActivity());
        mPreferenceManager.setOnPreferenceTreeClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preference_list_fragment, container, false);
        mList = (ListView) view.findViewById(android.R.id.list);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mHavePrefs) {
            bindPreferences();
        }
        mInitDone = true;
        // Only a screen already set by this point can take back the state saved in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            Bundle container = savedInstanceState.getBundle(PREFERENCES_TAG);
            PreferenceScreen preferenceScreen = getPreferenceScreen();
            if (container != null && preferenceScreen != null) {
                preferenceScreen.restoreHierarchyState(container);
            }
        }
    }

    @Override
    public void onDestroyView() {
        mList = null;
        // Drops a pending focus request so it cannot run after the list is released.
        mHandler.removeCallbacks(mRequestFocus);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPreferenceManager.dispatchActivityDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        if (preferenceScreen != null) {
            Bundle container = new Bundle();
            preferenceScreen.saveHierarchyState(container);
            outState.putBundle(PREFERENCES_TAG, container);
        }
    }

    public PreferenceManager getPreferenceManager() {
        return mPreferenceManager;
    }

    /** Shows the given screen; the list is rebound once the view exists. */
    public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        // Nothing happens unless setPreferences returns true and the screen is non-null; before
        // onActivityCreated only the flag is set and binding waits.
        if (mPreferenceManager.setPreferences(preferenceScreen) && preferenceScreen != null) {
            mHavePrefs = true;
            if (mInitDone) {
                bindPreferences();
            }
        }
    }

    public PreferenceScreen getPreferenceScreen() {
        return mPreferenceManager.getPreferenceScreen();
    }

    /** Inflates the XML's rows and adds them to the current screen, or makes them the screen. */
    public void addPreferencesFromResource(int preferencesResId) {
        setPreferenceScreen(mPreferenceManager.inflateFromResource(getActivity(), preferencesResId,
                getPreferenceScreen()));
    }

    public Preference findPreference(CharSequence key) {
        return mPreferenceManager == null ? null : mPreferenceManager.findPreference(key);
    }

    public ListView getListView() {
        return mList;
    }

    private void bindPreferences() {
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        if (preferenceScreen != null && mList != null) {
            preferenceScreen.bind(mList);
            // Focus is requested after binding so it applies to the newly filled list.
            mHandler.post(mRequestFocus);
        }
    }

    /** Called for a click on any row; returns true when the click is handled. */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Returning false lets Preference.performClick go on to start the row's intent, if it has
        // one; a subclass overrides this to handle clicks itself.
        return false;
    }
}
