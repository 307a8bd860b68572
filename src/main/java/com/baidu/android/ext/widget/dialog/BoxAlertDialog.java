package com.baidu.android.ext.widget.dialog;

import android.content.Context;
import android.widget.DatePicker;

/**
 * An alert dialog that asks for a date: its content is a date picker, preset with
 * {@link #setYear}, {@link #setMouth} and {@link #setDay} and read back with the getters. Months
 * run from 1 to 12.
 */
public class BoxAlertDialog extends AlertDialogView {

    private final DatePicker mDatePicker;

    public BoxAlertDialog(Context context) {
        super(context);
        mDatePicker = new DatePicker(context);
    }

    public int getYear() {
        return mDatePicker.getYear();
    }

    /** The picked month, 1 to 12. */
    public int getMouth() {
        return mDatePicker.getMonth() + 1;
    }

    public int getDay() {
        return mDatePicker.getDayOfMonth();
    }

    public void setYear(int year) {
        mDatePicker.updateDate(year, mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
    }

    /** Sets the month, 1 to 12. */
    public void setMouth(int month) {
        mDatePicker.updateDate(mDatePicker.getYear(), month - 1, mDatePicker.getDayOfMonth());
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
