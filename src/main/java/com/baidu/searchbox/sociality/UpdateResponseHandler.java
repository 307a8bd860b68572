/*
 * Turns the answer to a member-list update into a ResultCallback.onLoaded call. Code 0 with the
 * parsed response is reported only when primaryValue parses as the integer 0. Every other outcome
 * reports -1 with no response and a message. A network exception or no response gives the
 * bad-network text; any other failure gives the generic error text.
 */
package com.baidu.searchbox.sociality;

import com.baidu.searchbox.account.im.MemberListResponse;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils.ResultCallback;

import java.util.List;

final class UpdateResponseHandler extends ResponseHandler2 {
    final ResultCallback callback;

    UpdateResponseHandler(ResultCallback resultCallback) {
        callback = resultCallback;
    }

    @Override
    public void handleResponse(int i, List list, Object obj) {
        handleUpdateResponse(i, list, (MemberListResponse) obj);
    }

    @Override
    public void handleNetException(int what) {
        super.handleNetException(what);
        if (callback != null) {
            callback.onLoaded(-1, null, AppRuntime.getAppContext().getString(R.string.update_toast_bad_net));
        }
    }

    @Override
    public void handleNoResponse(int i, List list) {
        super.handleNoResponse(i, list);
        if (callback != null) {
            callback.onLoaded(-1, null, AppRuntime.getAppContext().getString(R.string.update_toast_bad_net));
        }
    }

    /**
     * The base handling runs first, and no result is reported when the callback is null.
     */
    public void handleUpdateResponse(int i, List<RequestParam<String>> list, MemberListResponse memberListResponse) {
        super.handleResponse(i, list, memberListResponse);
        if (callback != null) {
            int errno = -1;
            if (memberListResponse != null) {
                try {
                    // For example, "0" gives success, while "3" or "abc" gives -1. A null
                    // primaryValue also throws NumberFormatException and so lands on -1.
                    errno = Integer.valueOf(memberListResponse.primaryValue).intValue();
                } catch (NumberFormatException exp) {
                    exp.printStackTrace();
                    errno = -1;
                }
                if (errno == 0) {
                    callback.onLoaded(0, memberListResponse, null);
                    // The return skips the error report below, which every other path reaches.
                    return;
                }
            }
            callback.onLoaded(-1, null, AppRuntime.getAppContext().getString(R.string.account_voice_record_other_error));
        }
    }
}
