/*
 * Turns the outcome of a subscribe request into one onSubscribeResult call on the wrapped
 * callback. A parsed result goes through notifyResult, which reports success only when the result
 * is non-null. A missing response or a network exception reports failure with null, and then the
 * superclass handling runs. A null callback is never called.
 */
package com.baidu.searchbox.search.enhancement;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.search.enhancement.data.SubscribeItemData;

import java.util.List;

/**
 * Response handler to dispatch SubscribeCallback
 */
final class SubscribeCallbackAdapter extends ResponseCallback.ResponseHandler2<Object> {
  /**
   * May be null; every path checks it before calling.
   */
  final SubscribeManager.SubscribeCallback callback;

  SubscribeCallbackAdapter(SubscribeManager.SubscribeCallback callback) {
    this.callback = callback;
  }

  @Override
  public void handleResponse(int statuscode, List<RequestParam<String>> params, Object result) {
    // The cast expects the request's parser to have produced a SubscribeItemData; any other type
    // throws ClassCastException here.
    notifyResult(statuscode, params, (SubscribeItemData) result);
  }

  public void notifyResult(int statuscode, List<RequestParam<String>> params, SubscribeItemData result) {
    if (result != null && callback != null) {
      callback.onSubscribeResult(true, result);
    } else {
      if (SubscribeManager.DEBUG) {
        Log.i("SubscribeManager", "handleResponse SubscribeResponseData is null");
      }
      if (callback != null) {
        // Here result is always null, because a non-null callback with a non-null result took the
        // first branch.
        callback.onSubscribeResult(false, result);
      }
    }
  }

  @Override
  public void handleNoResponse(int statuscode, List<RequestParam<String>> params) {
    if (callback != null) {
      callback.onSubscribeResult(false, null);
    }
    super.handleNoResponse(statuscode, params);
  }

  @Override
  public void handleNetException(int statuscode) {
    if (callback != null) {
      callback.onSubscribeResult(false, null);
    }
    super.handleNetException(statuscode);
  }
}
