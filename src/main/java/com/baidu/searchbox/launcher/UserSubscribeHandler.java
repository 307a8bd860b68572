/*
 * Keeps one process-wide handler that sends subscribe and cancel requests for feed channels and
 * mirrors successful replies into the locally stored follow list. subscribe builds a default
 * failure result and sends a "108" request. SubscribeCallback later calls parseSubscribeResponse,
 * which loads the stored cache into cacheJson on first use and then adds or removes one item. The
 * cache keeps the most recently added subscription first and holds each sub_id once.
 */
package com.baidu.searchbox.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.home.feed.userfollow.UserFollowStorage;
import com.baidu.searchbox.ui.common.data.DataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户feed频道关注/取消关注数据请求
 */
public class UserSubscribeHandler {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    private static final String TAG = "UserSubscribeHandler";

    /**
     * Created by the first getInstance call and never replaced, so context arguments passed on
     * later calls are ignored.
     */
    private static UserSubscribeHandler instance;

    private Context mContext;

    public enum CacheStatus {
        DEFAULT,

        SUCCESS,

        FAIL,

        HAS_CACHE,

        NO_CACHE
    }

    private CacheStatus cacheStatus = CacheStatus.DEFAULT;

    private List<Object> pendingCallbacks = new ArrayList<>();

    /**
     * Parsed copy of the stored follow cache; it stays null when nothing is stored or the text
     * fails to parse, and then no cache update happens.
     */
    private JSONObject cacheJson;

    private UserSubscribeHandler(Context context) {
        mContext = context;
        if (mContext == null) {
            mContext = SearchBoxApp.getAppContext();
        }
    }

    /**
     * Synchronized so two first callers cannot create two handlers.
     */
    public static synchronized UserSubscribeHandler getInstance(Context context) {
        if (instance == null) {
            instance = new UserSubscribeHandler(context);
        }
        return instance;
    }

    /**
     * 发送订阅请求
     *
     * @param params 请求参数
     * @param callback 请求结束回调
     */
    public void subscribe(final SubscribeParams params, final ResponseCallback callback) {
        // A null params sends nothing, and the callback is never called.
        if (params != null) {
            SubscribeResult requestResult = new SubscribeResult();
            requestResult.subId = params.subId;
            requestResult.action = params.action;
            // This pre-filled result, with success false and msg null, is what the callback gets
            // if the request fails.
            requestResult.success = false;

            sendSubscribeRequest(params, callback, requestResult);
        }
    }

    /**
     * 发起订阅请求
     *
     * @param params 请求参数
     * @param callback 请求结束回调
     * @param requestResult 返回结果
     */
    private void sendSubscribeRequest(final SubscribeParams params, final ResponseCallback callback, final SubscribeResult requestResult) {
        final DataManager dataManager = new DataManager(SearchBoxApp.getAppContext());
        SubscribeNetRequest request = new SubscribeNetRequest();
        request.setCmd("108");
        request.setSubscribeRequest(params);

        dataManager.requestFeed(request, new SubscribeCallback(this, callback, requestResult));
    }

