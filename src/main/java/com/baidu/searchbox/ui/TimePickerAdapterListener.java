/*
 * Copies a wheel selection into the time picker's hour or minute field and reports the current
 * hour and minute to the picker's listener.
 */
package com.baidu.searchbox.ui;

import android.view.View;

import com.baidu.searchbox.ui.wheelview.BdAdapterView;

class TimePickerAdapterListener implements BdAdapterView.OnItemSelectedListener {
    final BdTimePicker timePicker;

    TimePickerAdapterListener(BdTimePicker timePicker) {
        this.timePicker = timePicker;
    }

    @Override
    public void onItemSelected(BdAdapterView<?> bdAdapterView, View adapterView, int position, long id) {
        if (bdAdapterView == this.timePicker.mHourSp) {
            // The position is used directly as the value, so hour position 0 means hour 0 and
            // minute position 30 means minute 30.
            this.timePicker.mHour = position;
        } else if (bdAdapterView == this.timePicker.mMinuteSp) {
            this.timePicker.mMinute = position;
        }
        if (this.timePicker.mOnTimeChangedListener != null) {
            this.timePicker.mOnTimeChangedListener.onTimeChanged(this.timePicker, this.timePicker.mHour, this.timePicker.mMinute);
        }
    }

    @Override
    public void onNothingSelected(BdAdapterView<?> bdAdapterView) {
    }
}
