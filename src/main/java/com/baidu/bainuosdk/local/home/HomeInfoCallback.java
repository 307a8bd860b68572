/*
 * Handles the result of the home-page info request and moves HomePageFragment between its loading,
 * error, empty and content states. On failure it shows a full-screen error only when the fragment
 * has no cached home info. With a cache it keeps the existing content, shows a toast and hides the
 * load view. On success it times the request and the refresh through TimeTracker, passes the
 * parsed HomeInfo to refreshHomeInfo, and then shows an empty state if that info is null.
 */
package com.baidu.bainuosdk.local.home;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.util.TimeTracker;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.bainuosdk.local.util.ToastHelper;
import com.baidu.http.ApiException;
import com.baidu.resources.ResourceIds.DrawableIds2;
import com.baidu.resources.ResourceIds.StringIds;

class HomeInfoCallback extends HomeInfoRequest.HomeInfoParser {

    final HomePageFragment fragment;
    /**
     * Timer start supplied by the caller. onSuccess passes it to TimeTracker.endTimer so the
     * "mHomePageAccessor" timing spans the whole request.
     */
    final long startTime;

    HomeInfoCallback(HomePageFragment fragment, long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public void onFailure(ApiException exception, Object data) {
        super.onFailure(exception, data);
        if (fragment.homeInfoCache == null) {
            fragment.showLoadView(true);
            // The loading animation is stopped before the error image replaces its background. If
            // the background is not an AnimationDrawable, the cast throws and the error is
            // ignored.
            try {
                ((AnimationDrawable) fragment.loadingImage.getBackground())
                        .stop();
            } catch (Exception e) {
            }
            // 错误处理
            if (exception != null && exception.getCode() == -1) {
                // An exception code of -1 selects the separate no-network layout. Any other
                // failure, including a null exception, keeps the normal loading layout and only
                // swaps its text to the no-data message.
                fragment.loadingLayoutError.setVisibility(View.VISIBLE);
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.loadingTextError.setText(AppUtils
                        .getString(StringIds.error_no_network));
            } else {
                fragment.loadingText.setText(AppUtils
                        .getString(StringIds.error_no_data));
            }

            fragment.loadingImageError.setBackgroundResource(DrawableIds2.new_tip_net_error);
        } else {
            if (exception != null && exception.getCode() == -1) {
                // With cached content on screen, the same -1 check only picks which toast to show,
                // and the cached page stays visible.
                ToastHelper.getInstance().showResToast(NuomiApplication.getContext(),
                        StringIds.error_no_network);
            } else {
                ToastHelper.getInstance().showResToast(NuomiApplication.getContext(),
                        StringIds.error_no_data);
            }
            fragment.showLoadView(false);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(Object data) {
        TimeTracker.endTimer("mHomePageAccessor", startTime);
        super.onSuccess(data);
        // The cast and the refresh are inside the try. If the payload is not a HomeInfo, or
        // refreshHomeInfo throws, the error is only logged and none of the view changes below take
        // place.
        try {
            HomeInfo info = (HomeInfo) data;
            long refreshStart = TimeTracker.startTimer("refreshHomeInfo");
            fragment.refreshHomeInfo(info);
            TimeTracker.endTimer("refreshHomeInfo", refreshStart);
            // refreshHomeInfo runs even for null. A null result then shows the load view as an
            // empty state: the retry button is hidden, the animation is stopped and the empty
            // image is shown.
            if (info == null) {
                fragment.showLoadView(true);
                fragment.btnRetry.setVisibility(View.GONE);
                fragment.loadingText.setText(AppUtils
                        .getString(StringIds.no_deal));
                try {
                    ((AnimationDrawable) fragment.loadingImage.getBackground())
                            .stop();
                } catch (Exception e) {
                }
                fragment.loadingImage
                        .setBackgroundResource(DrawableIds2.ic_empty_text);
            } else {
                fragment.showLoadView(false);
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

    }

}
