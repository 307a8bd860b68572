/*
 * Builds and sends the sociality requests whose URLs come from SearchBoxConfig: user search,
 * follow, unfollow, fan removal, friend list, contact upload, nearby search, remarks, group
 * members, message sending and group lookup. Most public methods follow the same path. They
 * resolve the URL through UrlProcessor and collect RequestParams, usually a single JSON string
 * named data or a uk/uks field. They then pair a response parser with a handler inside a
 * NetCallbackWrapper, enable caching, and either enqueue or execute on a fresh NetClient depending
 * on an async flag. The friend-list and contact-upload calls sign their URL with a createToken
 * value built from the same millisecond timestamp that goes into the body. syncFriends is the only
 * method that touches the static fields: it clears syncedFriends, stores its callback in
 * syncCallback and hands the shared friendDataCallback to a FriendListRequest.
 */
package com.baidu.searchbox.sociality;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountLoginManager;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.common.util.Md5Utils;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.account.friend.data.FriendListCallback;
import com.baidu.searchbox.account.friend.data.FriendListRequest;
import com.baidu.searchbox.account.im.MemberListResponse;
import com.baidu.searchbox.account.prefs.AccountPreferences;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.push.MyMessageItem;
import com.baidu.searchbox.push.UserMessage;
import com.baidu.searchbox.sociality.data.BaseResponseParser;
import com.baidu.searchbox.sociality.data.FilterData;
import com.baidu.searchbox.sociality.data.FriendListParser;
import com.baidu.searchbox.sociality.data.FriendListResponse;
import com.baidu.searchbox.sociality.data.GroupResponse;
import com.baidu.searchbox.sociality.data.MyLikeResponse;
import com.baidu.searchbox.sociality.data.ResponseCallback;
import com.baidu.searchbox.sociality.data.SearchResponse;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialityHttpMethodUtils {
    /**
     * Mirrors the app-wide debug switch and gates every log call here, including the token printed
     * by createToken.
     */
    public static final boolean DEBUG = SearchBoxApp.DEBUG;
    public static final String TAG = SocialityHttpMethodUtils.class.getSimpleName();
    static int pendingCount = 0;
    /**
     * Friend list accumulated during a sync; syncFriends empties it before each new request, so
     * entries from an earlier sync never carry over.
     */
    static ArrayList<FriendInfo> syncedFriends = new ArrayList<>();
    /**
     * One listener instance shared by every sync request rather than one per call.
     */
    static FriendListCallback friendDataCallback = new FriendSyncListener();
    /**
     * Callback of the most recent syncFriends call; a second call before the first finishes
     * replaces it.
     */
    static SyncCallback syncCallback;

    /**
     * Searches for a single user by uid and delivers the SearchResponse parsed by
     * ProfileResponseParser to the given handler.
     */
    public static void loadFriendInfo(final Context context, final String uid, final boolean async, final ResponseHandler2<SearchResponse> baseResponseHandler) {
        final String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getUserSearchUrl());
        final NetClient netClient = new NetClient(context);
        final RequestInfo netRequest = new RequestInfo(url, (byte) 2);
        final List params = new LinkedList();
        JSONObject data = new JSONObject();
        try {
            String encodeUid = UidUtils.encodeUid(uid, "baiduuid_");
            // When encoding yields an empty string, the content key is left out and the request
            // still goes out with data set to {}.
            if (!TextUtils.isEmpty(encodeUid)) {
                data.put("content", encodeUid);
            }
        } catch (JSONException e) {
            // Returning here means no request is made and the handler is never called.
            e.printStackTrace();
            return;
        }
        params.add(new RequestParam("data", data.toString()));
        // A null handler is replaced by a default ResponseHandler2, so NetCallbackWrapper always
        // receives one and the caller simply gets no result.
        final ResponseHandler2<SearchResponse> searchResponseHandler = baseResponseHandler == null ? new ResponseHandler2<SearchResponse>() : baseResponseHandler;
        final ProfileResponseParser profileResponseParser = new ProfileResponseParser();
        final NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(netRequest, searchResponseHandler);
        netClient.setCacheEnabled(true);
        if (async) {
            netClient.enqueue(netRequest, params, profileResponseParser, netCallbackWrapper);
        } else {
            netClient.execute(netRequest, params, profileResponseParser, netCallbackWrapper);
        }
    }

    /**
     * Unlike loadFriendInfo (search) and updateRemarkByUk, the uid is sent as "uk" unencoded. "remark" is only sent
     * when nickName is non-null; an empty string is still sent.
     */
    public static void updateRemark(final Context context, final String uid, final String nickName, final boolean asyncFlag, final ResponseCallback responseCallback) {
        final String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getFollowUrl());
        final NetClient netClient = new NetClient(context);
        final RequestInfo netRequest = new RequestInfo(url, (byte) 2);
        final List params = new LinkedList();
        params.add(new RequestParam("uk", uid));
        if (nickName != null) {
            params.add(new RequestParam("remark", nickName));
        }
        // The caller's ResponseCallback is reached only through FriendFollowHandler, which wraps
        // it.
        final FriendFollowHandler friendFollowHandler = new FriendFollowHandler(responseCallback);
        final NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(netRequest, friendFollowHandler);
        netClient.setCacheEnabled(true);
        // Following parses with FriendListParser(true), while unfollowing and removing a fan pass false.
        final FriendListParser friendListParser = new FriendListParser(true);
        if (asyncFlag) {
            netClient.enqueue(netRequest, params, friendListParser, netCallbackWrapper);
        } else {
            netClient.execute(netRequest, params, friendListParser, netCallbackWrapper);
        }
    }

    /**
     * Despite sharing the search method's name, this overload posts the raw uid as uk to the
     * unfollow URL. The uid is also passed to FriendRelationHandler together with the callback.
     */
    public static void loadFriendInfo(final Context context, final String uid, final boolean async, final ResponseCallback responseCallback) {
        final String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getUnfollowUrl());
        final NetClient netClient = new NetClient(context);
        final RequestInfo netRequest = new RequestInfo(url, (byte) 2);
        final List params = new LinkedList();
        params.add(new RequestParam("uk", uid));
        final FriendRelationHandler friendRelationHandler = new FriendRelationHandler(responseCallback, uid);
        final NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(netRequest, friendRelationHandler);
        final FriendListParser friendListParser = new FriendListParser(false);
        netClient.setCacheEnabled(true);
        if (async) {
            netClient.enqueue(netRequest, params, friendListParser, netCallbackWrapper);
        } else {
            netClient.execute(netRequest, params, friendListParser, netCallbackWrapper);
        }
    }

    /**
     * Posts the raw uid as uk to the fan-removal URL, and routes the reply through
     * FriendRelationSaver with the same uid.
     */
    public static void loadFriendRelation(final Context context, final String uid, final boolean async, final ResponseCallback responseCallback) {
        final String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getDelFansUrl());
        final NetClient netClient = new NetClient(context);
        final RequestInfo netRequest = new RequestInfo(url, (byte) 2);
        final List params = new LinkedList();
        params.add(new RequestParam("uk", uid));
        final FriendRelationSaver friendRelationSaver = new FriendRelationSaver(responseCallback, uid);
        final NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(netRequest, friendRelationSaver);
        netClient.setCacheEnabled(true);
        final FriendListParser friendListParser = new FriendListParser(false);
        if (async) {
            netClient.enqueue(netRequest, params, friendListParser, netCallbackWrapper);
        } else {
            netClient.execute(netRequest, params, friendListParser, netCallbackWrapper);
        }
    }

    /**
     * Requests one page of the friend list. The body's ts and the URL token are derived from the
     * same timestamp, so they always describe the same moment.
     */
    public static void fetchFriendList(final Context context, final int limit, final int offset, final boolean asyncFlag, final ResponseHandler2<FriendListResponse> responseHandler2) {
        final long timestamp = System.currentTimeMillis();
        String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getListAbNewUrl() + "&token=" + SocialityHttpMethodUtils.createToken(timestamp));

        NetClient netClient = new NetClient(context);
        RequestInfo request = new RequestInfo(url, (byte) 2);

        final JSONObject object = new JSONObject();
        try {
            // A limit of zero or less is left out entirely, while offset is always sent. For
            // example, limit 20, offset 0 and time T give {"limit":20,"offset":0,"ts":T}.
            if (limit > 0) {
                object.put("limit", limit);
            }
            object.put("offset", offset);
            object.put("ts", timestamp);
        } catch (Exception e) {
            // Any failure while building the body aborts the call before a request is made.
            e.printStackTrace();
            return;
        }
        LinkedList linkedList = new LinkedList();
        linkedList.add(new RequestParam("data", object.toString()));
        DirectResponseParser directResponseParser = new DirectResponseParser();
        final NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(request, responseHandler2);
        netClient.setCacheEnabled(true);
        if (asyncFlag) {
            // The response goes straight to the caller's handler after DirectResponseParser, with
            // no intermediate handler class.
            netClient.enqueue(request, linkedList, directResponseParser, netCallbackWrapper);
        } else {
            netClient.execute(request, linkedList, directResponseParser, netCallbackWrapper);
        }
    }

    /**
     * Signs the account uid and request timestamp with the app keys as an MD5 token.
     */
    private static String createToken(final long timestamp) {
        // The uid comes from the logged-in account via the app context, not from any caller
        // argument, so each token is tied to the current account.
        final String format = String.format("uk=%s&ts=%s&ak=%s&sk=%s", UidUtils.encodeUid(Utility.getAccountUid(SearchBoxApp.getAppContext()), "baiduuid_"), timestamp, "YOUR_API_KEY", "YOUR_SECRET_KEY");
        // The string is turned into bytes with the platform default charset before hashing.
        final String md5 = Md5Utils.toMd5(format.getBytes(), false);
        if (DEBUG) {
            Log.i(SocialityHttpMethodUtils.TAG, "token:" + md5);
        }
        return md5;
    }

    /**
     * Uploads a list of phone numbers and receives relation data through UpAndGetResponseParser.
     * The response shape is FriendListResponse, the same as fetchFriendList.
     */
    public static void upAndGetRelations(final Context context, final List<String> list, final boolean asyncFlag, final ResponseHandler2<FriendListResponse> responseHandler2) {
        if (SearchBoxApp.DEBUG) {
            Log.i("phone_up", "upAndGetRelations");
        }

        final long timestamp = System.currentTimeMillis();
        // Same token and ts pairing as fetchFriendList.
        String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getUpAbNewUrl() + "&token=" + SocialityHttpMethodUtils.createToken(timestamp));
        NetClient netClient = new NetClient(context);
        RequestInfo request = new RequestInfo(url, (byte) 2);

        JSONObject object = new JSONObject();
        // The list entries become JSON strings in order. Two entries a and b with time T produce
        // {"tels":["a","b"],"ts":T}.
        final JSONArray jsonArray = new JSONArray(list);
        try {
            object.put("tels", jsonArray);
            object.put("ts", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        LinkedList linkedList = new LinkedList();
        linkedList.add(new RequestParam("data", object.toString()));
        UpAndGetResponseParser upAndGetResponseParser = new UpAndGetResponseParser();
        final NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(request, responseHandler2);
        netClient.setCacheEnabled(true);
        if (asyncFlag) {
            netClient.enqueue(request, linkedList, upAndGetResponseParser, netCallbackWrapper);
        } else {
            netClient.execute(request, linkedList, upAndGetResponseParser, netCallbackWrapper);
        }
    }

    /**
     * Searches nearby people with the filter in data, for one page of results. data must be
     * non-null because its fields are read directly. Returns false only when the body cannot be
     * built. true means a request was issued, not that it succeeded. The result reaches the
     * ResultCallback through StatusResponseHandler.
     */
    public static boolean searchNearby(Context context, boolean async, FilterData data, int page, final ResultCallback<MyLikeResponse> callback) {
        final String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getMyLikeUrl());
        final NetClient netClient = new NetClient(context);
        final RequestInfo netRequest = new RequestInfo(url, (byte) 2);
        final List params = new LinkedList();
        JSONObject object = new JSONObject();
        try {
            // Each array filter is sent only when non-null; a non-null empty array is still sent
            // as []. For example, ages {1,2} becomes "agebracket":[1,2].
            if (data.ages != null) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < data.ages.length; i++) {
                    jsonArray.put(data.ages[i]);
                }
                object.put("agebracket", jsonArray);
            }
            if (data.genders != null) {
                JSONArray jsonArray2 = new JSONArray();
                for (int j = 0; j < data.genders.length; j++) {
                    jsonArray2.put(data.genders[j]);
                }
                object.put("gender", jsonArray2);
            }
            if (data.constellations != null) {
                JSONArray jsonArray3 = new JSONArray();
                for (int k = 0; k < data.constellations.length; k++) {
                    jsonArray3.put(data.constellations[k]);
                }
                object.put("constellation", jsonArray3);
            }
            // Both a null and an empty city code leave cid out.
            if (!TextUtils.isEmpty(data.cityCode)) {
                object.put("cid", data.cityCode);
            }
            // "apinfo" is only sent when the nearby filter is on; loadPeople then fills
            // provinceName with the location string. Otherwise gps is "0" and no access-point
            // info goes out.
            if (data.hasFilter) {
                object.put("gps", "1");
                object.put("apinfo", data.provinceName);
            } else {
                object.put("gps", "0");
            }

            // page is written without any range check, exactly as given.
            object.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        params.add(new RequestParam("data", object.toString()));
        netClient.setCacheEnabled(true);
        StatusResponseParser myLikeResponseParser = new StatusResponseParser();
        final StatusResponseHandler responseHandler = new StatusResponseHandler(callback);
        final NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(netRequest, responseHandler);
        if (async) {
            netClient.enqueue(netRequest, params, myLikeResponseParser, netCallbackWrapper);
        } else {
            netClient.execute(netRequest, params, myLikeResponseParser, netCallbackWrapper);
        }
        return true;
    }

    /**
     * Collects remark data for the users behind the given message items. Only UserMessage items
     * whose chat user resolves are included. Returns false and sends nothing when no item
     * qualifies. The chat-user lookups run on the calling thread before any request, even when
     * async is true.
     */
    public static boolean loadAllRemarkByNet(Context context, List<MyMessageItem> list, boolean async, final ResponseCallback callback) {
        String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getRemarkListUrl());
        NetClient netClient = new NetClient(context);
        final RequestInfo netRequest = new RequestInfo(url, (byte) 2);
        List params = new LinkedList();
        StringBuffer stringBuffer = new StringBuffer();
        int count = 0;
        stringBuffer.append("[");
        for (final MyMessageItem myMessageItem : list) {

            // Items of any other MyMessageItem type are skipped silently.
            if (myMessageItem instanceof UserMessage) {
                try {
                    // A lookup that throws is logged in debug builds and skipped, so one bad
                    // contact does not stop the rest.
                    final ChatUser chatUserSync = IMBoxManager.getChatUserSync(context, ((UserMessage) myMessageItem).contacterId);
                    if (chatUserSync != null) {
                        // The array is assembled as text: each encoded buid is quoted and followed
                        // by a comma. Two users x and y produce ["x","y", before the trim below.
                        stringBuffer.append("\"" + UidUtils.encodeUid(String.valueOf(chatUserSync.getBuid()), "baiduuid_") + "\",");
                        ++count;
                    }
                } catch (Exception ex) {
                    if (SocialityHttpMethodUtils.DEBUG) {
                        Log.d(SocialityHttpMethodUtils.TAG, "loadAllRemarkByNet----" + ex.toString());
                    }
                }
            }
        }
        boolean requested;
        // With no entries the buffer holds only "[", so the request is not sent at all, rather
        // than sending an empty array.
        if (count == 0) {
            requested = false;
        } else {
            // drop the trailing comma before closing the array
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            stringBuffer.append("]");
            params.add(new RequestParam("uks", stringBuffer.toString()));
            // Unlike most methods here, uks is sent as its own parameter rather than wrapped in a
            // data JSON string.
            FriendListResponseHandler responseHandler = new FriendListResponseHandler(callback);
            NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(netRequest, responseHandler);
            netClient.setCacheEnabled(true);
            if (async) {
                netClient.enqueue(netRequest, params, new BaseResponseParser(), netCallbackWrapper);
            } else {
                netClient.execute(netRequest, params, new BaseResponseParser(), netCallbackWrapper);
            }
            requested = true;
        }
        return requested;
    }

    /**
     * Sets the remark for one user and always runs asynchronously on the app context, regardless
     * of the caller. The encoded uid and the remark are handed to FriendSyncResponseHandler so the
     * reply can be matched to them.
     */
    public static void updateRemarkByUk(String uid, String remark, RemarkCallback callback) {

        final Context appContext = SearchBoxApp.getAppContext();
        final String url = UrlProcessor.getInstance(appContext).processUrl(SearchBoxConfig.getRemarkUrl());
        final NetClient netClient = new NetClient(appContext);
        // Caching is switched on before the request is built; the other methods do this just
        // before sending.
        netClient.setCacheEnabled(true);
        final RequestInfo netRequest = new RequestInfo(url, (byte) 2);
        final List paramsList = new LinkedList();
        final String encodedUid = UidUtils.encodeUid(uid, "baiduuid_");
        paramsList.add(new RequestParam("uk", encodedUid));
        paramsList.add(new RequestParam("remark", remark));
        final FriendSyncResponseHandler friendSyncResponseHandler = new FriendSyncResponseHandler(callback, encodedUid, remark);
        NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(netRequest, friendSyncResponseHandler);
        netClient.enqueue(netRequest, paramsList, new BaseResponseParser(), netCallbackWrapper);
    }

    /**
     * callback must be non-null, since it is called directly when logged out. No friend list
     * request is made after that notification.
     */
    public static void syncFriends(SyncCallback callback, boolean force) {
        // Checked first so that a logged-out user neither clears syncedFriends nor replaces
        // syncCallback.
        if (!AccountLoginManager.getInstance(SearchBoxApp.getAppContext()).isLogin()) {
            callback.onSyncComplete(false);
            return;
        }
        SocialityHttpMethodUtils.syncedFriends.clear();
        // The last sync time defaults to "0" when none has been stored, and is passed to the
        // request as a string.
        String lastSyncTS = AccountPreferences.getInstance().getString("last_sync_time", "0");
        if (SocialityHttpMethodUtils.DEBUG) {
            Log.d(SocialityHttpMethodUtils.TAG, "last sync time:" + lastSyncTS);
        }
        // Must be stored before the request starts, because the shared listener may complete while
        // the request is still running.
        SocialityHttpMethodUtils.syncCallback = callback;
        new FriendListRequest(2).requestFriendList(SocialityHttpMethodUtils.friendDataCallback, lastSyncTS, force, true);
    }

    /**
     * Fetches member info for a list of user ids. Returns false and sends nothing when no id was
     * appended. The reply is parsed by ImInfoResponseParser and passed to UpdateResponseHandler.
     */
    public static boolean getImMemberList(Context context, List<String> list, boolean async, final ResultCallback<MemberListResponse> resultCallback, boolean urlEncode) {
        String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getGroupUserListUrl());
        NetClient netClient = new NetClient(context);
        final RequestInfo netRequest = new RequestInfo(url, (byte) 2);
        List params = new LinkedList();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        int count = 0;
        for (String uid : list) {
            try {
                String encodeUid = uid;
                // When urlEncode is true, each id goes through UidUtils.encodeUid with the same
                // prefix used elsewhere; otherwise ids are sent unchanged.
                if (urlEncode) {
                    encodeUid = UidUtils.encodeUid(uid, "baiduuid_");
                }
                // Builds the JSON array by hand as in loadAllRemarkByNet. Ids a and b give
                // ["a","b", and the final comma is trimmed below.
                stringBuffer.append("\"" + encodeUid + "\",");
                ++count;
            } catch (Exception ex) {
                if (SocialityHttpMethodUtils.DEBUG) {
                    Log.d(SocialityHttpMethodUtils.TAG, "getImMemberList----" + ex.toString());
                }
            }
        }
        boolean requested;
        if (count == 0) {
            requested = false;
        } else {
            // drop the trailing comma before closing the array
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            stringBuffer.append("]");
            params.add(new RequestParam("uks", stringBuffer.toString()));
            ImInfoResponseParser responseParser = new ImInfoResponseParser();
            UpdateResponseHandler responseHandler = new UpdateResponseHandler(resultCallback);
            NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(netRequest, responseHandler);
            netClient.setCacheEnabled(true);
            if (async) {
                netClient.enqueue(netRequest, params, responseParser, netCallbackWrapper);
            } else {
                netClient.execute(netRequest, params, responseParser, netCallbackWrapper);
            }
            requested = true;
        }
        return requested;
    }

    /**
     * The six fields are gathered as RequestParams and then folded into a single JSON "data"
     * parameter instead of being sent separately. IMPluginManager.report is its caller.
     */
    public static void sendMessage(final Context context, final boolean async, final String uk, final String gk, final String msgContent, final String msgType, final String msgId, final String msgTime, final ResponseCallback responseCallback) {
        // The six parameters end up as one JSON object, for example
        // {"uk":…,"gk":…,"msg_content":…,"msg_type":…,"msg_id":…,"msg_time":…}, sent as data.
        String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getStar129Url());
        NetClient netClient = new NetClient(context);
        netClient.setCacheEnabled(true);
        RequestInfo netRequest = new RequestInfo(url, (byte) 2);
        List list = new LinkedList();
        list.add(new RequestParam("uk", uk));
        list.add(new RequestParam("gk", gk));
        list.add(new RequestParam("msg_content", msgContent));
        list.add(new RequestParam("msg_type", msgType));
        list.add(new RequestParam("msg_id", msgId));
        list.add(new RequestParam("msg_time", msgTime));
        JSONObject data = buildParamsJson(list);
        List<RequestParam> requestParams = new LinkedList();
        requestParams.add(new RequestParam("data", data.toString()));
        // The reply is parsed by BaseResponseParser and reaches responseCallback through
        // FollowResponseHandler.
        FollowResponseHandler followResponseHandler = new FollowResponseHandler(responseCallback);
        NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(netRequest, followResponseHandler);
        netClient.setCacheEnabled(true);
        if (async) {
            netClient.enqueue(netRequest, requestParams, new BaseResponseParser(), netCallbackWrapper);
        } else {
            netClient.execute(netRequest, requestParams, new BaseResponseParser(), netCallbackWrapper);
        }
    }

    /**
     * Looks up a group by gk. The body is {"gk":gk}, parsed by UserInfoResponseParser and
     * delivered to the ResultCallback through GroupFetchResponseHandler.
     */
    public static void fetchByGk(final Context context, final boolean async, final String gk, final ResultCallback<GroupResponse> callback) {
        final String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getStar130Url());
        final NetClient netClient = new NetClient(context);
        netClient.setCacheEnabled(true);
        final RequestInfo netRequest = new RequestInfo(url, (byte) 2);
        final JSONObject data = buildGkJson(gk);
        final List params = new LinkedList();
        params.add(new RequestParam("data", data.toString()));
        final UserInfoResponseParser responseParser = new UserInfoResponseParser();
        final GroupFetchResponseHandler responseHandler = new GroupFetchResponseHandler(callback);
        netClient.setCacheEnabled(true);
        final NetCallbackWrapper netCallbackWrapper = new NetCallbackWrapper(netRequest, responseHandler);
        if (async) {
            netClient.enqueue(netRequest, params, responseParser, netCallbackWrapper);
        } else {
            netClient.execute(netRequest, params, responseParser, netCallbackWrapper);
        }
    }

    /**
     * Never returns null. With org.json, putting a null value removes the key, so a null gk yields
     * an empty object that serialises as {}.
     */
    public static JSONObject buildGkJson(String gk) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gk", gk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Copies each parameter's name and value into one JSON object in list order. A repeated name
     * keeps the last value. A parameter whose put throws is logged and skipped, and the loop moves
     * on to the rest. A null value leaves that key out, as org.json removes keys set to null.
     */
    public static JSONObject buildParamsJson(List<RequestParam<?>> list) {
        JSONObject jsonObject = new JSONObject();
        for (RequestParam<?> param : list) {

            try {
                jsonObject.put(param.getName(), param.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonObject;
    }

    /**
     * status, the parsed response and an error message arrive together in one call. The shown code
     * does not define which of them is set on failure.
     */
    public interface ResultCallback<T> {
        void onLoaded(int status, T response, String errorMsg);
    }

    /**
     * Receives false at once from syncFriends when no user is logged in.
     */
    public interface SyncCallback {
        void onSyncComplete(boolean success);
    }

    /**
     * Reports the outcome of updateRemarkByUk as an integer result and an error message.
     */
    public interface RemarkCallback {
        void onRemarkResult(int result, String errorMsg);
    }

    public enum Type {
        UP_AND_GET(),
        GET_DIRECT();

        private Type() {
        }
    }
}
