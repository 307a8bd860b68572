/*
 * Handles a portrait upload result: success hides loading, logs a statistics event tagged with the
 * upload source, posts an ImageResultEvent on the bus and closes with RESULT_OK; other codes hide
 * loading and toast a failure message.
 */
package com.baidu.android.app.account.activity;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.android.app.account.PortraitUploader;
import com.baidu.android.app.account.event.ImageResultEvent;
import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class PortraitUploadResultListener implements PortraitUploader.PortraitUploadCallback {
    final PortraitSettingActivity portraitActivity;

    /**
     * Source value attached to the success statistics event.
     */
    final String source;

    PortraitUploadResultListener(PortraitSettingActivity param0, String source) {
        portraitActivity = param0;
        this.source = source;
    }

    @Override
    public void onResult(int resultCode) {
        // Zero is the only success code; any other value takes the failure branch.
        if (resultCode == 0) {
            if (portraitActivity != null) {
                portraitActivity.hideLoadingView();
                StatisticsHelper.onEventWithValue(portraitActivity, "016627", source);
                RxBus.release(new ImageResultEvent());
                portraitActivity.setResult(Activity.RESULT_OK);
                portraitActivity.finish();
            }
        } else {
            portraitActivity.hideLoadingView();
            Toast.makeText(portraitActivity, R.string.login_portrait_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