    /**
     * 解析服务器返回订阅数据
     *
     * @param json 服务器返回数据
     */
    final SubscribeResult parseSubscribeResponse(JSONObject json) {
        SubscribeResult requestResult = new SubscribeResult();
        requestResult.success = false;

        // A null response yields a failed result with null subId, action and msg.
        if (json == null) {
            return requestResult;
        }

        // The cache is loaded once; later calls reuse the in-memory copy and do not reread
        // storage.
        if (cacheJson == null) {
            String cache = UserFollowStorage.readUserFollowCache(mContext);
            if (cache != null) {
                try {
                    cacheJson = new JSONObject(cache);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Only the first entry under "108" items is read; any further entries are ignored.
        JSONObject response = json.optJSONObject("108");
        if (response != null) {
            JSONArray itemsArray = response.optJSONArray("items");
            if (itemsArray != null && itemsArray.length() > 0) {
                JSONObject current = itemsArray.optJSONObject(0);
                if (DEBUG) {
                    Log.i(TAG, "current process target ==> "+ current);
                }
                requestResult.subId = current.optString("sub_id");
                requestResult.action = current.optString("op_type");
                // Success needs errno to be exactly the string "0"; a missing errno reads as ""
                // and counts as failure. A missing "error" gives an empty msg, so no toast is
                // shown.
                requestResult.success = TextUtils.equals("0", current.optString("errno"));
                requestResult.msg = current.optString("error");
                if (requestResult.success) {
                    // An action other than "add" or "cancel" leaves the cache untouched even on
                    // success.
                    if (TextUtils.equals(SubscribeParams.ACTION_SUBSCRIBE, requestResult.action)) {
                        updateCachedItems(true, current);
                    } else if (TextUtils.equals(SubscribeParams.ACTION_CANCEL_SUBSCRIBE, requestResult.action)) {
                        updateCachedItems(false, current);
                    }
                }
            }
        }

        return requestResult;
    }

    /**
     * 处理订阅的item
     *
     * @param isAdd 是否增加一个新的cache，移除
     * @param item 需要处理的item
     */
    private void updateCachedItems(boolean isAdd, JSONObject item) {
        // With no loaded cache, nothing is added or removed, even after a successful reply.
        if (cacheJson != null) {
            boolean hasChanged = false;
            String targetId = item.optString("sub_id");
            if (isAdd) {
                // Status fields are stripped from the reply item so that only its data is stored
                // in the cache.
                item.remove("op_type");
                item.remove("errno");
                item.remove("error");

                JSONArray subscribes = cacheJson.optJSONArray("items");
                JSONArray newSubscribes = new JSONArray();
                try {
                    // The new item goes first, and older items follow in their old order minus any
                    // with the same sub_id. Example: cache [A,B,C] plus add B gives [B,A,C].
                    newSubscribes.put(0, item);
                    if (subscribes != null && subscribes.length() > 0) {
                        int baseIndex = newSubscribes.length();
                        for (int i = 0; i < subscribes.length(); i++) {
                            JSONObject subscribeItem = subscribes.optJSONObject(i);
                            // Null entries are dropped from the rebuilt list.
                            if (subscribeItem != null && !TextUtils.equals(subscribeItem.optString("sub_id"), targetId)) {
                                newSubscribes.put(baseIndex, subscribes.get(i));
                                baseIndex++;
                            }
                        }
                    }
                    cacheJson.remove("items");
                    cacheJson.put("items", newSubscribes);
                    if (DEBUG) {
                        Log.i(TAG, "list with one more added ==> "+ newSubscribes.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The add path always writes the cache back, even if building the new list threw
                // part way.
                UserFollowStorage.writeUserFollowCache(mContext, cacheJson.toString());
            } else {
                JSONArray subscribes = cacheJson.optJSONArray("items");
                JSONArray newItems = new JSONArray();
                if (subscribes != null) {
                    int size = subscribes.length();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            JSONObject subscribeItem = subscribes.optJSONObject(i);
                            if (subscribeItem != null) {
                                // Example: cache [A,B,C] with cancel B gives [A,C]; cancel D finds
                                // no match, so nothing is written.
                                if (!TextUtils.equals(subscribeItem.optString("sub_id"), targetId)) {
                                    newItems.put(subscribeItem);
                                } else {
                                    hasChanged = true;
                                }
                            }
                        }
                    }
                }

                // Storage is written only when an item was actually removed.
                if (hasChanged) {
                    cacheJson.remove("items");
                    try {
                        cacheJson.put("items", newItems);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (DEBUG) {
                        Log.i(TAG, "list with one more removed ==> "+ newItems.toString());
                    }
                    UserFollowStorage.writeUserFollowCache(mContext, cacheJson.toString());
                }
            }
        }
    }

    /**
     * SubscribeParams is an inner, non-static class, so it needs a handler instance to create;
     * this method supplies it.
     */
    public SubscribeParams createParams() {
        return new SubscribeParams();
    }

    public class SubscribeParams {
        public String subId;

        public String action;

        public String source; // 订阅的来源

        /**
         * Compared with the op_type in the reply to choose between adding and removing, and sent
         * as op_type in the request.
         */
        static final String ACTION_SUBSCRIBE = "add";

        static final String ACTION_CANCEL_SUBSCRIBE = "cancel";
    }

    public class SubscribeResult {
        public String subId;

        public String action;

        public boolean success;

        public String msg;
    }

    public interface ResponseCallback {
        void onResponse(SubscribeResult result);
    }
}
