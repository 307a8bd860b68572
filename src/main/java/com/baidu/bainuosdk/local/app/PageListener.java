/*
 * Callbacks a page loader reports to: a load starting for a page number, its end, a page of
 * results with a first-page flag, or an error with its request tag.
 */
package com.baidu.bainuosdk.local.app;

import com.baidu.http.ApiException;

public interface PageListener<E> {

    void onLoading(int pageNum);

    void onFinish();

    void onSuccess3(PageResult<E> result, boolean isRefresh);

    void onError(ApiException e, Object requestTag);
}
