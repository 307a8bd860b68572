/*
 * Wraps a ShareCallback so that each outcome also stamps the shared content with a status id, "1"
 * for JSON or array success, "2" for cancel and "0" for error. It then asks the current
 * BaiduShareManager, if one exists, to record statistics for that content. Both the listener and
 * the content may be null, and each is checked before use. The content can be supplied in the
 * constructor or attached later through setShareContent.
 */
package com.baidu.searchbox.share;

import com.baidu.searchbox.share.social.share.ShareContent;
import com.baidu.searchbox.share.social.share.handler.BaiduShareManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareResultForwarder implements ShareCallback {
    protected ShareCallback listener;
    protected ShareContent shareContent;

    public ShareResultForwarder() {
        this.listener = null;
    }

    public ShareResultForwarder(ShareCallback shareCallback) {
        this.listener = shareCallback;
    }

    public ShareResultForwarder(ShareCallback shareCallback, ShareContent shareContent2) {
        this.listener = shareCallback;
        this.shareContent = shareContent2;
    }

    @Override
    public void onShareDone() {
        // Unlike the other callbacks, onShareDone sets no share id and records statistics only
        // when a listener is present.
        if (this.listener != null) {
            this.listener.onShareDone();
            updateShareState();
        }
    }

    @Override
    public void onJsonSuccess(JSONObject jSONObject) {
        if (this.shareContent != null) {
            this.shareContent.setShareId("1");
        }
        if (this.listener != null) {
            this.listener.onJsonSuccess(jSONObject);
        }
        // Statistics are recorded even when there is no listener, using whatever share id was just
        // set.
        updateShareState();
    }

    @Override
    public void onArraySuccess(JSONArray jSONArray) {
        if (this.shareContent != null) {
            this.shareContent.setShareId("1");
        }
        if (this.listener != null) {
            this.listener.onArraySuccess(jSONArray);
        }
        updateShareState();
    }

    @Override
    public void onCancel() {
        if (this.shareContent != null) {
            this.shareContent.setShareId("2");
        }
        if (this.listener != null) {
            this.listener.onCancel();
        }
        updateShareState();
    }

    @Override
    public void onError(ShareException shareException) {
        if (this.shareContent != null) {
            this.shareContent.setShareId("0");
        }
        if (this.listener != null) {
            this.listener.onError(shareException);
        }
        updateShareState();
    }

    public void setShareContent(ShareContent shareContent2) {
        this.shareContent = shareContent2;
    }

    private void updateShareState() {
        // When no manager instance is available, nothing is recorded. A null shareContent is
        // passed through as is.
        BaiduShareManager peekInstance = BaiduShareManager.peekInstance();
        if (peekInstance != null) {
            peekInstance.recordStatistics(this.shareContent);
        }
    }
}
