/*
 * Turns the outcome of a verification-code request into one onLoaded call on the wrapped callback.
 * A parsed CommentInfo with errno 0 passes through with code 0. Other errnos, network exceptions
 * and missing responses give -1 with the bad-network string. Each path first runs the superclass
 * hook, and a null callback suppresses every notification.
 */
package com.baidu.searchbox.sociality.bdcomment;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;

import java.util.List;

final class VerifyCodeHandler extends ResponseCallback.ResponseHandler2 {

    /**
     * Optional; checked before every notification.
     */
    final SocialityHttpMethodUtils.ResultCallback callback;


    VerifyCodeHandler(SocialityHttpMethodUtils.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleResponse(int sid, List responseHeaders, Object response) {
        onVerifyResult(sid, responseHeaders, (CommentInfo) response);
    }

    @Override
    public void handleNetException(int sid) {
        super.handleNetException(sid);
        if(callback != null){
            callback.onLoaded(-1, null, SearchBoxApp.getAppContext().getString(R.string.update_toast_bad_net));
        }
    }

    @Override
    public void handleNoResponse(int statusCode, List responseHeaders) {
        super.handleNoResponse(statusCode, responseHeaders);
        if(callback != null){
            callback.onLoaded(-1, null, SearchBoxApp.getAppContext().getString(R.string.update_toast_bad_net));
        }
    }

    public void onVerifyResult(int sid,
                               List<RequestParam<String>> responseHeaders, CommentInfo info) {
        super.handleResponse(sid, responseHeaders, info);

        if(callback != null){
            // Success depends only on errno. The CommentUrlInfo holding codestr and url is
            // attached only when data has a "144" object, so a result with code 0 may carry no URL
            // info.
            if(info.type == 0) {
                callback.onLoaded(0, info, null);
            }else{
                callback.onLoaded(-1, null, SearchBoxApp.getAppContext().getString(R.string.update_toast_bad_net));
            }
        }
    }
}
