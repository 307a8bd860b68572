/*
 * Converts a "subscribe" JSON object into an AppData, reading "subs_type" first to choose between
 * two layouts. Type 0 carries a string appid that must be non-empty. Any other type carries a
 * numeric appid, stored as its decimal string, plus an optional "pa" id. Any exception, such as a
 * missing required key, is caught and logged in debug builds, and the method returns null.
 */
package com.baidu.searchbox.search.enhancement.a;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.search.enhancement.data.AppData;

import org.json.JSONObject;

/**
 * subscribe data parser
 */
public class SubscribeParser extends JsonParser<AppData>{
  private final static boolean DEBUG = SearchBoxApp.DEBUG & true;

  @Override
  public AppData doParse(JSONObject source) {
    return parseSubscribe(source);
  }

  public AppData parseSubscribe(JSONObject source) {
    AppData data = null;
    if (source != null) {
      try {
        int type = source.getInt("subs_type");
        if (type == 0) {
          // is_subs and subs_ret default to 0 when absent, while title and appid are required and
          // throw if missing.
          int state = source.optInt("is_subs");
          int subscribe = source.optInt("subs_ret");
          String title = source.getString("title");
          String appId = source.getString("appid");

          // Check member fields in AppData that must not be null
          if (TextUtils.isEmpty(title) || TextUtils.isEmpty(appId)) {
            return null;
          }

          data = new AppData();
          data.setState(state);
          data.setSubscribed(subscribe);
          data.setTitle(title);
          data.setAppId(appId);
          data.setType(type);
        } else {
          int state = source.optInt("is_subs");
          int subscribe = source.optInt("subs_ret");
          String title = source.getString("title");
          // getLong throws for a non-numeric appid; for example, 12345 is stored as "12345", and
          // an absent "pa" becomes 0.
          long appId = source.getLong("appid");
          long paId = source.optLong("pa");

          if (TextUtils.isEmpty(title)) {
            return null;
          }

          data = new AppData();
          data.setState(state);
          data.setSubscribed(subscribe);
          data.setTitle(title);
          data.setAppId(String.valueOf(appId));
          data.setPaid(paId);
          data.setType(type);
        }
      } catch (Exception e) {
        if (DEBUG) {
          Log.e("SubscribeDataParser", "parse subscribeData exception " + e);
        }
      }
    }
    return data;
  }

}
