/*
 * Handles the IM SDK's join-group result for a star room. On code 0 it opens the room through
 * EnterStarRoomJsInterface.invokeImplugin with the stored group id and extra parameter, and each
 * failure code maps to its own message. Afterwards it reports INVOKE_SUCESS or INVOKE_FAIL for the
 * stored callbackId, so the page hears back whichever branch ran.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

/**
 * Join star group call back.
 */
class JoinStarGroupCallback implements BIMValueCallBack {

    final EnterStarRoomJsInterface starRoomJsInterface;
    final String groupId;
    final String extraParam;
    final String callbackId;

    JoinStarGroupCallback(EnterStarRoomJsInterface starRoomJsInterface, String groupId,
            String extraParam, String callbackId) {
        this.starRoomJsInterface = starRoomJsInterface;
        this.groupId = groupId;
        this.extraParam = extraParam;
        this.callbackId = callbackId;
    }

    @Override
    public void onResult(int i, String s, final Object result) {
        // The result object is cast to String, so a non-String result throws ClassCastException.
        handleJoinStarResult(i, s, (String) result);
    }

    /**
     * callback function of join star group.
     * @param i return code.
     * @param s msg.
     * @param result result string.
     */
    public void handleJoinStarResult(int i, String s, final String result) {
        if (EnterStarRoomJsInterface.DEBUG) {
            Log.i("EnterGroupJsInterface", "joinStarGroup onResult i:" + i + ", s:" + s + ",s2:"
                    + result);
        }
        if (i == 0) {
            EnterStarRoomJsInterface.invokeImplugin(groupId, extraParam);
        } else if (i == 1025) {
               // Code 1025 passes the SDK's own message s to joinStarGroupError instead of a
               // resource string.
               EnterStarRoomJsInterface.joinStarGroupError(s);
            } else if (i == 52007) {
                // Codes 52007 and 1012 each toast their own resource string, and any other
                // non-zero code falls through to the generic system error toast.
                EnterStarRoomJsInterface.showToast(SearchBoxApp.getAppContext().getResources().
                        getString(R.string.join_star_group_full));
            } else if (i == 1012) {
                EnterStarRoomJsInterface.showToast(SearchBoxApp.getAppContext().getString(R.string.join_star_group_no_network));
            } else {
                EnterStarRoomJsInterface.showToast(SearchBoxApp.getAppContext().getResources().
                                getString(R.string.join_star_system_error));
            }

        // This report is separate from the messages above, so it is sent even after a toast; only
        // code 0 counts as success.
        if (i == 0) {
            starRoomJsInterface.onInvokeImpluginCallback(callbackId, EnterStarRoomJsInterface.INVOKE_SUCESS);
        } else {
            starRoomJsInterface.onInvokeImpluginCallback(callbackId, EnterStarRoomJsInterface.INVOKE_FAIL);
        }
    }

}
