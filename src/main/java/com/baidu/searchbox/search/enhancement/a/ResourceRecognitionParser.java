/*
 * Builds a CompositeData from a required "js" string and an optional "menu" object. The menu goes
 * through a RecommendListParser, so a malformed menu only leaves the subscribe data null. A
 * missing "js" throws, and the inherited parse then returns null for the whole object.
 */
package com.baidu.searchbox.search.enhancement.a;

import com.baidu.searchbox.search.enhancement.data.CompositeData;
import com.baidu.searchbox.search.enhancement.data.SubscribeData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * resource_recognition parser
 */
public class ResourceRecognitionParser extends JsonParser<CompositeData> {

  @Override
  public CompositeData doParse(JSONObject json) throws JSONException {
    return parseResource(json);
  }

  public CompositeData parseResource(JSONObject source) throws JSONException {
    CompositeData data = new CompositeData();
    data.setText(source.getString("js"));
    JSONObject menu = source.optJSONObject("menu");
    if (menu != null) {
      data.setSubscribeData(parseMenu(menu));
    }
    return data;
  }

  private SubscribeData parseMenu(JSONObject source) {
    RecommendListParser parser = new RecommendListParser();
    return parser.parse(source);
  }

}
