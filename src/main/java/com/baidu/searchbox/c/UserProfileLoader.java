package com.baidu.searchbox.c;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.UrlProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieve server-side user data and notify.
 */
public final class UserProfileLoader {

  /**
   * The & true keeps DEBUG equal to AppRuntime.DEBUG.
   */
  private static final boolean DEBUG = AppRuntime.DEBUG & true;

  /** handlers map of this component. */
  protected Map<String, ProfileItemHandler> handlers = new HashMap<String, ProfileItemHandler>();

  /**
   * Register handler of profile of given type.
   * If there was a handler of the same type, it will be replaced by the new one.
   * @param type Which part of server-side data to handle.
   * @param handler The handler.
   */
  public synchronized void registerHandler(String type, ProfileItemHandler handler) {
    // A null type or handler is ignored, and any existing registration is kept.
    if (type == null) {
      return;
    }
    if (handler == null) {
      return;
    }
    handlers.put(type, handler);
  }

  /** Pull latest UserProfile information from server and invoke handlers to process it. */
  public void load(Context context, String source) {
    // The parser reads the reply under "publicsrv" / "bdprofile", so this type must match it.
    String url = SearchBoxConfig.getPublicSrvUrl() + "&type=bdprofile";
    url = UrlProcessor.getInstance(context).processUrl(url);
    RequestInfo request = new RequestInfo(url, (byte) 2);

    List<RequestParam<?>> paramList = new ArrayList<RequestParam<?>>();
    String payload = buildPayload(context, source);
    // The payload is null when a handler throws JSONException. The request is then sent without
    // the "data" parameter.
    if (payload != null) {
      paramList.add(new RequestParam<String>("data", payload));
    }

    // The response handler keeps this loader and looks up handlers only when the reply arrives.
    // Handlers registered after load but before the response are still used.
    ProfileResponseHandler handler = new ProfileResponseHandler(this, context, source);
    NetCallbackWrapper callback = new NetCallbackWrapper(request, handler);
    StreamParser parser = new UserProfileParser();
    NetClient<List<UserProfileParser.ProfileItem>> client
        = new NetClient<List<UserProfileParser.ProfileItem>>(context);
    client.execute(request, paramList, parser, callback);
  }

  /**
   * Invoke all registered handlers to put user data into the request.
   * @param context The context.
   * @param source The source passed to the handlers.
   */
  private String buildPayload(Context context, String source) {
    // All handlers write into the same object. HashMap order is unspecified, so handlers writing
    // the same key override each other in no fixed order.
    JSONObject payload = new JSONObject();
    try {
      Iterator<Map.Entry<String, ProfileItemHandler>> it = handlers.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, ProfileItemHandler> entry = it.next();
        entry.getValue().fillPayload(context, source, payload);
      }
      return payload.toString();
    } catch (JSONException e) {
      if (DEBUG) {
        Log.i("UserProfileNoticeLoader", e.getMessage());
      }
    }
    // One failing handler discards the whole payload.
    return null;
  }

  /**
   * Handler of a certain type of user profile.
   */
  public interface ProfileItemHandler {
    /**
     * Handle single ProfileItem.
     * @param context The context.
     * @param source Identify who pull the data.
     * @param item The profile item.
     */
    void handleItem(Context context, String source, UserProfileParser.ProfileItem item);

    /**
     * Invoked to generate payload of the request.
     * @param context The context.
     * @param source Identify who pull the data.
     * @param payload The payload body.
     */
    void fillPayload(Context context, String source, JSONObject payload) throws JSONException;
  }

}
