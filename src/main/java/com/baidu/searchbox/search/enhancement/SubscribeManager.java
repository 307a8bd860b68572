/*
 * Handles the subscribe side of page recommendations: a preference switch and a first-show flag, a
 * subscribe request for a page, and picking the view for cached recommendation data.
 * subscribeToBoxMessage posts the page URL and app id and hands the parsed result to the caller's
 * SubscribeCallback through SubscribeCallbackAdapter, while getRecommendView reuses or creates a
 * RecommendView that matches the type of the UrlStateData it is given.
 */
package com.baidu.searchbox.search.enhancement;

import android.content.Context;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.search.enhancement.b.RecommendGuideView;
import com.baidu.searchbox.search.enhancement.data.AppRecommendData;
import com.baidu.searchbox.search.enhancement.data.SubscribeItemData;
import com.baidu.searchbox.search.enhancement.data.UrlStateData;
import com.baidu.searchbox.search.enhancement.a.SubscribeResponseParser;
import com.baidu.searchbox.search.enhancement.ui.RecommendView;
import com.baidu.searchbox.search.enhancement.ui.SubscribeRecommendView;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.config.SearchBoxConfig;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 管理网页固定订阅入口的具体逻辑，包括订阅开关设置，订阅请求发送等
 *
 */
public final class SubscribeManager {

    static final boolean DEBUG = AppRuntime.DEBUG & true;

    public interface SubscribeCallback {
        /**
         * 订阅结果回调
         *
         * @param success
         *            是否成功
         * @param data
         *            原始订阅数据
         */
        void onSubscribeResult(boolean success, SubscribeItemData data);
    }

    /**
     * 获取网页固定框订阅功能是否打开
     *
     * @return true如果功能打开，否则false
     */
    public static boolean isSubscribeEnabled() {
        // Defaults to on; SearchEnhancementManager reads this to decide whether app data is cached
        // and what subscribe_switch it sends.
        return PreferenceUtils.getBoolean("subscribe_switch", true);
    }

    /**
     * 设置网页固定框订阅功能是否打开
     *
     * @param enable
     *            true 打开; false 关闭
     */
    public static void setSubscribeEnabled(boolean enable) {
        // Records a statistics value of "0" when enabling and "1" when disabling, then saves the
        // switch.
        StatisticsHelper.addValueEvent(AppRuntime.getAppContext(), "015611", enable ? "0" : "1");
        PreferenceUtils.setBoolean("subscribe_switch", enable);

    }

    public static void markFirstShowDone() {
        // The flag reads true until this sets it false; nothing here sets it back.
        PreferenceUtils.setBoolean("subsribe_first_show", false);
    }

    public static boolean isFirstShow() {
        return PreferenceUtils.getBoolean("subsribe_first_show", true);
    }

    /**
     * Posts data={"url": pageUrl} and app_id to the follow URL with client caching on.
     * asyncRequest picks enqueue, otherwise execute; both use the same parser and wrapped
     * callback.
     */
    public static void subscribeToBoxMessage(Context context,
                                             String pageUrl, String appId, SubscribeCallback callback,
                                             boolean asyncRequest) {
        if (DEBUG) {
            Log.i("SubscribeManager", "subscirbeToBoxMessage url:" + pageUrl);
        }
        final String subscribeUrl = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getFollowAddUrl());
        NetClient client = new NetClient(context);
        client.setCacheEnabled(true);
        RequestInfo request = new RequestInfo(subscribeUrl, (byte) 2);
        List<RequestParam<?>> params = new LinkedList<RequestParam<?>>();
        JSONObject urlJson = new JSONObject();
        try {
            urlJson.put("url", pageUrl);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e("SubscribeManager", "subscirbeWise json error:" + e);
            }
        }
        params.add(new RequestParam<String>("data", urlJson.toString()));
        params.add(new RequestParam<String>("app_id", appId));
        SubscribeCallbackAdapter handler = new SubscribeCallbackAdapter(callback);
        NetCallbackWrapper callbackWrapper = new NetCallbackWrapper(request,
                handler);
        if (asyncRequest) {
            client.enqueue(request, params, new SubscribeResponseParser(), callbackWrapper);
        } else {
            client.execute(request, params, new SubscribeResponseParser(), callbackWrapper);
        }
    }

    /**
     * Returns null for null data. old is kept when its type already matches the data (subscribe
     * view with app data, guide view with menu data); otherwise a new view of the matching type
     * replaces it, and for any other data type old itself is kept. Whatever is returned, if not
     * null, gets setData with the new data.
     */
    public static RecommendView getRecommendView(Context context, RecommendView old, UrlStateData dataToUse) {
        if (dataToUse != null) {
            if (old != null
                    && ((old instanceof SubscribeRecommendView
                    && dataToUse instanceof AppRecommendData)
                    || (old instanceof RecommendGuideView && dataToUse instanceof EnhancementMenuData))) {
                if (DEBUG) {
                    Log.i("SubscribeManager", "getRecommendViewByData  no view create");
                }
            } else {
                if (dataToUse instanceof EnhancementMenuData) {
                    old = new RecommendGuideView(context);
                    // A new guide view starts invisible, unlike a new subscribe view.
                    old.setVisibility(View.INVISIBLE);
                } else if (dataToUse instanceof AppRecommendData) {
                    old = new SubscribeRecommendView(context);
                }
            }
            if (old != null) {
                old.setData(dataToUse);
            }
            return old;
        }
        return null;
    }

    /**
     * True only when both the view and the data are the subscribe/app pair.
     */
    public static boolean isSubscribeRecommend(RecommendView view, UrlStateData data) {
        return view instanceof SubscribeRecommendView
                && data instanceof AppRecommendData;
    }
}
