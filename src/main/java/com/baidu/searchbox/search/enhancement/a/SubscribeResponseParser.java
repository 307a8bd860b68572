/*
 * Reads a subscribe response stream into a SubscribeItemData. The stream becomes a string and then
 * a ResponseEnvelope. Only an error code of 0 with a data object produces a result, built from the
 * site info, "relation_type" as the position and "tips" as the title. Every other case, including
 * a null stream, returns null.
 */
package com.baidu.searchbox.search.enhancement.a;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.search.enhancement.data.SubscribeItemData;
import com.baidu.searchbox.subscribes.CuidSiteInfo;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Subscribe response parser
 */
public class SubscribeResponseParser implements StreamParser {
  private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

  @Override
  public Object parse2(Object responseRawData) {
    return parseResponse((InputStream) responseRawData);
  }

  public SubscribeItemData parseResponse(InputStream in) {
    SubscribeItemData data = null;
    if (in != null) {
      String rawData = Utility.streamToString(in);
      if (DEBUG) {
        Log.i("SubscribeResponseDataParser", "parseResponse result:" + rawData);
      }
      ResponseEnvelope response = ResponseEnvelope.fromJson(rawData);
      if (response != null && response.getErrorCode() == 0) {
        JSONObject result = response.getDataObject();
        if (result != null) {
          data = new SubscribeItemData();
          // parse subscribe item
          data.setSubscribe(CuidSiteInfo.fromJsonObject(result));
          // optInt gives 0 and optString gives an empty string when the key is absent, so a data
          // object missing both still yields an item.
          data.setPosition(result.optInt("relation_type"));
          data.setTitle(result.optString("tips"));
        }
      }
    } else {
      if (DEBUG) {
        Log.i("SubscribeResponseDataParser", "parseResponse result is null");
      }
    }
    return data;
  }

}
