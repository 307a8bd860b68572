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

/**
 * Sends the live-show user requests. Results reach the caller only through the callback passed in,
 * since every method here is void.
 */
public class UserInfoModel implements UserInfoCallbacks {
    static final boolean DEBUG = SearchBoxApp.DEBUG;

    @Override // com.baidu.searchbox.liveshow.userinfo.UserInfoCallbacks
    public void getUserInfo(String str, UserInfoCallbacks.UserInfoCallback userInfoCallback) {
        // OtherUserInfoCallback maps the returned profile to UserInfo before the caller's callback
        // sees it.
        AccountUserInfoManager.fetchOtherUserInfo(str, new OtherUserInfoCallback(this, userInfoCallback), false);
    }

    @Override // com.baidu.searchbox.liveshow.userinfo.UserInfoCallbacks
    public void queryRoomStatus(String str, String str2, UserInfoCallbacks.RoomStatusCallback roomStatusCallback, boolean z) {
        String processUrl = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).processUrl(SearchBoxConfig.LiveUrls.getLiveRecordUrl());
        NetClient netClient = new NetClient(SearchBoxApp.getAppContext());
        netClient.setCacheEnabled(true);
        com.baidu.searchbox.net.request.NetRequest2 netRequest2 = new com.baidu.searchbox.net.request.NetRequest2(processUrl, (byte) 2);
        // The body is a single form param "data" holding a JSON string. For room "r1" and uk "u1"
        // it is data={"data":{"liveroom_id":"r1","uk":"u1"}}.
        List linkedList = new LinkedList();
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("liveroom_id", str);
            jSONObject2.put("uk", str2);
            jSONObject.put("data", jSONObject2);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.i("UserInfoModel", "silenced exception:" + e);
            }
        }
        linkedList.add(new RequestParam("data", jSONObject.toString()));
        netClient.setCacheEnabled(true);
        RoomStatusResponseHandler roomStatusResponseHandler = new RoomStatusResponseHandler(this, roomStatusCallback);
        NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(netRequest2, roomStatusResponseHandler);
        // z picks enqueue over execute. Both paths share the parser and wrapper, so the result
        // reaches roomStatusCallback through RoomStatusResponseHandler either way.
        if (z) {
            netClient.enqueue(netRequest2, linkedList, new QueryResultParser(), netCallbackWrapper);
        } else {
            netClient.execute(netRequest2, linkedList, new QueryResultParser(), netCallbackWrapper);
        }
    }

    @Override // com.baidu.searchbox.liveshow.userinfo.UserInfoCallbacks
    public void reportRoom(String str, String str2, String str3, UserInfoCallbacks.FollowCommandListener followCommandListener, boolean z) {
        String processUrl = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).processUrl(SearchBoxConfig.LiveUrls.getLiveEndUrl());
        NetClient netClient = new NetClient(SearchBoxApp.getAppContext());
        netClient.setCacheEnabled(true);
        com.baidu.searchbox.net.request.NetRequest2 netRequest2 = new com.baidu.searchbox.net.request.NetRequest2(processUrl, (byte) 2);
        List linkedList = new LinkedList();
        // The body nests two objects, e.g.
        // data={"info":{"location":...},"data":{"roomid":"r1","uid":"u1","reason":"x"}}. The outer
        // keys are added only after both inner objects are built.
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject jSONObject2 = new JSONObject();
            // location comes from UrlProcessor, not from the caller.
            jSONObject2.put("location", UrlProcessor.getInstance(SearchBoxApp.getAppContext()).getLocation(true));
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("roomid", str);
            jSONObject3.put("uid", str2);
            jSONObject3.put("reason", str3);
            jSONObject.put("info", jSONObject2);
            jSONObject.put("data", jSONObject3);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.i("UserInfoModel", "report exception:" + e);
            }
        }
        linkedList.add(new RequestParam("data", jSONObject.toString()));
        netClient.setCacheEnabled(true);
        // The listener is told through onReportResult, not a follow result.
        ReportResponseHandler reportResponseHandler = new ReportResponseHandler(this, followCommandListener);
        NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(netRequest2, reportResponseHandler);
        if (z) {
            netClient.enqueue(netRequest2, linkedList, new ReportResultParser(), netCallbackWrapper);
        } else {
            netClient.execute(netRequest2, linkedList, new ReportResultParser(), netCallbackWrapper);
        }
    }

    @Override // com.baidu.searchbox.liveshow.userinfo.UserInfoCallbacks
    public void followUser(String str, UserInfoCallbacks.FollowCallback followCallback, boolean z) {
        String processUrl = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).processUrl(SearchBoxConfig.LiveUrls.getSubscribeReceiveUrl());
        NetClient netClient = new NetClient(SearchBoxApp.getAppContext());
        netClient.setCacheEnabled(true);
        com.baidu.searchbox.net.request.NetRequest2 netRequest2 = new com.baidu.searchbox.net.request.NetRequest2(processUrl, (byte) 2);
        // Unlike the other two requests, follow sends plain form params with no JSON. Only
        // third_id varies; the other five values are fixed.
        List linkedList = new LinkedList();
        linkedList.add(new RequestParam("type", "star"));
        linkedList.add(new RequestParam("op_type", "add"));
        linkedList.add(new RequestParam("third_id", str));
        linkedList.add(new RequestParam("sfrom", "star"));
        linkedList.add(new RequestParam("source", "star_live_float_android"));
        linkedList.add(new RequestParam("store", "uid_cuid"));
        netClient.setCacheEnabled(true);
        FollowResponseHandler followResponseHandler = new FollowResponseHandler(this, followCallback);
        NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(netRequest2, followResponseHandler);
        // As above, z only chooses enqueue or execute. FollowResponseHandler delivers the result
        // in both cases.
        if (z) {
            netClient.enqueue(netRequest2, linkedList, new FollowResultParser(), netCallbackWrapper);
        } else {
            netClient.execute(netRequest2, linkedList, new FollowResultParser(), netCallbackWrapper);
        }
    }
}
