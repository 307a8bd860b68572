/*
 * Builds a GuideRecommendData from one JSON object using only opt accessors, so it never throws:
 * an absent number becomes -1 and an absent "words" object becomes null.
 */
package com.baidu.searchbox.search.enhancement.a;

import com.baidu.searchbox.search.enhancement.data.GuideRecommendData;

import org.json.JSONObject;

/**
 * Recommend guide parser
 */
public class GuideRecommendParser extends JsonParser<GuideRecommendData> {

  @Override
  public GuideRecommendData doParse(JSONObject source) {
    return parseGuide(source);
  }

  public GuideRecommendData parseGuide(JSONObject source) {
    GuideRecommendData data = new GuideRecommendData();
    // Keys map to setters by position, not by name: offset to start time, depth to end time,
    // closeTimes to interval.
    data.setStartTime(source.optLong("offset", -1));
    data.setTimeout(source.optLong("timeout", -1));
    data.setPayload(source.optJSONObject("words"));
    data.setEndTime(source.optLong("depth", -1));
    data.setInterval(source.optLong("closeTimes", -1));
    return data;
  }

}
