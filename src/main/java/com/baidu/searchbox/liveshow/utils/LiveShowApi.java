/*
 * Sends the live-show room requests: posting a room location, joining a room and fetching its user
 * list. Each method resolves its endpoint through UrlProcessor, wraps a JSON body in a single
 * "data" request parameter, pairs it with a matching StreamParser (ErrorCodeParser, JoinRoomParser
 * or UserListParser) and hands both to a new NetClient, either queued or executed directly. Parsed
 * results reach the caller only through the ResponseHandler2 callback, which is wrapped in a
 * NetCallbackWrapper together with the request.
 */
package com.baidu.searchbox.liveshow.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;
import com.baidu.searchbox.config.SearchBoxConfig.LiveUrls;
import com.baidu.searchbox.liveshow.model.ChatInfo;
import com.baidu.searchbox.liveshow.model.ChatInfo.EnterRoomInfo;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.util.UrlProcessor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveShowApi {

    /**
     * For example, location "L" and room "42" give the body
     * {"info":{"location":"L"},"data":{"roomid":"42"}}, and an empty or null location drops
     * "info". Every path returns false, so the boolean does not tell whether the request went out.
     */
    public static boolean postRoomLocation(Context context, boolean asyncRequest, String roomId,
            String location, ResponseHandler2<String> callback) {
        String apiUrl = UrlProcessor.getInstance(context).processUrl(LiveUrls.getLiveStopUrl());
        // The client is created for each call and not kept, so every request gets its own
        // NetClient.
        NetClient client = new NetClient<String>(context);
        final RequestInfo request = new RequestInfo(apiUrl, (byte)2);
        JSONObject postData = new JSONObject();

        try {
            if (!TextUtils.isEmpty(location)) {
                JSONObject info = new JSONObject();
                info.put("location", location);
                postData.put("info", info);
            }
            JSONObject data = new JSONObject();
            data.put("roomid", roomId);
            postData.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure returns before any request is dispatched, so the callback is never
            // invoked in that case.
            return false;
        }

        final List<RequestParam> params = new LinkedList<RequestParam>();
        params.add(new RequestParam("data", postData.toString()));
        NetCallbackWrapper<String> _callback = new NetCallbackWrapper<String>(request,  callback);
        ErrorCodeParser parser = new ErrorCodeParser();
        client.setCacheEnabled(true);
        // asyncRequest selects enqueue, otherwise execute; both receive the same request, params,
        // parser and wrapped callback.
        if (asyncRequest) {
            client.enqueue(request, params, parser, _callback);
        } else {
            client.execute(request, params, parser, _callback);
        }

        return false;
    }

    /**
     * Builds the same body as postRoomLocation plus source_type 0 and device_id, then parses the
     * reply with a JoinRoomParser bound to roomId.
     */
    public static boolean joinRoom(final Context context, boolean asyncRequest, final String roomId,
            String location, ResponseHandler2<ChatInfo> callback) {
        String apiUrl = UrlProcessor.getInstance(context).processUrl(LiveUrls.getLiveStartUrl());

        NetClient client = new NetClient<ChatInfo>(context);
        final RequestInfo request = new RequestInfo(apiUrl, (byte)2);

        JSONObject postData = new JSONObject();
        try {
            if (!TextUtils.isEmpty(location)) {
                JSONObject info = new JSONObject();
                info.put("location", location);
                postData.put("info", info);
            }
            JSONObject data = new JSONObject();
            data.put("roomid", roomId);
            data.put("source_type", 0);

            String cuid = "";
            try {
                // The CUID is URL-encoded as UTF-8 before it goes into the JSON; if encoding
                // fails, device_id is sent as the empty string set just above.
                cuid = URLEncoder.encode(DeviceId.getCUID((context)), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            data.put("device_id", cuid);
            postData.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        final List<RequestParam> params = new LinkedList<RequestParam>();
        params.add(new RequestParam("data", postData.toString()));
        JoinRoomParser parser = new JoinRoomParser(roomId);
        NetCallbackWrapper<ChatInfo> _callback = new NetCallbackWrapper<ChatInfo>(request,  callback);
        client.setCacheEnabled(true);
        if (asyncRequest) {
            client.enqueue(request, params, parser, _callback);
        } else {
            client.execute(request, params, parser, _callback);
        }

        return false;
    }

    /**
     * Requests the room's user list; location only feeds the optional "info" object, and
     * UserListParser hands the callback null rather than an empty list when no users come back.
     */
    public static boolean getRoomUsers(final Context context, boolean asyncRequest, String roomId,
            String location, ResponseHandler2<ArrayList<EnterRoomInfo>> callback) {
        String apiUrl = UrlProcessor.getInstance(context).processUrl(LiveUrls.getLiveListUrl());

        NetClient client = new NetClient<ArrayList<EnterRoomInfo>>(context);
        final RequestInfo request = new RequestInfo(apiUrl, (byte)2);

        JSONObject postData = new JSONObject();
        try {
            if (!TextUtils.isEmpty(location)) {
                JSONObject info = new JSONObject();
                info.put("location", location);
                postData.put("info", info);
            }
            JSONObject data = new JSONObject();
            data.put("roomid", roomId);
            postData.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        final List<RequestParam> params = new LinkedList<RequestParam>();
        params.add(new RequestParam("data", postData.toString()));
        UserListParser parser = new UserListParser();
        NetCallbackWrapper<ArrayList<EnterRoomInfo>> _callback = new NetCallbackWrapper<ArrayList<EnterRoomInfo>>(request,  callback);
        client.setCacheEnabled(true);
        if (asyncRequest) {
            client.enqueue(request, params, parser, _callback);
        } else {
            client.execute(request, params, parser, _callback);
        }

        return false;
    }
}
