/*
 * Handles the server outcome of a favorite bind or unbind request started by CapiVideoJSInterface.
 * Each of the three outcomes first cancels the owner's pending 10-second dismiss and closes the
 * loading dialog. A network exception or an empty response then shows the no-network toast. A
 * normal response toggles the local favorites table, using the same rule as the owner's local
 * path, and reports the new state through the owner's onJsCallback.
 */
package com.baidu.searchbox.video.webjs;

import android.text.TextUtils;

import com.baidu.searchbox.R;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.favorite.FavoriteRequestResult;
import com.baidu.searchbox.video.favorite.VideoFavoriteDBControl;
import com.baidu.searchbox.video.favorite.VideoFavoriteFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteNetCallback extends ResponseCallback.ResponseHandler2 {
    final CapiVideoJSInterface owner;
    /**
     * options holds the original request JSON, which is parsed again here for vid and type.
     */
    final String options;
    final String callback;

    FavoriteNetCallback(CapiVideoJSInterface owner, String options, String callback) {
        this.owner = owner;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public void handleResponse(int statusCode, List results, Object result) {
        // The cast assumes result is a FavoriteRequestResult or null; any other type throws
        // ClassCastException.
        handleFavoriteResponse(statusCode, results, (FavoriteRequestResult) result);
    }

    @Override
    public void handleNetException(int httpStatusCode) {
        owner.removeWebViewLoadingDialogCallBack();
        owner.dismissLoadingDialog();
        Utility.showToast(owner.mContext, owner.mContext.getResources().getString(R.string.video_favorite_no_network_tip));
    }

    @Override
    public void handleNoResponse(int httpStatusCode, List results) {
        owner.removeWebViewLoadingDialogCallBack();
        owner.dismissLoadingDialog();
        Utility.showToast(owner.mContext, owner.mContext.getResources().getString(R.string.video_favorite_no_network_tip));
    }

    /**
     * For Favorite status changed
     */
    public void handleFavoriteResponse(int httpStatusCode, List results, FavoriteRequestResult result) {
        owner.removeWebViewLoadingDialogCallBack();
        owner.dismissLoadingDialog();

        String videoId = "";
        String resultType = "";
        // Processing continues only when both result and its getError() value are non-null;
        // otherwise nothing beyond closing the dialog happens.
        if (result == null || result.getError() == null) {
            return;
        }

        int resultTips = 0;
        try {
            JSONObject json = new JSONObject(options.toString());
            videoId = json.getString("vid");
            resultType = json.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The add-or-remove choice is made from the table's state when the response arrives, not
        // when the request was sent.
        if (VideoFavoriteDBControl.getInstance(owner.mContext).queryFavorite(videoId) != null) {
            //remove from database
            VideoFavoriteDBControl.getInstance(owner.mContext).deleteFavorite(videoId);

            resultTips = R.string.video_favorite_cancer;
        } else {
            //add to database
            if (!TextUtils.isEmpty(options)) {
                VideoFavoriteFactory.parseFavoriteFromJson(options.toString());
                resultTips = R.string.video_favorite_success;
            }
        }

        // st is "1" only after an add; after a removal the page receives "0".
        try {
            //result to js
            JSONObject jsonObj = owner.createFavoriteResultObject(
                    videoId, resultType,
                    resultTips == R.string.video_favorite_success ? "1" : "0");
            owner.onJsCallback(callback, jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
