/*
 * Handles the server's answer to a remark-name change after hiding the loading view. On errno 0
 * the saved name goes back to the caller as the remark_name extra with RESULT_OK. Errno 1 shows
 * the no-network toast, and every other code shows the generic failure toast, ignoring err.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;

class RemarkNameSaveCallback implements SocialityHttpMethodUtils.RemarkCallback {
    final AccountRemarkNameActivity activity;
    /**
     * The name sent in the request, kept so it can be returned without reading the input again.
     */
    final String remarkName;

    RemarkNameSaveCallback(AccountRemarkNameActivity activity, String remarkName) {
        this.activity = activity;
        this.remarkName = remarkName;
    }

    @Override
    public void onRemarkResult(int errno, String err) {
        activity.hideLoadingView();
        if (errno == 0) {
            Intent intent = new Intent();
            intent.putExtra("remark_name", remarkName);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }else if(errno == 1){
            Toast.makeText(activity.getApplicationContext(),
                    R.string.user_info_save_no_network, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.user_info_save_failure, Toast.LENGTH_SHORT).show();
        }
    }
}
