/*
 * Routes a tap on a portrait picker row to the gallery or camera flow of the portrait setting
 * activity, choosing by the row's visible text.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

import com.baidu.android.app.account.adapter.PortraitSettingListAdapter;
import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.viewpager.AdapterLinearLayout;

class PortraitPickerItemListener implements AdapterLinearLayout.ItemClickListener {

    final PortraitSettingActivity portraitActivity;

    PortraitPickerItemListener(PortraitSettingActivity spec) {
        portraitActivity = spec;
    }

    @Override
    public void onItemClick(AdapterLinearLayout parent, View view, int position) {
        Object item = null;
        // Without an adapter the item stays null and the tap is ignored.
        if (parent.getAdapter() != null) {
            item = parent.getAdapter().getItem(position);
        }
        if (item != null && item instanceof PortraitSettingListAdapter.Item) {
            PortraitSettingListAdapter.Item pickerItem = (PortraitSettingListAdapter.Item) item;
            // Rows are matched against the localized pick-photo and take-photo strings, so a row
            // whose text matches neither does nothing and adapter labels must stay equal to these
            // resources.
            if (pickerItem.getText().
                    equals(portraitActivity.getResources().
                            getString(R.string.portrait_setting_by_pick_photo))) {
                portraitActivity.pickPhoto();
            } else if (pickerItem.getText().
                    equals(portraitActivity.getResources().
                            getString(R.string.portrait_setting_by_take_photo))) {
                portraitActivity.takePhoto();
            }
        }
    }
}
