package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.ui.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A time picker of two wheels, hours (0 to 23) and minutes; the listener hears each change. */
public class BdTimePicker extends LinearLayout {

    /**
     * Height of a wheel: five 48dp rows of simple_list_item_1, the picked one in the band with two
     * above and two below under WheelView's shadows. BdDatePicker's wheels are as high.
     */
    static final float WHEEL_HEIGHT_DP = 5 * 48f;

    /** Told about the picked time. */
    public interface OnTimeChangedListener {
        void onTimeChanged(BdTimePicker view, int hour, int minute);
    }

    WheelView mHourSp;

    WheelView mMinuteSp;

    int mHour;

    int mMinute;

    OnTimeChangedListener mOnTimeChangedListener;

    public BdTimePicker(Context context) {
        this(context, null);
    }

    public BdTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TimePickerAdapterListener listener = new TimePickerAdapterListener(this);
        mHourSp = addWheel(context, numbers(24), listener);
        mMinuteSp = addWheel(context, numbers(60), listener);
    }

    private WheelView addWheel(Context context, List<String> values, TimePickerAdapterListener listener) {
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, values));
        wheel.setOnItemSelectedListener(listener);
        addView(wheel, new LayoutParams(0, ScreenUtils.dip2px(context, WHEEL_HEIGHT_DP), 1f));
        return wheel;
    }

    private static List<String> numbers(int count) {
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            values.add(String.format(Locale.US, "%02d", i));
        }
        return values;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mOnTimeChangedListener = listener;
    }

    public void setHour(int hour) {
        mHour = hour;
        mHourSp.setSelection(hour);
    }

    public void setMinute(int minute) {
        mMinute = minute;
        mMinuteSp.setSelection(minute);
    }

    public int getHour() {
        return mHour;
    }

    public int getMinute() {
        return mMinute;
    }
}
