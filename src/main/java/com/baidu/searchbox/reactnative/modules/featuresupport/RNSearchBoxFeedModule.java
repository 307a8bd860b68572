/*
 * Exposes feed actions to React Native JavaScript as the RNSearchBoxFeed module: reading session
 * values, recording likes and favorites, and showing a native dislike menu anchored to a React
 * view. Results go back through the promise helpers of the base module. A favorite request goes
 * ahead only when its status matches the stored favorite state. The dislike flow builds a FeedItem
 * from the JS tag list and shows the menu on the UI thread, then reads the selected tags back from
 * that same FeedItem to emit them as an event.
 */
package com.baidu.searchbox.reactnative.modules.featuresupport;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feed.data.FeedLinkageManager;
import com.baidu.searchbox.feed.model.ActionPayload;
import com.baidu.searchbox.feed.model.DislikeAction;
import com.baidu.searchbox.feed.model.DislikeGroup;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.TagItem;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.feed.widget.feedback.FeedbackMenu;
import com.baidu.searchbox.reactnative.modules.RNSearchBoxAbsModule;
import com.baidu.searchbox.sync.business.favor.FavorUIOperator;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.util.JsonObjectParser;
import com.baidu.searchbox.util.Utility;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.cxxbridge.UiThreadUtil;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RNSearchBoxFeedModule extends RNSearchBoxAbsModule {

    private static final String TAG = "RNSearchBoxFeed";
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static final String RN_SEARCH_BOX_FEED_MODULE_NAME = "RNSearchBoxFeed";

    /**
     * Event name emitted to JavaScript through RCTDeviceEventEmitter when the user confirms a
     * dislike in the menu opened by showUnlikePop.
     */
    public static final String EMIT_UNLIKE_EVENT_KEY = "feed_unlike_event";

    public static final String EMIT_FEED_RESUME_EVENT_KEY = "feed_resume_event";

    private static final String SESSION_ID = "session_id";

    /**
     * Action id that getItemTag searches for; it must equal the literal id packFeedBaseModel
     * assigns, or no selected tags would ever be found.
     */
    private static final String DISLIKE_ACTION = "dislike";
    /**
     * Position value handed to FeedbackMenu.createForDislike for every dislike menu shown here.
     */
    private static final int DEFAULT_POSITION = -1;

    ReactApplicationContext mContext;

    public RNSearchBoxFeedModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return RN_SEARCH_BOX_FEED_MODULE_NAME;
    }

    @ReactMethod
    public void getFeedSessionId(Promise promise) {
        // The session timestamp serves as the feed session id returned to JavaScript.
        String sessionId = SessionManager.getInstance().getSessionTimestamp();
        positiveNotifyByPromise(promise, sessionId);
    }

    @ReactMethod
    public void getFeedClickId(Promise promise) {
        // The click id returned to JavaScript is the session token of the same SessionManager.
        String clickId = SessionManager.getInstance().getSessionToken();
        positiveNotifyByPromise(promise, clickId);
    }


    @ReactMethod
    public void saveFeedLike(String feedData, Promise promise) {
        try {
            // The JS side sends nid, count and status; they are carried in itemId, pageId and
            // channel of a "pro" payload so FeedLinkageManager can update the matching item. A
            // string that is not a JSON object is reported with code 101.
            JSONObject feedJSONData = new JSONObject(feedData);
            ActionPayload actionPayload = new ActionPayload();
            actionPayload.itemId = feedJSONData.optString("nid");
            actionPayload.pageId = feedJSONData.optString("count");
            actionPayload.channel = feedJSONData.optString("status");
            actionPayload.type = "pro";
            FeedLinkageManager.getInstance().updateItem(actionPayload);
            positiveNotifyByPromise(promise, true);
        } catch (JSONException e) {
            negativeNotifyByPromise(promise, "101", "Failed to convert String to JSONObject");
        }
    }


    /**
     * 根据前端传来的status和当前收藏状态判断是否可以执行favo或cancelfavo
     * @param status 前端传过来的status，"0"时要求当前已收藏，"1"时要求当前未收藏
     * @param currFavored 该favored是当前状态，从Database读取
     * @return 是否可以执行favo或cancelfavo
     */
    private boolean isToFavorBasedOnStatus(String status, boolean currFavored) {
        if(TextUtils.isEmpty(status)) {
            // status是一定需要被传递过来的
            return false;
        }
        // For example, status "0" with the key already stored gives true, and status "1" with it
        // stored gives false; any status other than "0" or "1" gives false.
        return TextUtils.equals(status, "0") && currFavored || TextUtils.equals(status, "1") && !currFavored;
    }


    /**
     * Common failure path before the save: shows the save-failed toast when a context exists, then
     * reports the given code and message through the promise.
     */
    private void doWithFailCaseBeforeFavor(Promise promise, String errCode, String errMsg) {
        if (mContext != null) {
            Utility.showSingleToast(mContext, mContext.getString(R.string.feed_save_fail));
        }
        negativeNotifyByPromise(promise, errCode, errMsg);
    }


    @ReactMethod
    public void saveFeedFavor(final String jsonFavorModel, final Promise promise) {

        // A missing context is reported with code 501 and no toast, because the toast needs the
        // context.
        if (mContext == null) {
            negativeNotifyByPromise(promise, "501", "context is null");
            return;
        }

        if(TextUtils.isEmpty(jsonFavorModel)) {
            doWithFailCaseBeforeFavor(promise, "101", "favorData is empty");
            return;
        }

        try {
            JSONObject jsonParser = new JSONObject(jsonFavorModel);
            if (jsonParser == null) {
                doWithFailCaseBeforeFavor(promise, "101", "favorData convert to JSONObject fail");
                return;
            }
            if (DEBUG) {
                Log.d(TAG, "feed module json favor = " + jsonFavorModel);
            }

            final FavorModel favorModel = FavorModel.fromJsonObject(jsonParser);

            if(favorModel == null
                    || TextUtils.isEmpty(favorModel.key)
                    || favorModel.isFileUrl()) {
                // jsonFavorModel一定需要是个对象，且favorModel的key一定不能为空，且不能是一个file的url
                if (DEBUG) {
                    Log.e(TAG, "doUrlCollection: favor is null");
                }
                doWithFailCaseBeforeFavor(promise, "101", "current favor is invalid");
                return;
            }

            // Reads the current stored state for this key; the request only goes ahead when the
            // status from JavaScript agrees with it, as decided by isToFavorBasedOnStatus.
            boolean isFavored = FavorDao.isFavored(favorModel.key);

            // 该status由前端传来
            String statusOfNaAction = jsonParser.optString("status", "");
            boolean isToFavor = this.isToFavorBasedOnStatus(statusOfNaAction, isFavored);

            // A mismatch is reported with code 101 but without the failure toast shown by the
            // other invalid-input cases.
            if (!isToFavor) {
                // 前端传来的status与当前收藏状态不符
                negativeNotifyByPromise(promise, "101", "current status isn`t consistent with na");
                return;
            }

            // The linkage payload is sent before the save runs and does not depend on whether
            // saveFavor succeeds.
            ActionPayload payload = new ActionPayload();
            payload.type = "favor";
            payload.itemId = favorModel.key;
            payload.channel = statusOfNaAction;
            FeedLinkageManager.getInstance().updateItem(payload);

            // The database save runs on the RxJava io scheduler, so the promise is completed from
            // that background thread with the boolean saveFavor returns; saveFeedFavor itself
            // returns before the save finishes.
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    boolean ret = FavorUIOperator.saveFavor(favorModel);
                    positiveNotifyByPromise(promise, ret);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        } catch (JSONException e) {
            e.printStackTrace();
            doWithFailCaseBeforeFavor(promise, "101", "favorData convert to JSONObject fail");
        }
    }


    @ReactMethod
    public void showUnlikePop(String message, final Promise promise) {
        JSONObject jsonObject = JsonObjectParser.parseJSONObject(message);
        // A missing viewtag falls back to -1, which is then treated as absent, so a React tag of
        // -1 is rejected with code 101.
        final int viewTag = jsonObject.optInt("viewtag", -1);
        if (viewTag == -1) {
            negativeNotifyByPromise(promise, "101", "viewtag is not found");
            return;
        }
        final JSONArray tagList = jsonObject.optJSONArray("taglist");
        if (tagList == null) {
            negativeNotifyByPromise(promise, "101", "tagList is not found");
            return;
        }
        final String nid = jsonObject.optString("nid");

        // Resolving the React view and showing the menu both happen on the UI thread, so every
        // promise outcome after this point is reported from there.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = null;
                // Any exception while walking from UIManagerModule to the native view hierarchy is
                // swallowed and ends in the same 301 "view is not found" result as a null view.
                try {
                    UIImplementation uiImplementation  =  mContext.getNativeModule(UIManagerModule.class).getUIImplementation();
                    view = uiImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager().resolveView(viewTag);
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.d(TAG, "find view by viewTag fail");
                    }
                }

                if (view == null) {
                    negativeNotifyByPromise(promise, "301", "view is not found");
                    return;
                }
                // This FeedItem is shared with the menu and with onUnlike, which reads the
                // selected tags back from it.
                final FeedItem feedItem = packFeedBaseModel(tagList);


                Activity currentActivity = mContext.getCurrentActivity();
                if (currentActivity != null) {
                    FeedbackMenu.createForDislike(currentActivity,
                            feedItem,
                            DEFAULT_POSITION,
                            view,
                            new FeedbackMenu.FeedbackActionListener() {
                                @Override
                                public void onReport() {

                                }

                                @Override
                                public void onUnlike() {
                                    WritableMap writableMap = getUnlikeTag(feedItem);
                                    writableMap.putString("nid", nid);
                                    // The event carries taglist, an array of id and name maps for
                                    // the selected tags, plus the nid from the request.
                                    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EMIT_UNLIKE_EVENT_KEY, writableMap);
                                }
                            }).setCallbackEnabled(false).show();
                    // Success is reported once the menu is shown, not when the user picks a tag;
                    // the dislike choice reaches JavaScript only through the emitted event.
                    positiveNotifyByPromise(promise, true);
                } else {
                    negativeNotifyByPromise(promise, "301", "currentActivity is not found");
                }
            }
        });
    }

    /**
     * Builds the event payload: each selected tag is serialized with TagItem.toJson and reduced to
     * its id and name strings under the taglist key. With no selected tags the array is empty.
     */
    final WritableMap getUnlikeTag(FeedItem feedItem) {
        WritableMap writableMap = Arguments.createMap();
        List<TagItem> selected = getItemTag(feedItem);
        WritableArray writableArray = Arguments.createArray();
        for (TagItem tagItem : selected) {
            JSONObject tagItemJson = TagItem.toJson(tagItem);
            WritableMap item = Arguments.createMap();
            item.putString("id", tagItemJson.optString("id"));
            item.putString("name", tagItemJson.optString("name"));
            writableArray.pushMap(item);
        }
        writableMap.putArray("taglist", writableArray);
        return writableMap;
    }


    /**
     * Returns the tag list of the first action whose id equals actionId, or null when the id is
     * empty, when the item, its group or its actions are null, or when no action matches.
     */
    public static List<TagItem> findTagList(String actionId, FeedItem feedItem) {
        if (TextUtils.isEmpty(actionId) || feedItem == null
                || feedItem.dislikeGroup == null
                || feedItem.dislikeGroup.actions == null) {
            return null;
        }
        for (DislikeAction dislikeAction : feedItem.dislikeGroup.actions) {
            if (actionId.equals(dislikeAction.actionId)) {
                return dislikeAction.tagList;
            }
        }

        return null;
    }


    /**
     * Collects only non-null tags whose selected flag is set; returns an empty list, never null,
     * when the dislike action is not found.
     */
    private List<TagItem> getItemTag(FeedItem item) {
        List<TagItem> selected = new ArrayList<>();
        List<TagItem> list = findTagList(DISLIKE_ACTION, item);
        if (list == null) {
            return selected;
        }
        for (TagItem tagItem : list) {
            if (tagItem == null) {
                continue;
            }

            if (tagItem.selected) {
                selected.add(tagItem);
            }
        }
        return selected;
    }


    /**
     * Wraps the JS tag array into a minimal FeedItem whose dislike group holds one action with id
     * "dislike". Entries that are not JSON objects, or that TagItem.fromJson turns into null, are
     * dropped, so a three-entry array with one string entry yields two tags.
     */
    final FeedItem packFeedBaseModel(JSONArray array){
        List<TagItem> tagItemList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            if(jsonObject == null) {
                continue;
            }
            TagItem tagItem = TagItem.fromJson(jsonObject);
            if (tagItem != null) {
                tagItemList.add(tagItem);
            }
        }
        DislikeAction dislikeAction = new DislikeAction();
        dislikeAction.actionId = "dislike";
        dislikeAction.tagList = tagItemList;
        List<DislikeAction> actions = new ArrayList<>();
        actions.add(dislikeAction);
        DislikeGroup dislikeGroup = new DislikeGroup();
        dislikeGroup.actions = actions;
        FeedItem feedItem = new FeedItem();
        feedItem.dislikeGroup = dislikeGroup;
        return feedItem;
    }

}
