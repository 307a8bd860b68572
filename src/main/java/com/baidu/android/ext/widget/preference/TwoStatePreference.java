package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.R;

/**
 * Base for checked/unchecked preferences. The state is persisted as a boolean and controls whether
 * dependents are disabled.
 */
public abstract class TwoStatePreference extends Preference {

	boolean mChecked;

	private boolean checkedSet;
	private boolean disableWhenChecked;
	private CharSequence summaryOn;
	private CharSequence summaryOff;	
	
	public TwoStatePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TwoStatePreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onClick() {
        super.onClick();
        boolean newValue = !isChecked();
        // The toggle is applied only if the change listener accepts the new value.
        if (callChangeListener(newValue)) {
            setChecked(newValue);
        }
	}

    public void setChecked(boolean checked) {
        // Always persist/notify the first time; don't assume the field's default of false.
        final boolean changed = mChecked != checked;
        if (changed || !checkedSet) {
            mChecked = checked;
            checkedSet = true;
            persistBoolean(checked);
            // Dependents and views are notified only on a real change. A first call with the same
            // value only persists it.
            if (changed) {
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }
    
    public boolean isChecked() {
        return mChecked;
    }
    
    @Override
    public boolean shouldDisableDependents() {
        // With the default disableWhenChecked of false, dependents are disabled while unchecked
        // and enabled while checked.
        boolean shouldDisable = disableWhenChecked ? mChecked : !mChecked;
        return shouldDisable || super.shouldDisableDependents();
    }
    
    /**
     * Sets the summary to be shown when checked.
     * 
     * @param summary The summary to be shown when checked.
     */
    public void setSummaryOn(CharSequence summary) {
        summaryOn = summary;
        // Refreshes only when the new summary is the one currently displayed.
        if (isChecked()) {
            notifyChanged();
        }
    }

    /**
     * Sets the summary to be shown when unchecked.
     * 
     * @param summary The summary to be shown when unchecked.
     */
    public void setSummaryOff(CharSequence summary) {
        summaryOff = summary;
        if (!isChecked()) {
            notifyChanged();
        }
    }

    /**
     * Sets whether the dependents are disabled when this preference is
     * checked rather than unchecked.
     * 
     * @param disableDependentsState The state of this preference that should
     *            cause dependents to be disabled; <code>true</code> for the
     *            checked state, <code>false</code> for the unchecked state.
     */
    public void setDisableDependentsState(boolean disableDependentsState) {
        disableWhenChecked = disableDependentsState;
    }
    
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getBoolean(index, false);
    }
    
	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// The fallback mChecked is false unless setChecked already ran. defaultValue comes from
		// onGetDefaultValue as a Boolean.
		setChecked(restorePersistedValue ? getPersistedBoolean(mChecked)
				: ((Boolean) defaultValue));
	}

    void updateSummary(View view) {
        final TextView summaryView = (TextView) view.findViewById(R.id.summary);
        if (summaryView != null) {
            boolean useDefaultSummary = true;
            // Precedence is the state-specific summary, then the generic summary. If neither is
            // set, the view is hidden.
            if (mChecked && summaryOn != null) {
                summaryView.setText(summaryOn);
                useDefaultSummary = false;
            } else if (!mChecked && summaryOff != null) {
                summaryView.setText(summaryOff);
                useDefaultSummary = false;
            }
            
            if (useDefaultSummary) {
                final CharSequence summary = getSummary();
                if (summary != null) {
                    summaryView.setText(summary);
                    useDefaultSummary = false;
                }
            }
            
            int newVisibility = View.GONE;
            if (!useDefaultSummary) {
                // Someone has written to it
                newVisibility = View.VISIBLE;
            }
            // Visibility is set only when it actually changes.
            if (newVisibility != summaryView.getVisibility()) {
                summaryView.setVisibility(newVisibility);
            }
        }
    }
	
	/**
	 * Parcel order is super state, then 1/0 for the checked state.
	 */
	static class SavedState extends BaseSavedState {

		static public final Parcelable.Creator<SavedState> CREATOR = new TwoStateStateCreator();
		boolean checkedState;

		public SavedState(Parcel source) {
			super(source);
			checkedState = (source.readInt() == 1);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(checkedState ? 1 : 0);
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		// A persistent value is reloaded from storage, so it is not duplicated in the instance
		// state.
		if (isPersistent()) {
			// No need to save instance state since it's persistent
			return superState;
		}
		final SavedState myState = new SavedState(superState);
		myState.checkedState = isChecked();
		return myState;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		TwoStatePreference.SavedState myState = null;
		// Exact class match, so any other state type goes to the super path.
		if ((state == null) || !state.getClass().equals(TwoStatePreference.SavedState.class)) {
			// Didn't save state for us in onSaveInstanceState
			super.onRestoreInstanceState(state);
			return;
		}

		myState = (TwoStatePreference.SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		setChecked(myState.checkedState);
	}
}
