/*
 * Turns share results from the social share library into user feedback for one SocialShareHelper.
 * Each success path shows a toast, schedules growth event 110102, and calls the helper's outer
 * listener. The two JSON success paths then show a gift dialog when the context is an Activity,
 * and the dialog's dismiss listener releases the helper. onShareDone releases the helper at once.
 * Cancel and error also release it, and error additionally shows a failure toast and calls
 * onShareFail.
 */
package com.baidu.searchbox.socialshare;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.growth.GrowthEventReporter;
import com.baidu.searchbox.share.ShareCallback;
import com.baidu.searchbox.share.ShareException;
import com.baidu.searchbox.socialshare.sharegift.GiftManager;

import org.json.JSONArray;
import org.json.JSONObject;

class ShareResultCallback implements ShareCallback {
    /**
     * Reads the helper's context, outer listener and last content. release() clears the context
     * and the listener, so each path reads them before releasing.
     */
    final SocialShareHelper helper;

    ShareResultCallback(SocialShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onJsonSuccess(JSONObject data) {
        if (SocialShareHelper.DEBUG) {
            Log.d("SocialShareHelper", "SocialShareHelper onComplete(JSONObject data):" + data.toString());
        }
        Toast.makeText(
                helper.mContext,
                helper.mContext.getApplicationContext().getResources()
                        .getText(R.string.poetize_share_success), Toast.LENGTH_SHORT).show();
        // The growth event is reported 2500 ms later instead of immediately.
        GrowthEventReporter.reportEventDelayed("110102",
            helper.mContext, 2500L);
        if (helper.shareCallback != null) {
            helper.shareCallback.onShareSucc();
        }
        // The helper is not released on this path. ObjectGiftDismissListener releases it when the
        // gift dialog closes. The gift receives the content that the panel handler's startShare
        // stored on the helper.
        if (helper.mContext instanceof Activity) {
            GiftManager.getInstance().show((Activity) helper.mContext, new ObjectGiftDismissListener(this), helper.shareContent);
        }
    }

    @Override
    public void onArraySuccess(JSONArray data) {
        if (SocialShareHelper.DEBUG) {
            Log.d("SocialShareHelper", "SocialShareHelper onComplete(JSONArray data):" + data.toString());
        }
        // Uses the share_succeed string, where the object and done paths use
        // poetize_share_success.
        Toast.makeText(helper.mContext, helper.mContext.getApplicationContext().getResources().getText(R.string.share_succeed), Toast.LENGTH_SHORT).show();
        GrowthEventReporter.reportEventDelayed("110102",
            helper.mContext, 2500L);
        if (helper.shareCallback != null) {
            helper.shareCallback.onShareSucc();
        }
        if (helper.mContext instanceof Activity) {
            GiftManager.getInstance().show((Activity) helper.mContext, new ArrayGiftDismissListener(this), helper.shareContent);
        }
    }

    @Override
    public void onCancel() {
        // The helper is released before logging. The outer listener is not told about a cancel.
        helper.release();
        if (SocialShareHelper.DEBUG) {
            Log.d("SocialShareHelper", "SocialShareHelper onCancel()");
        }
    }

    @Override
    public void onError(ShareException sResultCode) {
        if (SocialShareHelper.DEBUG) {
            Log.d("SocialShareHelper", "SocialShareHelper onError(BaiduException ex):" + sResultCode.toString());
        }
        // This is the only callback that checks the context for null before showing a toast.
        if (helper.mContext != null) {
            Toast.makeText(helper.mContext, helper.mContext.getApplicationContext().getResources().getText(R.string.poetize_share_failed), Toast.LENGTH_SHORT).show();
        }
        if (helper.shareCallback != null) {
            helper.shareCallback.onShareFail();
        }
        helper.release();
    }

    @Override
    public void onShareDone() {
        if (SocialShareHelper.DEBUG) {
            Log.d("SocialShareHelper", "SocialShareHelper onComplete.");
        }
        Toast.makeText(helper.mContext, helper.mContext.getApplicationContext().getResources().getText(R.string.poetize_share_success), Toast.LENGTH_SHORT).show();
        GrowthEventReporter.reportEventDelayed("110102",
            helper.mContext, 2500L);
        if (helper.shareCallback != null) {
            helper.shareCallback.onShareSucc();
        }
        // No gift dialog is shown on this path, so the helper is released right away.
        helper.release();
    }
}
