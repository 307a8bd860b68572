/*
 * Handles the reply to the profile fill request of the third-party login screen. The ISapiResult
 * overrides cast to FillUserProfileResult and delegate to the handle methods. Start and finish
 * show and hide the activity's loading view around the request. On success the returned display
 * name and bduss go into the current session when the uids match, then the screen closes. A
 * failure shows the message and opens phone binding; an expired bduss or an already complete user
 * shows the message and closes the screen.
 */
package com.baidu.android.app.account.activity;

import android.util.Log;
import android.widget.Toast;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.FillUserProfileCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.FillUserProfileResult;
import com.baidu.searchbox.R;

class ThirdLoginProfileCallback extends FillUserProfileCallback {
    final ThirdLoginActivity activity;

    ThirdLoginProfileCallback(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBdussExpired(ISapiResult result) {
        // The cast assumes the SDK passes a FillUserProfileResult here and in the next two
        // overrides.
        handleBdussExpired((FillUserProfileResult) result);
    }

    @Override
    public void onFailure(ISapiResult result) {
        handleFailure((FillUserProfileResult) result);
    }

    @Override
    public void onSuccess(ISapiResult result) {
        handleSuccess((FillUserProfileResult) result);
    }

    @Override
    public void onStart() {
        if (ThirdLoginActivity.DEBUG) {
            Log.i("ThirdLoginActivity", "FillUserProfileCallback onStart");
        }
        // The loading view stays up until onFinish hides it.
        this.activity.showLoadingView(R.string.sbaccount_onekey_verify);
    }

    @Override
    public void onFinish() {
        if (ThirdLoginActivity.DEBUG) {
            Log.i("ThirdLoginActivity", "FillUserProfileCallback onFinish");
        }
        this.activity.hideLoadingView();
    }

    public void handleBdussExpired(FillUserProfileResult result) {
        if (ThirdLoginActivity.DEBUG) {
            Log.i("ThirdLoginActivity", "FillUserProfileCallback onBdussExpired");
        }
        if (result != null) {
            Toast.makeText(this.activity, result.getResultMsg(), 0).show();
        }
        this.activity.finish();
    }

    @Override
    public void onCompleteUser(FillUserProfileResult result) {
        if (result != null) {
            Toast.makeText(this.activity, result.getResultMsg(), 0).show();
        }
        if (ThirdLoginActivity.DEBUG) {
            Log.i("ThirdLoginActivity", "FillUserProfileCallback onCompleteUser");
        }
        this.activity.finish();
    }

    public void handleSuccess(FillUserProfileResult result) {
        if (ThirdLoginActivity.DEBUG) {
            Log.i("ThirdLoginActivity", "FillUserProfileCallback onSuccess");
        }
        // Without a logged-in session nothing is copied, and the activity finishes without
        // RESULT_OK.
        if (SapiAccountManager.getInstance().isLogin()) {
            SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
            // The uid check keeps the reply from being applied to a different account; on a
            // mismatch the activity still finishes, but without RESULT_OK.
            if (sapiAccount.uid.equals(result.session.uid)) {
                sapiAccount.displayname = result.session.displayname;
                sapiAccount.bduss = result.session.bduss;
                // Hands the updated account back to the account manager so the new display name
                // and bduss take effect.
                SapiAccountManager.getInstance().validate(sapiAccount);
                this.activity.setResult(-1);
            }
        }
        this.activity.finish();
    }

    public void handleFailure(FillUserProfileResult result) {
        if (ThirdLoginActivity.DEBUG) {
            Log.i("ThirdLoginActivity", "FillUserProfileCallback onFailure");
        }
        if (result != null) {
            Toast.makeText(this.activity, result.getResultMsg(), 0).show();
        }
        // Failure does not finish the activity; it moves the user to phone binding.
        this.activity.openBindPhone();
    }
}
