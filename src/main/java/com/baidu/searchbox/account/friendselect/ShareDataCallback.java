/*
 * Handles the HTTP reply to a share request. parseResponse reads the body as text and parses it
 * into a ShareResponse. onSuccess then hides the activity's loading text and either shows the
 * result through the dialog or toasts the server's message. A failed request hides the loading
 * text and toasts the share-failed string.
 */
package com.baidu.searchbox.account.friendselect;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.feed.util.FeedToast;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.socialshare.bdshare.ShareResponse;
import com.baidu.searchbox.socialshare.bdshare.ShareResponseParser;

import java.io.IOException;

import okhttp3.Response;

class ShareDataCallback extends ResponseCallback {

    final ShareDataPreviewDialog presenter;

    ShareDataCallback(ShareDataPreviewDialog presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o, int i) {
        handleShareResult((ShareResponse) o, i);
    }

    @Override
    public Object parseResponse(Response response, int responseCode) throws IOException {
        return parseShareResponse(response, responseCode);
    }

    public ShareResponse parseShareResponse(Response response, int responseCode) throws IOException {
        if (AppRuntime.DEBUG) {
            Log.i("ShareDataPreviewDialog", "code=" + responseCode + "\n" + " response=" + response);
        }
        // A missing body yields null.
        ShareResponse shareResponse = null;
        if (response.body() != null) {
            // OkHttp's string() consumes the body, so it is read only once here and the text is
            // reused for logging and parsing.
            String body = response.body().string();
            if (AppRuntime.DEBUG) {
                Log.i("ShareDataPreviewDialog", "response_body=" + body);
            }
            shareResponse = new ShareResponseParser().parse(body);
        }
        return shareResponse;
    }

    public void handleShareResult(ShareResponse shareResponse, int responseCode) {
        presenter.linkmanActivity.hideLoadingTextView();
        // An errorCode of 0 counts as success; any other code shows the server's toastMessage.
        if (shareResponse.errorCode == 0) {
            presenter.showShareResult(shareResponse);
        } else {
            FeedToast.showText(shareResponse.toastMessage, 0);
        }
    }

    @Override
    public void onFail(Exception e) {
        presenter.linkmanActivity.hideLoadingTextView();
        FeedToast.showResText(R.string.share_failed, 0);
    }
}
