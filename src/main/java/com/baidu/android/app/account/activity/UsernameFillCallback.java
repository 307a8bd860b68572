/*
 * Handles the reply to the username fill request of the user info screen. The ISapiResult
 * overrides cast to FillUsernameResult and delegate to the handle methods. Success sets RESULT_OK,
 * starts an account sync check, closes the screen and records an event. An expired bduss closes it
 * as cancelled. Failures and an account that already has a username only show a toast, leaving the
 * screen open for another try.
 */
package com.baidu.android.app.account.activity;

import android.widget.Toast;

import com.baidu.android.app.account.BoxSapiAccountSync;
import com.baidu.sapi2.callback.FillUsernameCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.FillUsernameResult;
import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class UsernameFillCallback extends FillUsernameCallback {
    final UserInfoSettingActivity activity;

    UsernameFillCallback(UserInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBdussExpired(ISapiResult result) {
        // The cast assumes the SDK passes a FillUsernameResult here and in the next two overrides.
        handleBdussExpired((FillUsernameResult) result);
    }

    @Override
    public void onFailure(ISapiResult result) {
        handleFailure((FillUsernameResult) result);
    }

    @Override
    public void onSuccess(ISapiResult result) {
        handleSuccess((FillUsernameResult) result);
    }

    public void handleSuccess(FillUsernameResult fillUsernameResult) {
        this.activity.setResult(-1);
        BoxSapiAccountSync.getInstance(this.activity.getApplicationContext()).syncCheck();
        this.activity.finish();
        // The application context outlives the finished activity, so recording the event after
        // finish still works.
        StatisticsHelper.onEvent(this.activity.getApplicationContext(), "016626");
    }

    /**
     * Start and finish are empty, so no loading view is shown for this request.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    public void handleFailure(FillUsernameResult fillUsernameResult) {
        if (fillUsernameResult != null) {
            Toast.makeText(this.activity, fillUsernameResult.getResultMsg(), 0).show();
            // Two result codes each record their own statistics event; any other code only shows
            // the toast.
            if (fillUsernameResult.getResultCode() == 160110) {
                StatisticsHelper.onEvent(this.activity.getApplicationContext(), "016624");
            } else if (fillUsernameResult.getResultCode() == 160111) {
                StatisticsHelper.onEvent(this.activity.getApplicationContext(), "016625");
            }
        } else {
            // A null result carries no server message, so a fixed string resource is shown.
            Toast.makeText(this.activity, R.string.user_info_setting_hint_txt_six, 0).show();
        }
    }

    public void handleBdussExpired(FillUsernameResult fillUsernameResult) {
        Toast.makeText(this.activity, R.string.user_info_setting_hint_txt_four, 0).show();
        this.activity.setResult(0);
        this.activity.finish();
    }

    @Override
    public void onUserHaveUsername(FillUsernameResult fillUsernameResult) {
        Toast.makeText(this.activity, R.string.user_info_setting_hint_txt_three, 0).show();
    }
}
