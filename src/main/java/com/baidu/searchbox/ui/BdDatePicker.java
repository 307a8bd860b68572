/*
 * Builds a row of three equal-width wheels for year, month and day, each filled with number
 * strings, and keeps the date in three fields with the month counted 1 to 12. All three wheels
 * report to one shared gallery listener. Every date change ends in updateDates, which clamps the
 * day, rebuilds the day wheel for the month's length and moves each wheel to its index.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.ui.wheelview.BdGallery;
import com.baidu.searchbox.ui.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A date picker of three wheels: year (from 1900), month and day. The day wheel follows the
 * month's length, and the listener hears every settled change.
 */
public class BdDatePicker extends LinearLayout {

    /** Told about the picked date; months run from 1 to 12. */
    public interface OnDateChangedListener {
        void onDateChanged(BdDatePicker view, int year, int month, int day);
    }

    private static final int START_YEAR = 1900;

    private static final int END_YEAR = 2100;

    WheelView mYearSpinner;

    WheelView mMonthSpinner;

    WheelView mDaySpinner;

    int mYear;

    int mMonth;

    int mDay;

    OnDateChangedListener mOnDateChangedListener;

    public BdDatePicker(Context context) {
        this(context, null);
    }

    public BdDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar now = Calendar.getInstance();
        mYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 stores March as 3.
        mMonth = now.get(Calendar.MONTH) + 1;
        mDay = now.get(Calendar.DAY_OF_MONTH);
        DatePickerGalleryListener listener = new DatePickerGalleryListener(this);
        mYearSpinner = addWheel(context, numbers(START_YEAR, END_YEAR), listener);
        mMonthSpinner = addWheel(context, numbers(1, 12), listener);
        // The day wheel starts with 31 entries; the updateDates call below cuts it to the current
        // month's length.
        mDaySpinner = addWheel(context, numbers(1, 31), listener);
        updateDates();
    }

    private WheelView addWheel(Context context, List<String> values, BdGallery.OnSelectionSettledListener listener) {
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, values));
        wheel.setOnSelectionSettledListener(listener);
        // A width of 0 with weight 1 splits the row evenly between the wheels; the height comes
        // from BdTimePicker's shared dp value, turned into pixels.
        addView(wheel, new LayoutParams(0, ScreenUtils.dip2px(context, BdTimePicker.WHEEL_HEIGHT_DP), 1f));
        return wheel;
    }

    private static List<String> numbers(int from, int to) {
        List<String> values = new ArrayList<String>();
        // Both ends are included, so numbers(1, 12) gives the twelve strings "1" to "12".
        for (int i = from; i <= to; i++) {
            values.add(String.valueOf(i));
        }
        return values;
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mOnDateChangedListener = listener;
    }

    /** Sets the shown date; months run from 1 to 12. */
    public void updateDate(int year, int month, int day) {
        // The values are stored as given; updateDates only pulls a day back that lies past the
        // month's end.
        mYear = year;
        mMonth = month;
        mDay = day;
        updateDates();
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    /** Keeps the day within the month and moves the wheels to the date. */
    final void updateDates() {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time fields. Day 1 is set rather than mDay so a date like
        // February 31 cannot roll into March before the month's length is read.
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // For example, February 2023 has 28 days, so day 31 becomes 28; in 2024 it becomes 29.
        if (mDay > daysInMonth) {
            mDay = daysInMonth;
        }
        ((ArrayAdapter<String>) mDaySpinner.getAdapter()).clear();
        ((ArrayAdapter<String>) mDaySpinner.getAdapter()).addAll(numbers(1, daysInMonth));
        // Selections are list offsets: 2024 is index 124, month 3 is index 2, day 15 is index 14.
        mYearSpinner.setSelection(mYear - START_YEAR);
        mMonthSpinner.setSelection(mMonth - 1);
        mDaySpinner.setSelection(mDay - 1);
    }
}
