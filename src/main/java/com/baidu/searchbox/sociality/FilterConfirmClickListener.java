/*
 * Confirms the filter screen: saves the nearby switch state to preferences, returns the built
 * result intent with RESULT_OK and closes the activity.
 */
package com.baidu.searchbox.sociality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class FilterConfirmClickListener implements View.OnClickListener {

    final FilterActivity activity;

    FilterConfirmClickListener(FilterActivity args0) {
        activity = args0;
    }

    @Override
    public void onClick(View view) {
        // commit writes synchronously, so the flag is stored before finish runs; the preference
        // file and the key share one name.
        activity.getSharedPreferences("interesting_people_use_loc", Context.MODE_PRIVATE).edit()
                .putBoolean("interesting_people_use_loc", activity.nearbySwitch.isChecked())
                .commit();
        Intent result = activity.buildResultIntent();
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

}
