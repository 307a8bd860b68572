/*
 * Keeps one process-wide manager that owns a single SearchBoxRNDelegate and a list of channel ids,
 * and forwards page lifecycle calls to that delegate. getController must succeed first, since the
 * other methods do nothing or return null while the delegate is null. Channels are recorded on
 * create, add and resume and removed on destroy, and the list size decides when the delegate is
 * paused. Resuming the current tab's channel gathers pending feed actions into one map and emits
 * it to JavaScript.
 */
package com.baidu.searchbox.reactnative.views.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feed.data.FeedLinkageManager;
import com.baidu.searchbox.feed.data.FeedPendingItemQueue;
import com.baidu.searchbox.feed.model.ActionPayload;
import com.baidu.searchbox.feed.model.ItemTabKey;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.reactnative.SearchBoxRNDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc：RN 容器管理类，所有的容器操作都交由该类托管
 */
public class RNPageManager {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static RNPageManager instance;

    // RN View 与 SearchBoxRNDelegate 的代理控制实例
    SearchBoxRNDelegate rnController = null;

    /**
     * Each channel id is stored at most once, since every add is guarded by a contains check.
     */
    private List<String> loadedChannelIds = new ArrayList<>();

    private RNPageManager() {

    }

    public static synchronized RNPageManager getInstance() {
        if (instance == null) {
            instance = new RNPageManager();
        }
        return instance;
    }

    /**
     * bundle id 与 component name 均非空时返回 RN 实例，首次调用时创建
     */
    public SearchBoxRNDelegate getController(Activity activity, String bundleID, String componentName) {
        // Returns null for an empty id or name even when a delegate already exists; otherwise the
        // first caller's activity, bundle and component fix the shared delegate and later
        // arguments are ignored.
        if (TextUtils.isEmpty(bundleID) || TextUtils.isEmpty(componentName)) {
            return null;
        }
        if (rnController == null) {
            rnController = new SearchBoxRNDelegate(activity, bundleID, componentName);
        }
        return rnController;
    }

    /**
     * 创建 RN 的 View
     *
     * @param data 页面相关的信息，通过 bundle 传递
     */
    public ReactRootView createRootView(String channelId, boolean forceNew, Bundle data) {
        // The channel is recorded even when no delegate exists and null is returned.
        if (!loadedChannelIds.contains(channelId)) {
            loadedChannelIds.add(channelId);
        }
        return rnController == null ? null : rnController.createView(forceNew, data);
    }

    /**
     * 记录频道并调用代理的 onStart
     */
    public void addRootView(ReactRootView rootView, String channelId) {
        if (!loadedChannelIds.contains(channelId)) {
            loadedChannelIds.add(channelId);
        }
        if (rnController != null) {
            rnController.onStart(rootView);
        }
    }


    /**
     * The feed event goes out before the delegate's onResume, and only when this channel is the
     * tab controller's current one.
     */
    public void onChannelResume(Activity activity, String channelId) {
        if (!loadedChannelIds.contains(channelId)) {
            loadedChannelIds.add(channelId);
        }
        if (rnController != null) {
            if (TextUtils.equals(TabController.INSTANCE.getCurrentChannelId(), channelId)) {
                sendFeedResumeEvent();
            }
            rnController.onResume(activity);
        }
    }

    private void sendFeedResumeEvent() {
        // Without a ReactContext the event is skipped, and neither the linkage items nor the
        // pending queue are read.
        if (rnController != null && rnController.getReactContext() != null) {
            // 构建 eventMap
            WritableMap eventMap = buildFeedEventMap();
            // 通过 RCTDeviceEventEmitter 将 Feed 的事件传递给 RN
            rnController.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("feed_resume_event", eventMap);
        }
    }

    /**
     * 生成传递给 RN 的事件消息对象
     */
    private WritableMap buildFeedEventMap() {
        WritableMap eventMap = Arguments.createMap();
        WritableArray dataArray = Arguments.createArray();
        // 构建"赞"/"评论"/"收藏"事件列表，添加到 dataArray
        List<ActionPayload> linkageItems = new ArrayList<>(FeedLinkageManager.getInstance().getLinkageItems());
        for (ActionPayload linkageItem : linkageItems) {
            WritableMap actionMap = Arguments.createMap();
            String type = "";
            String actionName = "";
            // Maps action codes to the names JS expects: "pro" becomes like with the id under nid,
            // favor puts the id under ukey, and an unknown code gives an empty type and an empty
            // key.
            switch (linkageItem.type) {
                case "pro":
                    type = "like";
                    actionName = "nid";
                    break;
                case "comment":
                    type = "comment";
                    actionName = "nid";
                    break;
                case "favor":
                    type = "favor";
                    actionName = "ukey";
                    break;
                default:
                    break;
            }
            actionMap.putString("type", type);
            actionMap.putString(actionName, linkageItem.itemId);
            // Count and status are filled from the payload's pageId and channel fields.
            actionMap.putString("count", linkageItem.pageId);
            actionMap.putString("status", linkageItem.channel);
            dataArray.pushMap(actionMap);
        }

        // 构建"不喜欢"事件列表，添加到 dataArray
        ArrayList<ItemTabKey> deleteList = FeedPendingItemQueue.getInstance().drainItems();
        if (deleteList != null && deleteList.size() > 0) {
            for (ItemTabKey item : deleteList) {
                WritableMap dataMap = Arguments.createMap();
                dataMap.putString("type", "dislike");
                dataMap.putString("nid", item.itemId);
                dataArray.pushMap(dataMap);
            }
        }

        // 构建将 dataArray 添加到 eventMap
        eventMap.putArray("data", dataArray);
        eventMap.putString("from", "feeddetail");

        return eventMap;
    }

    /**
     * 只剩一个频道时暂停 RN，并移除该频道的记录
     */
    public void onChannelDestroy(Activity activity, String channelId) {
        // The size is checked before removal, so with exactly one recorded channel its destroy
        // pauses the delegate; with two, the first destroy pauses nothing.
        if (rnController != null && loadedChannelIds.size() == 1) {
            rnController.onPause(activity);
        }
        if (loadedChannelIds.contains(channelId)) {
            loadedChannelIds.remove(channelId);
        }
    }

    /**
     * 停止 rootView
     */
    public void detachRootView(ReactRootView rootView, String channelId) {
        if (rnController != null) {
            rnController.onStop(rootView);
        }
    }

    /**
     * 销毁当前的 rootView
     */
    public void attachRootView(Activity activity, String channelId, ReactRootView rootView) {
        if (rnController != null) {
            rnController.onDestroy(activity, rootView);
        }
    }


    /**
     * Clears only the static reference; the next getInstance builds a manager with no delegate and
     * no channels, while held references to the old one keep working.
     */
    public void resetInstance() {
        instance = null;
    }
}
