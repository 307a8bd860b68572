/*
 * Handles the result of joining a star group. It first re-enables the join button on the UI
 * thread, then either opens the group chat or shows a toast chosen by the result code. A zero code
 * opens the chat through ImPluginHelper using the activity's group id and star name. The chat call
 * gets a ChatInvokeResultListener, which reports a failed chat open.
 */
package com.baidu.searchbox.sociality.star.activity;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.searchbox.R;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.sociality.star.plugin.StarInvokeListener;
import com.baidu.searchbox.util.DateUtil;
import com.baidu.searchbox.util.Utility;

import java.util.Date;

class JoinGroupCallback implements BIMValueCallBack {
    final StarHomePageActivity activity;

    JoinGroupCallback(StarHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, String message, Object data) {
        // The payload must be a String or null for this cast to succeed.
        handleJoinResult(resultCode, message, (String) data);
    }

    public void handleJoinResult(int resultCode, String message, String data) {
        if (StarHomePageActivity.DEBUG) {
            Log.i("StarHomePageActivity", "joinStarGroup onResult i:" + resultCode + ", s:" + message + ",s2:" + data);
        }
        // invokeStarGroup disabled the button before joining. Re-enabling it first means every
        // outcome, success or error, leaves it usable, and the hop keeps the view change on the
        // main thread whichever thread delivers the result.
        Utility.runOnUiThread(new EnableJoinButtonTask(this));
        if (resultCode == 0) {
            InvokeListener mStarInvokeListener = new StarInvokeListener();
            InvokeListener[] plugins = new InvokeListener[]{mStarInvokeListener};
            // A single StarInvokeListener is passed as the plugin listener array.
            ImPluginHelper.invokeGroupChat(activity.mGid, activity.mStarName, 11, new ChatInvokeResultListener(this), plugins);
        } else if (resultCode == 1025) {
            // the message carries the expiry time in seconds
            try {
                // The message is read as seconds and scaled to milliseconds, so "1600000000"
                // becomes 1600000000000. A non-numeric message throws here and falls to the catch,
                // which shows the generic system error.
                long expireTimeStamps = Long.valueOf(message);
                Date expireDate = new Date();
                expireDate.setTime(expireTimeStamps * 1000L);
                // The formatted year-month-day hour:minute text fills the placeholder of
                // join_star_group_remove.
                String dateString = DateUtil.formatDateOrDefault(expireDate, "yyyy年MM月dd日HH:mm");
                String removeTip = activity.getResources().getString(R.string.join_star_group_remove, dateString);
                activity.showToast(removeTip);
            } catch (Exception e) {
                activity.showToast(activity.getResources().getString(R.string.join_star_system_error));
            }
        } else if (resultCode == 52007) {
            // Codes 52007 and 1012 map to join_star_group_full and join_star_group_no_network;
            // every other non-zero code falls to join_star_system_error.
            activity.showToast(activity.getResources().getString(R.string.join_star_group_full));
        } else if (resultCode == 1012) {
            activity.showToast(activity.getResources().getString(R.string.join_star_group_no_network));
        } else {
            activity.showToast(activity.getResources().getString(R.string.join_star_system_error));
        }
    }
}
