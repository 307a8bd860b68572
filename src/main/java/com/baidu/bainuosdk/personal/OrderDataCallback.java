/*
 * Receives the parsed MineData for one load and hands its personal_list to the PagedController's
 * listener as a single page, then sets the fragment's status. A list present gives status 2; a
 * missing list, or a failed request, reports an error to the listener and status 13, or 14 when
 * the ApiException code is -1.
 */
package com.baidu.bainuosdk.personal;

import com.baidu.bainuosdk.local.app.PageListener;
import com.baidu.bainuosdk.local.app.PageResult;
import com.baidu.http.ApiException;

class OrderDataCallback extends MineDataRequest.MineDataParser {

    final PageListener<MineData.OrderCategory> pageListener;
    final MineFragment.OrderPagingCallback pagingCallback;

    OrderDataCallback(MineFragment.OrderPagingCallback pagingCallback, PageListener<MineData.OrderCategory> listener) {
        this.pagingCallback = pagingCallback;
        this.pageListener = listener;
    }

    @Override
    public void onSuccess(Object responseBody) {
        MineData personalData = (MineData) responseBody;
        if (personalData != null && personalData.data != null && personalData.data.personal_list != null) {
            PageResult<MineData.OrderCategory> result = new PageResult<>(personalData.data.personal_list, 0);
            pageListener.onSuccess3(result, false);
            pagingCallback.getFragment().onStatusChanged(2);

        } else {
            // A null body or missing data is passed on as an error with no exception.
            pageListener.onError(null, responseBody);
            pagingCallback.getFragment().onStatusChanged(13);
        }

    }

    @Override
    public void onFailure(ApiException ex, Object responseBody) {
        pageListener.onError(ex, responseBody);
        // Example: a failure with code -1 reports 14; a null exception or any other code reports
        // 13.
        if (ex != null && ex.getCode() == -1) {
            pagingCallback.getFragment().onStatusChanged(14);
        } else pagingCallback.getFragment().onStatusChanged(13);
    }
}
