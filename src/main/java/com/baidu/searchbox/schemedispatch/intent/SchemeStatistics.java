/*
 * Builds a small JSON payload for each of three scheme events and sends it through
 * UbcStatistics.onEvent under a fixed event id: 326 for errors, 327 for call sources and 328 for
 * versions. A null scheme URI is written as the text "null" rather than being dropped.
 */
package com.baidu.searchbox.schemedispatch.intent;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ubc统计
 */
public class SchemeStatistics {

  public static void reportError(Uri schemeUri, String msg) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("scheme", schemeUri == null ? "null" : schemeUri.toString());
      // A null or empty message is also written as the text "null".
      jsonObject.put("msg", TextUtils.isEmpty(msg) ? "null" : msg);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    UbcStatistics.onEvent("326", jsonObject.toString());
  }

  /**
   * schema调用来源ubc统计
   */
  public static void reportSource(String from, Uri schemeUri) {
    JSONObject jsonObject = new JSONObject();
    try {
      // With a null from, JSONObject.put removes the key, so the payload then carries only
      // "scheme".
      jsonObject.put("from", from);
      jsonObject.put("scheme", schemeUri == null ? "null" : schemeUri.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    UbcStatistics.onEvent("327", jsonObject.toString());
  }

  public static void reportCurrentVersion(Uri schemeUri, int current) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("scheme", schemeUri == null ? "null" : schemeUri.toString());
      jsonObject.put("curversion", current);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    UbcStatistics.onEvent("328", jsonObject.toString());
  }
}
