/*
 * Helpers that turn a scheme's command values into extras on a target intent and then start it.
 * Each put method removes the keys it consumes from the shared map. Callers therefore run the
 * specific methods first and putAllExtras last, which copies whatever remains as string extras.
 * getStayFlag decides, and startForMode applies, whether the intent is launched directly or
 * wrapped in a MainActivity intent.
 */
package com.baidu.searchbox.schemedispatch.intent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.util.Utility;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeIntentUtils {

  /**
   * Removes and returns the "stay" value for calls from outside;
   * calls from inside always give "0".
   */
  public static String getStayFlag(SchemeRequest request, HashMap<String, String> commandValues) {
    if (request == null) return "0";
    if (TextUtils.equals(request.getSource(), "inside")) {
      return "0";
    }
    // Removing the key keeps it out of putAllExtras; returns null when the map holds no "stay"
    // value.
    return commandValues.remove("stay");
  }

  public static void putNextExtra(HashMap<String, String> commandValues, Intent targetIntent) {
    if (commandValues == null || targetIntent == null) return;
    // The key is removed even when its value is empty, and in that case no extra is added.
    String next = commandValues.remove("next");
    if (!TextUtils.isEmpty(next)) {
      targetIntent.putExtra("nextscheme", next);
    }
  }

  public static void putStyleExtras(HashMap<String, String> commandValues, Intent targetIntent) {
    if (commandValues == null || targetIntent == null) return;

    // The style key is removed before parsing, so malformed JSON drops it without adding any
    // extras.
    String style = commandValues.remove("style");
    JSONObject styleObject;
    if (!TextUtils.isEmpty(style)) {
      try {
        styleObject = new JSONObject(style);
        Iterator<String> iterator = styleObject.keys();

        while (iterator.hasNext()) {
          String key = iterator.next();
          // optString turns non-string values into text, so {"size":12} becomes the string extra
          // size="12".
          String value = styleObject.optString(key);
          targetIntent.putExtra(key, value);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Turns the light browser's own scheme keys into the extras it reads: "url" is the start page,
   * "append", "launchlogin" and "toprightmenu" become flags ("1" or "true" is on), and the flags
   * that a scheme may name directly are read as booleans too. The keys are removed, so
   * putAllExtras does not put them back as text.
   */
  public static void putCommonExtras(HashMap<String, String> commandValues, Intent targetIntent) {
    if (commandValues == null || targetIntent == null) return;
    String url = commandValues.remove("url");
    if (!TextUtils.isEmpty(url)) {
      targetIntent.putExtra("bdsb_light_start_url", url);
    }
    putFlag(commandValues, "append", targetIntent, "bdsb_append_param");
    // Runs after "append" and writes the same extra, so when both keys are present the later one
    // wins: append=1 with bdsb_append_param=false gives false.
    putFlag(commandValues, "bdsb_append_param", targetIntent, "bdsb_append_param");
    putFlag(commandValues, "launchlogin", targetIntent, "bdsb_launch_login");
    putFlag(commandValues, "toprightmenu", targetIntent, "create_menu_key");
    putFlag(commandValues, "create_menu_key", targetIntent, "create_menu_key");
    String jsIds = commandValues.remove("jsids");
    if (!TextUtils.isEmpty(jsIds)) {
      targetIntent.putExtra("bdsb_light_jsi_ids", jsIds);
    }
  }

  private static void putFlag(HashMap<String, String> commandValues, String key, Intent targetIntent,
      String extra) {
    // The containsKey check means an absent key adds no extra at all, rather than false.
    if (commandValues.containsKey(key)) {
      String value = commandValues.remove(key);
      // The comparison is case-sensitive: "1" and "true" give true, while "TRUE", "yes" or null
      // give false.
      targetIntent.putExtra(extra, TextUtils.equals(value, "1") || TextUtils.equals(value, "true"));
    }
  }

  public static void putAllExtras(HashMap<String, String> commandValues, Intent targetIntent) {

    if (commandValues == null || targetIntent == null) return;

    // Call this after the other put methods, since it copies every key still in the map as a
    // string extra.
    Iterator<String> iterator = commandValues.keySet().iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      String value = commandValues.get(key);
      targetIntent.putExtra(key, value);
    }

  }

  public static Intent buildTargetCommandIntent(Intent intent) {
    JSONObject object = new JSONObject();
    try {
      object.put("mode", "0");
      if (intent != null) {
        // URI_INTENT_SCHEME serialises the whole intent, component and extras included, into one
        // "intent:" URI string; with a null intent only "mode" is written.
        object.put("intent", intent.toUri(Intent.URI_INTENT_SCHEME));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Intent mainIntent = new Intent();
    mainIntent.setComponent(new ComponentName(AppRuntime.getAppContext(), MainActivity.class));
    mainIntent.putExtra("targetCommand", object.toString());
    return mainIntent;
  }

  public static void startForMode(Context context, String stay, Intent intent) {
    // Only the exact value "1" wraps the intent; null or any other value starts it directly.
    if (TextUtils.equals(stay, "1")) {
      Utility.startActivitySafely(context, buildTargetCommandIntent(intent));
    } else {
      Utility.startActivitySafely(context, intent);
    }
  }


}
