/*
 * Turns the reply to a "my like" request into a ResultCallback result. The response's string errno
 * is parsed as an integer. Only 0 gives status 0 together with the MyLikeResponse. A null
 * response, an unparsable errno or any nonzero value gives -1 with the generic error string.
 * Network exceptions and missing responses also give -1, but with the bad-network string.
 */
package com.baidu.searchbox.sociality;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils.ResultCallback;
import com.baidu.searchbox.sociality.data.MyLikeResponse;

import java.util.List;

final class StatusResponseHandler extends ResponseCallback.ResponseHandler2<Object> {

    final ResultCallback callback;

    StatusResponseHandler(ResultCallback cb) {
        callback = cb;
    }

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> params, Object obj) {
        // The result object is cast to MyLikeResponse. Any other type throws ClassCastException.
        handleStatusResponse(statusCode, params, (MyLikeResponse) obj);
    }

    @Override
    public void handleNetException(int statusCode) {
        super.handleNetException(statusCode);
        if (callback != null) {
            callback
                    .onLoaded(-1, null, AppRuntime.getAppContext().getString(
                            R.string.update_toast_bad_net));
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> params) {
        super.handleNoResponse(statusCode, params);
        if (callback != null) {
            callback
                    .onLoaded(-1, null, AppRuntime.getAppContext().getString(
                            R.string.update_toast_bad_net));
        }
    }

    public void handleStatusResponse(int statusCode, List<RequestParam<String>> params,
                                     MyLikeResponse response) {
        super.handleResponse(statusCode, params, response);
        // With a null callback the errno is never parsed.
        if (callback != null) {

            // -1 is the default, which covers a null response.
            int errno = -1;
            if (response != null) {
                try {
                    // For example, "0" gives success and "5" gives failure. "abc" or a null errno
                    // throws NumberFormatException and maps to -1.
                    errno = Integer.valueOf(response.errno);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    errno = -1;
                }
            }
            if (errno == 0) {
                callback.onLoaded(0, response, null);
            } else {
                callback.onLoaded(
                        -1,
                        null,
                        AppRuntime.getAppContext().getString(
                                R.string.account_voice_record_other_error));
            }

        }
    }
}
