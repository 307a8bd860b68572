/*
 * Response callback for the pop-up window request. On success, after the parent parser's handling,
 * it casts the result to PopWindowData, refreshes the fragment's pop-up and shows it. On failure
 * it shows a no-data toast unless the error is null or its code is -1.
 */
package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.util.ToastHelper;
import com.baidu.resource.ResourceIds;
import com.baidu.http.ApiException;

class PopWindowCallback extends SplashPageRequest.SplashPageParser {
    final HomePageFragment fragment;

    PopWindowCallback(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        // A wrong result type or any error while refreshing or showing is swallowed, and no pop-up
        // is shown.
        try {
            PopWindowData popWindowData = (PopWindowData) data;
            fragment.refreshPopWindow(popWindowData);
            fragment.showPopUpWindow();
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(ApiException error, Object data) {
        super.onFailure(error, data);
        if (error != null && error.getCode() != -1) {
            ToastHelper.getInstance().showResToast(NuomiApplication.getContext(), ResourceIds.StringIds.error_no_data);
        }
    }
}
