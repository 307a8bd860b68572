/*
 * Reads a SubscribeData from a required "version" number (stored as the timestamp) and a required
 * "items" array. A missing key throws, and the inherited parse turns that into null.
 */
package com.baidu.searchbox.search.enhancement.a;

import com.baidu.searchbox.search.enhancement.data.SubscribeData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recommend list parser
 */
public class RecommendListParser extends JsonParser<SubscribeData> {

  @Override
  public SubscribeData doParse(JSONObject source) throws JSONException {
    return parseList(source);
  }

  public SubscribeData parseList(JSONObject source) throws JSONException {
    SubscribeData data = new SubscribeData();
    data.setTimestamp(source.getLong("version"));
    data.setItems(source.getJSONArray("items"));
    return data;
  }

}
