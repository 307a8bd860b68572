package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One row of a settings screen: a title, a summary and an optional widget. A preference with a key
 * saves its value in the {@link PreferenceManager}'s shared preferences and tells the preferences
 * that depend on it when it should disable them.
 */
public class Preference implements Comparable<Preference> {

    /** Called before a changed value is saved; returning false drops the change. */
    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    /** Called when the row is clicked; returning true means the click was handled. */
    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }

    /** Told when a preference's look changes, so that the list can redraw it. */
    interface OnPreferenceChangeInternalListener {
        void onPreferenceChange(Preference preference);

        void onPreferenceHierarchyChange(Preference preference);
    }

    /** The framework attributes read from a preference's XML tag, sorted as obtainStyledAttributes needs. */
    private static final int[] ATTRS;
    private static final int ATTR_KEY;
    private static final int ATTR_TITLE;
    private static final int ATTR_SUMMARY;
    private static final int ATTR_DEFAULT_VALUE;
    private static final int ATTR_DEPENDENCY;
    private static final int ATTR_ENABLED;
    private static final int ATTR_SELECTABLE;
    private static final int ATTR_PERSISTENT;
    private static final int ATTR_LAYOUT;
    private static final int ATTR_WIDGET_LAYOUT;
    private static final int ATTR_ORDER;

    static {
        int[] ids = {
            android.R.attr.key, android.R.attr.title, android.R.attr.summary, android.R.attr.defaultValue,
            android.R.attr.dependency, android.R.attr.enabled, android.R.attr.selectable,
            android.R.attr.persistent, android.R.attr.layout, android.R.attr.widgetLayout,
            android.R.attr.order,
        };
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        ATTRS = sorted;
        ATTR_KEY = Arrays.binarySearch(sorted, ids[0]);
        ATTR_TITLE = Arrays.binarySearch(sorted, ids[1]);
        ATTR_SUMMARY = Arrays.binarySearch(sorted, ids[2]);
        ATTR_DEFAULT_VALUE = Arrays.binarySearch(sorted, ids[3]);
        ATTR_DEPENDENCY = Arrays.binarySearch(sorted, ids[4]);
        ATTR_ENABLED = Arrays.binarySearch(sorted, ids[5]);
        ATTR_SELECTABLE = Arrays.binarySearch(sorted, ids[6]);
        ATTR_PERSISTENT = Arrays.binarySearch(sorted, ids[7]);
        ATTR_LAYOUT = Arrays.binarySearch(sorted, ids[8]);
        ATTR_WIDGET_LAYOUT = Arrays.binarySearch(sorted, ids[9]);
        ATTR_ORDER = Arrays.binarySearch(sorted, ids[10]);
    }

    private final Context mContext;
    private PreferenceManager mPreferenceManager;
    private OnPreferenceChangeListener mOnChangeListener;
    private OnPreferenceClickListener mOnClickListener;
    private OnPreferenceChangeInternalListener mInternalListener;

    private int mOrder = Integer.MAX_VALUE;
    private CharSequence mTitle;
    private CharSequence mSummary;
    private String mKey;
    private Intent mIntent;
    private String mFragment;
    private boolean mEnabled = true;
    private boolean mSelectable = true;
    private boolean mPersistent = true;
    private String mDependencyKey;
    private Object mDefaultValue;
    private boolean mDependencyMet = true;
    private int mLayoutResId = R.layout.ext_preference;
    private int mWidgetLayoutResId;
    private int mBackgroundResId;
    private int mIconResId;
    private CharSequence mSubTitle;
    private CharSequence mTip;
    private boolean mAttachedToActivity;

    private List<Preference> mDependents;

    public Preference(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
            mKey = a.getString(ATTR_KEY);
            mTitle = a.getText(ATTR_TITLE);
            mSummary = a.getText(ATTR_SUMMARY);
            mDependencyKey = a.getString(ATTR_DEPENDENCY);
            mEnabled = a.getBoolean(ATTR_ENABLED, true);
            mSelectable = a.getBoolean(ATTR_SELECTABLE, true);
            mPersistent = a.getBoolean(ATTR_PERSISTENT, true);
            mLayoutResId = a.getResourceId(ATTR_LAYOUT, mLayoutResId);
            mWidgetLayoutResId = a.getResourceId(ATTR_WIDGET_LAYOUT, mWidgetLayoutResId);
            mOrder = a.getInt(ATTR_ORDER, mOrder);
            if (a.hasValue(ATTR_DEFAULT_VALUE)) {
                mDefaultValue = onGetDefaultValue(a, ATTR_DEFAULT_VALUE);
            }
            a.recycle();
        }
    }

    public Preference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Preference(Context context) {
        this(context, null);
    }

    /** Reads the default value of the XML tag; subclasses read their own type. */
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return null;
    }

    public Context getContext() {
        return mContext;
    }

    public PreferenceManager getPreferenceManager() {
        return mPreferenceManager;
    }

    /** The shared preferences this preference saves to, or null before it is attached. */
    public SharedPreferences getSharedPreferences() {
        return mPreferenceManager == null ? null : mPreferenceManager.getSharedPreferences();
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public String getFragment() {
        return mFragment;
    }

    public void setLayoutResource(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public int getLayoutResource() {
        return mLayoutResId;
    }

    public void setWidgetLayoutResource(int widgetLayoutResId) {
        mWidgetLayoutResId = widgetLayoutResId;
    }

    public int getWidgetLayoutResource() {
        return mWidgetLayoutResId;
    }

    /** Gives the row a background drawable on its next bind. */
    public void setBackgroundResource(int resId) {
        if (mBackgroundResId != resId) {
            mBackgroundResId = resId;
            notifyChanged();
        }
    }

    /** Shows an icon before the title; 0 hides it. */
    public void setIcon(int iconResId) {
        if (mIconResId != iconResId) {
            mIconResId = iconResId;
            notifyChanged();
        }
    }

    /** Sets the short text shown at the row's end, such as the current choice. */
    public void setSubTitle(CharSequence subTitle) {
        if (!TextUtils.equals(subTitle, mSubTitle)) {
            mSubTitle = subTitle;
            notifyChanged();
        }
    }

    public void setSubTitle(int subTitleResId) {
        setSubTitle(mContext.getString(subTitleResId));
    }

    public CharSequence getSubTitle() {
        return mSubTitle;
    }

    /** Sets a badge text such as "new" beside the title; null hides it. */
    public void setTip(CharSequence tip) {
        if (!TextUtils.equals(tip, mTip)) {
            mTip = tip;
            notifyChanged();
        }
    }

    /** Returns the row view, reusing convertView when given, and binds the current values to it. */
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = onCreateView(parent);
        }
        onBindView(convertView);
        return convertView;
    }

    /** Inflates the row layout and puts the widget layout into its widget frame. */
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(mLayoutResId, parent, false);
        ViewGroup widgetFrame = (ViewGroup) layout.findViewById(R.id.widget_frame);
        if (widgetFrame != null) {
            if (mWidgetLayoutResId != 0) {
                inflater.inflate(mWidgetLayoutResId, widgetFrame);
            } else {
                widgetFrame.setVisibility(View.GONE);
            }
        }
        return layout;
    }

    /** Puts the title, summary and enabled state on the row's views. */
    protected void onBindView(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(mTitle);
            titleView.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        }
        TextView summaryView = (TextView) view.findViewById(R.id.summary);
        if (summaryView != null) {
            CharSequence summary = getSummary();
            summaryView.setText(summary);
            summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        }
        bindText(view, R.id.subtitle, mSubTitle);
        bindText(view, R.id.tip, mTip);
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        if (iconView != null) {
            if (mIconResId != 0) {
                iconView.setImageResource(mIconResId);
            }
            iconView.setVisibility(mIconResId != 0 ? View.VISIBLE : View.GONE);
        }
        if (mBackgroundResId != 0) {
            view.setBackgroundResource(mBackgroundResId);
        }
        setEnabledStateOnViews(view, isEnabled());
    }

    private static void bindText(View view, int id, CharSequence text) {
        TextView textView = (TextView) view.findViewById(id);
        if (textView != null) {
            textView.setText(text);
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    private void setEnabledStateOnViews(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                setEnabledStateOnViews(vg.getChildAt(i), enabled);
            }
        }
    }

    public void setOrder(int order) {
        if (order != mOrder) {
            mOrder = order;
            notifyHierarchyChanged();
        }
    }

    public int getOrder() {
        return mOrder;
    }

    public void setTitle(CharSequence title) {
        if (!TextUtils.equals(title, mTitle)) {
            mTitle = title;
            notifyChanged();
        }
    }

    public void setTitle(int titleResId) {
        setTitle(mContext.getString(titleResId));
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public CharSequence getSummary() {
        return mSummary;
    }

    public void setSummary(CharSequence summary) {
        if (!TextUtils.equals(summary, mSummary)) {
            mSummary = summary;
            notifyChanged();
        }
    }

    public void setSummary(int summaryResId) {
        setSummary(mContext.getString(summaryResId));
    }

    public void setEnabled(boolean enabled) {
        if (mEnabled != enabled) {
            mEnabled = enabled;
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        }
    }

    /** Enabled when set so and when the preference it depends on allows it. */
    public boolean isEnabled() {
        return mEnabled && mDependencyMet;
    }

    public void setSelectable(boolean selectable) {
        if (mSelectable != selectable) {
            mSelectable = selectable;
            notifyChanged();
        }
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public boolean hasKey() {
        return !TextUtils.isEmpty(mKey);
    }

    public boolean isPersistent() {
        return mPersistent;
    }

    public void setPersistent(boolean persistent) {
        mPersistent = persistent;
    }

    /** True when a value should be saved: attached, persistent and keyed. */
    protected boolean shouldPersist() {
        return mPreferenceManager != null && isPersistent() && hasKey();
    }

    public void setDefaultValue(Object defaultValue) {
        mDefaultValue = defaultValue;
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener) {
        mOnChangeListener = listener;
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        mOnClickListener = listener;
    }

    /** Asks the change listener whether newValue may be taken; true when there is none. */
    protected boolean callChangeListener(Object newValue) {
        return mOnChangeListener == null || mOnChangeListener.onPreferenceChange(this, newValue);
    }

    /** Hook for the row's own reaction to a click (toggling, opening a screen). */
    protected void onClick() {
    }

    /**
     * Handles a click on the row: the row's own {@link #onClick}, then the click listener, then the
     * screen's handler, then the intent.
     */
    public void performClick(PreferenceScreen preferenceScreen) {
        if (!isEnabled()) {
            return;
        }
        onClick();
        if (mOnClickListener != null && mOnClickListener.onPreferenceClick(this)) {
            return;
        }
        PreferenceManager manager = getPreferenceManager();
        if (manager != null) {
            PreferenceManager.OnPreferenceTreeClickListener listener = manager.getOnPreferenceTreeClickListener();
            if (preferenceScreen != null && listener != null
                    && listener.onPreferenceTreeClick(preferenceScreen, this)) {
                return;
            }
        }
        if (mIntent != null) {
            mContext.startActivity(mIntent);
        }
    }

    final void setOnPreferenceChangeInternalListener(OnPreferenceChangeInternalListener listener) {
        mInternalListener = listener;
    }

    /** Asks the list to redraw this row. */
    protected void notifyChanged() {
        if (mInternalListener != null) {
            mInternalListener.onPreferenceChange(this);
        }
    }

    /** Asks the list to rebuild, after rows were added, removed or reordered. */
    protected void notifyHierarchyChanged() {
        if (mInternalListener != null) {
            mInternalListener.onPreferenceHierarchyChange(this);
        }
    }

    /** Called when the preference joins a screen; loads its saved or default value. */
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        mPreferenceManager = preferenceManager;
        dispatchSetInitialValue();
    }

    /** Called when the screen is shown; registers with the preference it depends on. */
    protected void onAttachedToActivity() {
        mAttachedToActivity = true;
        registerDependency();
    }

    private void registerDependency() {
        if (TextUtils.isEmpty(mDependencyKey)) {
            return;
        }
        Preference preference = findPreferenceInHierarchy(mDependencyKey);
        if (preference != null) {
            preference.registerDependent(this);
        } else {
            throw new IllegalStateException("Dependency \"" + mDependencyKey
                    + "\" not found for preference \"" + mKey + "\" (title: \"" + mTitle + "\"");
        }
    }

    /** Makes this preference depend on the one with the given key. */
    public void setDependency(String dependencyKey) {
        if (mDependencyKey != null && mAttachedToActivity) {
            Preference old = findPreferenceInHierarchy(mDependencyKey);
            if (old != null) {
                old.unregisterDependent(this);
            }
        }
        mDependencyKey = dependencyKey;
        if (mAttachedToActivity) {
            registerDependency();
        }
    }

    public String getDependency() {
        return mDependencyKey;
    }

    protected Preference findPreferenceInHierarchy(String key) {
        if (TextUtils.isEmpty(key) || mPreferenceManager == null) {
            return null;
        }
        return mPreferenceManager.findPreference(key);
    }

    private void registerDependent(Preference dependent) {
        if (mDependents == null) {
            mDependents = new ArrayList<Preference>();
        }
        mDependents.add(dependent);
        dependent.onDependencyChanged(this, shouldDisableDependents());
    }

    private void unregisterDependent(Preference dependent) {
        if (mDependents != null) {
            mDependents.remove(dependent);
        }
    }

    /** Tells every dependent whether it is now disabled. */
    public void notifyDependencyChange(boolean disableDependents) {
        if (mDependents == null) {
            return;
        }
        for (Preference dependent : mDependents) {
            dependent.onDependencyChanged(this, disableDependents);
        }
    }

    /** Called by the preference this one depends on; disables or enables this row. */
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        if (mDependencyMet == disableDependent) {
            mDependencyMet = !disableDependent;
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        }
    }

    /** True when the dependents should be disabled; a disabled preference disables them. */
    public boolean shouldDisableDependents() {
        return !isEnabled();
    }

    private void dispatchSetInitialValue() {
        if (!shouldPersist() || !getSharedPreferences().contains(mKey)) {
            if (mDefaultValue != null) {
                onSetInitialValue(false, mDefaultValue);
            }
        } else {
            onSetInitialValue(true, null);
        }
    }

    /** Loads the saved value (restore true) or takes the default value from XML. */
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
    }

    private SharedPreferences.Editor editor() {
        return getSharedPreferences().edit();
    }

    protected boolean persistString(String value) {
        if (shouldPersist()) {
            if (TextUtils.equals(value, getPersistedString(null))) {
                return true;
            }
            editor().putString(mKey, value).commit();
            return true;
        }
        return false;
    }

    protected String getPersistedString(String defaultReturnValue) {
        return shouldPersist() ? getSharedPreferences().getString(mKey, defaultReturnValue) : defaultReturnValue;
    }

    protected boolean persistInt(int value) {
        if (shouldPersist()) {
            editor().putInt(mKey, value).commit();
            return true;
        }
        return false;
    }

    protected int getPersistedInt(int defaultReturnValue) {
        return shouldPersist() ? getSharedPreferences().getInt(mKey, defaultReturnValue) : defaultReturnValue;
    }

    protected boolean persistBoolean(boolean value) {
        if (shouldPersist()) {
            editor().putBoolean(mKey, value).commit();
            return true;
        }
        return false;
    }

    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        return shouldPersist() ? getSharedPreferences().getBoolean(mKey, defaultReturnValue) : defaultReturnValue;
    }

    /** Saves this preference's state under its key into the bundle. */
    void saveHierarchyState(Bundle container) {
        if (hasKey()) {
            Parcelable state = onSaveInstanceState();
            if (state != null) {
                container.putParcelable(mKey, state);
            }
        }
    }

    /** Restores the state saved by {@link #saveHierarchyState}. */
    void restoreHierarchyState(Bundle container) {
        if (hasKey()) {
            Parcelable state = container.getParcelable(mKey);
            if (state != null) {
                onRestoreInstanceState(state);
            }
        }
    }

    protected Parcelable onSaveInstanceState() {
        return BaseSavedState.EMPTY_STATE;
    }

    protected void onRestoreInstanceState(Parcelable state) {
        if (state != BaseSavedState.EMPTY_STATE && !(state instanceof BaseSavedState)) {
            throw new IllegalArgumentException("Wrong state class -- expecting Preference State");
        }
    }

    @Override
    public int compareTo(Preference another) {
        if (mOrder != another.mOrder) {
            return mOrder < another.mOrder ? -1 : 1;
        }
        if (mTitle == another.mTitle) {
            return 0;
        }
        if (mTitle == null) {
            return 1;
        }
        if (another.mTitle == null) {
            return -1;
        }
        return mTitle.toString().compareToIgnoreCase(another.mTitle.toString());
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(mTitle) ? String.valueOf(mSummary) : mTitle + " " + mSummary;
    }

    /** The saved state of a preference; subclasses add their own fields after the super state. */
    public static class BaseSavedState extends AbsSavedState {

        public BaseSavedState(Parcel source) {
            super(source);
        }

        public BaseSavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<BaseSavedState> CREATOR = new Parcelable.Creator<BaseSavedState>() {
            @Override
            public BaseSavedState createFromParcel(Parcel in) {
                return new BaseSavedState(in);
            }

            @Override
            public BaseSavedState[] newArray(int size) {
                return new BaseSavedState[size];
            }
        };
    }
}
