package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.ui.BdTimePicker;

import java.util.Locale;

/**
 * A row that holds a time of day as milliseconds since midnight, written as a digit string. The
 * summary shows it as HH:mm; a click opens a dialog with the hour and minute wheels, whose choice
 * goes through the change listener and is then kept.
 */
public class TimePickerPreference extends Preference {

    private static final long MINUTE_MS = 60L * 1000L;

    private String mValue;

    public TimePickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimePickerPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** Sets the time as a digit string of milliseconds since midnight, and saves it. */
    public void setValue(String value) {
        mValue = value;
        persistString(value);
        notifyChanged();
    }

    public String getValue() {
        return mValue;
    }

    /** Minutes since midnight of the held value, or 0 when it is not a digit string. */
    private int getMinutesOfDay() {
        if (TextUtils.isEmpty(mValue) || !TextUtils.isDigitsOnly(mValue)) {
            return 0;
        }
        try {
            return (int) ((Long.parseLong(mValue) / MINUTE_MS) % (24 * 60));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public CharSequence getSummary() {
        if (mValue == null) {
            return super.getSummary();
        }
        int minutes = getMinutesOfDay();
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    @Override
    protected void onClick() {
        int minutes = getMinutesOfDay();
        final BdTimePicker picker = new BdTimePicker(getContext());
        picker.setHour(minutes / 60);
        picker.setMinute(minutes % 60);
        new AlertDialogView.AlertDialogBuilder(getContext())
                .setTitle(getTitle())
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newValue = String.valueOf((picker.getHour() * 60L + picker.getMinute()) * MINUTE_MS);
                        if (callChangeListener(newValue)) {
                            setValue(newValue);
                        }
                    }
                })
                .show();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        setValue(restorePersistedValue ? getPersistedString(mValue) : (String) defaultValue);
    }
}
