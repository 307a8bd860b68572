/*
 * Implements the UserInfoCallbacks operations. One fetches another user's profile through
 * AccountUserInfoManager. The other three send network requests through NetClient: room status
 * query, room report and follow. Each request method builds its endpoint URL through UrlProcessor,
 * packs the parameters and wraps a response handler in a NetCallbackWrapper. It then gives
 * NetClient that wrapper and a matching parser, either enqueued or executed. The parser turns the
 * response stream into a result object or null, and the handler maps that to a code for the
 * caller's callback. No state is kept between calls, and every request creates a fresh NetClient.
 */
package com.baidu.searchbox.liveshow.userinfo;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.liveshow.userinfo.parser.FollowResultParser;
import com.baidu.searchbox.liveshow.userinfo.parser.QueryResultParser;
import com.baidu.searchbox.liveshow.userinfo.parser.ReportResultParser;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.util.UrlProcessor;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel implements UserInfoCallbacks {
    /**
     * Read once when the class loads. Every handler in this package checks it before logging.
     */
    static final boolean DEBUG = SearchBoxApp.DEBUG;

    @Override // com.baidu.searchbox.liveshow.userinfo.UserInfoCallbacks
    public void getUserInfo(String uid, UserInfoCallbacks.UserInfoCallback userInfoCallback) {
        // The profile reaches userInfoCallback only through
        // OtherUserInfoCallback.onGetOtherUserInfo, which copies it into a UserInfo.
        AccountUserInfoManager.fetchOtherUserInfo(uid, new OtherUserInfoCallback(this, userInfoCallback), false);
    }

    @Override // com.baidu.searchbox.liveshow.userinfo.UserInfoCallbacks
    public void queryRoomStatus(String roomId, String uk, UserInfoCallbacks.RoomStatusCallback roomStatusCallback, boolean async) {
        // The live record URL passes through UrlProcessor before use. reportRoom and followUser do
        // the same with their own endpoint URLs.
        String processUrl = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).processUrl(SearchBoxConfig.LiveUrls.getLiveRecordUrl());
        NetClient netClient = new NetClient(SearchBoxApp.getAppContext());
        netClient.setCacheEnabled(true);
        com.baidu.searchbox.net.request.RequestInfo request = new com.baidu.searchbox.net.request.RequestInfo(processUrl, (byte) 2);
        List params = new LinkedList();
        JSONObject body = new JSONObject();
        // Builds the body as {"data":{"liveroom_id":roomId,"uk":uk}}. A JSONException is only
        // logged under DEBUG, and the request is still sent with whatever body had been attached
        // by then.
        try {
            JSONObject data = new JSONObject();
            data.put("liveroom_id", roomId);
            data.put("uk", uk);
            body.put("data", data);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.i("UserInfoModel", "silenced exception:" + e);
            }
        }
        // The whole JSON body travels as the string value of a single parameter named data.
        params.add(new RequestParam("data", body.toString()));
        netClient.setCacheEnabled(true);
        RoomStatusResponseHandler roomStatusResponseHandler = new RoomStatusResponseHandler(this, roomStatusCallback);
        NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(request, roomStatusResponseHandler);
        // async picks enqueue over execute. Both paths share the parser and wrapper, so the result
        // reaches roomStatusCallback through RoomStatusResponseHandler either way.
        if (async) {
            netClient.enqueue(request, params, new QueryResultParser(), netCallbackWrapper);
        } else {
            netClient.execute(request, params, new QueryResultParser(), netCallbackWrapper);
        }
    }

    @Override // com.baidu.searchbox.liveshow.userinfo.UserInfoCallbacks
    public void reportRoom(String roomId, String uid, String reason, UserInfoCallbacks.FollowCommandListener followCommandListener, boolean async) {
        // Follows the same steps as queryRoomStatus, but against the live end URL and with
        // ReportResultParser.
        String processUrl = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).processUrl(SearchBoxConfig.LiveUrls.getLiveEndUrl());
        NetClient netClient = new NetClient(SearchBoxApp.getAppContext());
        netClient.setCacheEnabled(true);
        com.baidu.searchbox.net.request.RequestInfo request = new com.baidu.searchbox.net.request.RequestInfo(processUrl, (byte) 2);
        List params = new LinkedList();
        JSONObject body = new JSONObject();
        // Builds the body as
        // {"info":{"location":...},"data":{"roomid":roomId,"uid":uid,"reason":reason}}. Both inner
        // objects are filled before either is attached. A JSONException while filling them
        // therefore leaves body as {}, and that empty object is still sent.
        try {
            JSONObject info = new JSONObject();
            info.put("location", UrlProcessor.getInstance(SearchBoxApp.getAppContext()).getLocation(true));
            JSONObject data = new JSONObject();
            data.put("roomid", roomId);
            data.put("uid", uid);
            data.put("reason", reason);
            body.put("info", info);
            body.put("data", data);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.i("UserInfoModel", "report exception:" + e);
            }
        }
        params.add(new RequestParam("data", body.toString()));
        netClient.setCacheEnabled(true);
        ReportResponseHandler reportResponseHandler = new ReportResponseHandler(this, followCommandListener);
        NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(request, reportResponseHandler);
        // Whether enqueued or executed, the outcome reaches followCommandListener.onReportResult
        // through ReportResponseHandler.
        if (async) {
            netClient.enqueue(request, params, new ReportResultParser(), netCallbackWrapper);
        } else {
            netClient.execute(request, params, new ReportResultParser(), netCallbackWrapper);
        }
    }

    @Override // com.baidu.searchbox.liveshow.userinfo.UserInfoCallbacks
    public void followUser(String thirdId, UserInfoCallbacks.FollowCallback followCallback, boolean async) {
        String processUrl = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).processUrl(SearchBoxConfig.LiveUrls.getSubscribeReceiveUrl());
        NetClient netClient = new NetClient(SearchBoxApp.getAppContext());
        netClient.setCacheEnabled(true);
        com.baidu.searchbox.net.request.RequestInfo request = new com.baidu.searchbox.net.request.RequestInfo(processUrl, (byte) 2);
        // Unlike the other two requests, follow sends flat parameters with no JSON body. Only
        // third_id varies; the other five values are fixed.
        List params = new LinkedList();
        params.add(new RequestParam("type", "star"));
        params.add(new RequestParam("op_type", "add"));
        params.add(new RequestParam("third_id", thirdId));
        params.add(new RequestParam("sfrom", "star"));
        params.add(new RequestParam("source", "star_live_float_android"));
        params.add(new RequestParam("store", "uid_cuid"));
        netClient.setCacheEnabled(true);
        FollowResponseHandler followResponseHandler = new FollowResponseHandler(this, followCallback);
        NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(request, followResponseHandler);
        // As above, async only chooses enqueue or execute. FollowResponseHandler delivers the result
        // in both cases.
        if (async) {
            netClient.enqueue(request, params, new FollowResultParser(), netCallbackWrapper);
        } else {
            netClient.execute(request, params, new FollowResultParser(), netCallbackWrapper);
        }
    }
}
