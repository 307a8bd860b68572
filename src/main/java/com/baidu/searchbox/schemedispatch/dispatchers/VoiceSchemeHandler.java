/*
 * Routes the "speech" scheme command to a nested handler whose only action, "open", reads a JSON
 * "params" value, takes a URL-encoded "url" string from it, decodes it and hands it to a
 * VoiceSyncTask run on the UI thread. The outer handler does no work itself: its fallback reports
 * nothing handled, and it only resolves command names through a static table. The nested handler
 * has no sub-commands, so all of its work goes through its fallback.
 */
package com.baidu.searchbox.schemedispatch.dispatchers;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.scheme.BaseSchemeHandler;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeHandler;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceSchemeHandler extends BaseSchemeHandler {
  private static final String TAG = VoiceSchemeHandler.class.getSimpleName();

  /**
   * Filled once in the static block below; a lookup for any name other than "speech" gets null.
   */
  private static HashMap<String, Class<? extends SchemeHandler>> handlers =
      new HashMap<String, Class<? extends SchemeHandler>>();

  static {
    handlers.put("speech", OpenSchemeHandler.class);
  }

  @Override
  public boolean fallbackHandle(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
	return false;
  }

  @Override
  public Class<? extends SchemeHandler> findHandlerClass(String cmd) {
    // Returns null for an unregistered command name.
    return handlers.get(cmd);
  }

  public static class OpenSchemeHandler extends BaseSchemeHandler {

    private static final String URL_DECODE_ENCODING = "UTF-8";

    @Override
    public boolean fallbackHandle(final Context context, SchemeRequest request, SchemeDispatchCallback callback) {
      // Any action other than "open", including a missing one, leaves the request unhandled.
      String action = request.nextPathSegment(false);

      boolean isHandled = false;

      if (!TextUtils.isEmpty(action)) {
        switch (action) {
          case "open":
            isHandled = openUrl(context, request, callback);
            break;
          default:
            isHandled = false;
            break;
        }
      }

      return isHandled;

    }

    private boolean openUrl(final Context context, SchemeRequest request, SchemeDispatchCallback callback) {
      // Every path from here on returns true, whether or not a task is started.
      if (context == null || request == null) {
        return true;
      }
      String params = request.getParam("params");
      String url = "";
      if (!TextUtils.isEmpty(params)) {
        try {
          JSONObject paramsObject = new JSONObject(params);
          // A params object without "url", or one that fails to parse, leaves url empty, and then
          // no task runs.
          url = paramsObject.has("url") ? paramsObject.getString("url") : "";
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      if (!TextUtils.isEmpty(url)) {
        try {
          // Decodes percent escapes, so "a%20b" becomes "a b"; UTF-8 is always supported by the
          // platform, so the catch is not expected to run.
          url = URLDecoder.decode(url, URL_DECODE_ENCODING);
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        // The sync request is posted to the UI thread instead of running on the caller's thread.
        Runnable task = new VoiceSyncTask(context, url);
        Utility.runOnUiThread(task);
      }
      return true;
    }

    @Override
    public Class<? extends SchemeHandler> findHandlerClass(
        String cmd) {
      return null;
    }
  }
}
