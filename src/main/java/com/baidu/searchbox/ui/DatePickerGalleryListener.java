/*
 * Turns a settled gallery selection into one date field, then refreshes the picker and reports the
 * full date.
 */
package com.baidu.searchbox.ui;

import com.baidu.searchbox.ui.wheelview.BdGallery;

class DatePickerGalleryListener implements BdGallery.OnSelectionSettledListener {
    final BdDatePicker datePicker;

    DatePickerGalleryListener(BdDatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public void onSelectionSettled(BdGallery gallery) {
        // Positions are zero-based offsets: year position 124 gives 2024, and month or day
        // position 0 gives 1.
        long itemId = gallery.getSelectedItemPosition();
        if (gallery == this.datePicker.mYearSpinner) {
            this.datePicker.mYear = (int) (1900 + itemId);
        } else if (gallery == this.datePicker.mMonthSpinner) {
            this.datePicker.mMonth = (int) (1 + itemId);
        } else if (gallery == this.datePicker.mDaySpinner) {
            this.datePicker.mDay = (int) (1 + itemId);
        }
        // updateDates runs before the listener is told, so any change it makes to the fields is
        // what gets reported.
        this.datePicker.updateDates();
        if (this.datePicker.mOnDateChangedListener != null) {
            this.datePicker.mOnDateChangedListener.onDateChanged(this.datePicker, this.datePicker.mYear, this.datePicker.mMonth, this.datePicker.mDay);
        }
    }
}
