/*
 * Base for the JSON parsers. parse2 casts the raw response data to JSONObject, and parse wraps the
 * subclass's doParse. It returns null for null input or on JSONException, so callers only need to
 * check for null.
 */
package com.baidu.searchbox.search.enhancement.a;

import com.baidu.searchbox.net.request.StreamParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic data parser
 */
public abstract class JsonParser<T> implements StreamParser {

  public T parse(JSONObject source) {
    if (source != null) {
      try {
        return doParse(source);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return null;
  }

  public abstract T doParse(JSONObject source) throws JSONException;

  @Override
  public Object parse2(Object responseRawData) {
    return parse((JSONObject) responseRawData);
  }

}
