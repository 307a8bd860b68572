package com.baidu.searchbox.account.im;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.group.BIMValueCallBack;

/**
 * imsdk join group callback.
 */
class JoinGroupCallback implements BIMValueCallBack {
    final EnterGroupJsInterface jsInterface;

    JoinGroupCallback(EnterGroupJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onResult(int responseCode, String errMsg, final Object result) {
        // The result is cast to String. A different type throws ClassCastException.
        handleJoinResult(responseCode, errMsg, (String) result);
    }

    /**
     * handle join group result
     * @param responseCode int
     * @param errmsg str
     * @param result String
     */
    public void handleJoinResult(int responseCode, String errmsg, final String result) {
        if (EnterGroupJsInterface.DEBUG) {
            Log.d("EnterGroupJsInterface", "joinGroupresponseCode:" + responseCode);
            Log.d("EnterGroupJsInterface", "joinGrouperrmsg:" + errmsg);
            Log.d("EnterGroupJsInterface", "joinGroupresult:" + result);
        }
        if (responseCode == 0) {
            // The result string is passed as both arguments of launchChatWindow.
            jsInterface.launchChatWindow(result, result);
        } else if (responseCode == 52004) {
            jsInterface.launchChatWindow(result, result);
        } else {
            jsInterface.toastError(null);
            // Only the failure branch notifies mInvokeCallback here, when it is set.
            if (jsInterface.mInvokeCallback != null) {
                jsInterface.mInvokeCallback.onFail();
            }
        }
    }


}
