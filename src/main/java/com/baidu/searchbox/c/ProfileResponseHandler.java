package com.baidu.searchbox.c;

import android.content.Context;

import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.net.request.RequestParam;

import java.util.List;

class ProfileResponseHandler extends ResponseCallback.ResponseHandler2 {

  final UserProfileLoader loader;
  final Context context;
  final String source;

  ProfileResponseHandler(UserProfileLoader loader, Context context, String source) {
    this.loader = loader;
    this.context = context;
    this.source = source;
  }

  @Override
  public void handleResponse(int errCode, List requestParams, Object responseData) {
    // responseData is whatever UserProfileParser returned: a list of ProfileItem, or null.
    handleItems(errCode, requestParams, (List<UserProfileParser.ProfileItem>) responseData);
  }

  /**
   * Dispatch each item to the handler registered for its type.
   * @param errCode NetResponse.NET_ERR_OK or others.
   * @param requestParam List of request params.
   * @param responseData List of items.
   */
  public void handleItems(int errCode, List<RequestParam<String>> requestParam,
      List<UserProfileParser.ProfileItem> responseData) {
    // errCode is not checked here. Null data, from a failed parse or a missing "items", does
    // nothing.
    if (responseData == null) {
      return;
    }
    for (UserProfileParser.ProfileItem p : responseData) {
      // Items whose type has no registered handler are skipped. Each type reaches at most one
      // handler.
      UserProfileLoader.ProfileItemHandler h = loader.handlers.get(p.getType());
      if (h != null) {
        h.handleItem(context, source, p);
      }
    }
  }

}
