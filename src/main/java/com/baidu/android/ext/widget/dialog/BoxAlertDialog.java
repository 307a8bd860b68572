package com.baidu.android.ext.widget.dialog;

import android.content.Context;
import com.baidu.searchbox.ui.BdDatePicker;

/**
 * An alert dialog that asks for a date: its content is a wheel date picker, preset with
 * {@link #setYear}, {@link #setMouth} and {@link #setDay} and read back with the getters. Months
 * run from 1 to 12.
 */
public class BoxAlertDialog extends AlertDialogView {

    private final BdDatePicker mDatePicker;

    public BoxAlertDialog(Context context) {
        super(context);
        mDatePicker = new BdDatePicker(context);
    }

    public int getYear() {
        return mDatePicker.getYear();
    }

    /** The picked month, 1 to 12. */
    public int getMouth() {
        return mDatePicker.getMonth();
    }

    public int getDay() {
        return mDatePicker.getDay();
    }

    public void setYear(int year) {
        mDatePicker.updateDate(year, mDatePicker.getMonth(), mDatePicker.getDay());
    }

    /** Sets the month, 1 to 12. */
    public void setMouth(int month) {
        mDatePicker.updateDate(mDatePicker.getYear(), month, mDatePicker.getDay());
    }

    public void setDay(int day) {
        mDatePicker.updateDate(mDatePicker.getYear(), mDatePicker.getMonth(), day);
    }

    /** Builds a {@link BoxAlertDialog} whose content is its date picker. */
    public static class Builder extends AlertDialogBuilder {

        public Builder(Context context) {
            super(context);
            setView(((BoxAlertDialog) dialog).mDatePicker);
        }

        @Override
        protected AlertDialogView createDialog(Context context) {
            return new BoxAlertDialog(context);
        }
    }
}
