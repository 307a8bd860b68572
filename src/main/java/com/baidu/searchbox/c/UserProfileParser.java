/*
 * Turns a server response stream into a list of typed profile items. parse2 adapts the generic
 * StreamParser entry to parse, which reads the whole stream into a string. parseJson then unwraps
 * the envelope, takes the publicsrv/bdprofile response and wraps each element of the first data
 * object's items array. Empty input, a nonzero error code, missing sections and JSON errors all
 * return null rather than an empty list.
 */
package com.baidu.searchbox.c;

import android.text.TextUtils;

import com.baidu.sapi2.utils.L;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of user profile data.
 */
public class UserProfileParser implements StreamParser {

  private static final boolean DEBUG = AppRuntime.DEBUG;

  @Override
  public Object parse2(Object inputStream) {
    // The cast expects an InputStream; any other object throws ClassCastException.
    return parse((InputStream) inputStream);
  }

  /**
   * Parse input stream to a list of profile items.
   * @param in The stream.
   * @return List of profile items, or null.
   */
  public List<ProfileItem> parse(InputStream in) {
    if (in != null) {
      String jsonStr = Utility.streamToString(in);
      return parseJson(jsonStr);
    }
    return null;
  }

  private List<ProfileItem> parseJson(String in) {
    if(TextUtils.isEmpty(in)) {
      return null;
    }
    ResponseEnvelope data = ResponseEnvelope.parse(in);
    // Only error code 0 is parsed. Any other code falls through to the final null.
    if (data != null && data.getErrorCode() == 0) {
      NetResponse netResponse = data.getResponse("publicsrv", "bdprofile");
      if (netResponse == null) {
        return null;
      }
      List<JSONObject> list = netResponse.getDataList();
      if (list == null || list.size() == 0) {
        return null;
      }
      // Only the first data object is read; any later ones are ignored.
      JSONObject json = list.get(0);
      if (json == null) {
        return null;
      }
      try {
        // A missing items key returns null, while an empty items array returns an empty list.
        JSONArray profileArray = json.has("items") ? json.getJSONArray("items") : null;
        if (profileArray == null) {
          return null;
        }
        List<ProfileItem> items = new ArrayList<ProfileItem>();
        int count = profileArray.length();
        for (int i = 0; i < count; ++i) {
          // A non-object element makes getJSONObject throw, which aborts the whole parse and
          // returns null instead of skipping that element.
          JSONObject node = profileArray.getJSONObject(i);
          if (node == null) {
            continue;
          }
          // Items with an absent or empty type are skipped, since ProfileResponseHandler looks
          // handlers up by type.
          String type = node.has("type") ? node.getString("type"): "";
          if (TextUtils.isEmpty(type)) {
            continue;
          }

          ProfileItem item = new ProfileItem();
          item.type = type;
          // The whole node, type field included, is kept as the payload.
          item.payload = node;

          items.add(item);
        }
        return items;
      } catch (JSONException e) {
        if (DEBUG) {
          L.e("UserProfileNoticeParser", e.getMessage());
        }
      } catch (Exception e) {
        if (DEBUG) {
          L.e("UserProfileNoticeParser", e.getMessage());
        }
      }
    }
    return null;
  }

  /**
   * Our self-defined wrapper.
   */
  public static class ProfileItem implements ResponseItem {
    /** Server-side identifier of content. */
    private String type;
    /** Content of profile item. */
    private JSONObject payload;

    /** Get type of current profile item. */
    public String getType() {
      // Always non-empty for items built by parseJson.
      return this.type;
    }

    /** Get data of current profile item. */
    public JSONObject getPayload() {
      // The same JSONObject that was in the response array, not a copy.
      return this.payload;
    }
  }

}
