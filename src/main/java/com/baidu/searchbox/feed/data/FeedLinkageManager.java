/*
 * Keeps an in-memory list of linkage records (like, favorite, comment and follow states) that
 * arrive as JSON requests, and pushes each accepted record onto the cached feed items of the
 * current channel. handleRequest sends "save" through parseLinkageItem, updateItem and
 * applyItemState, and sends "query" to a lookup in the stored list; both answer with the record's
 * status and count. updateItem replaces an older record with the same type and nid, or for follow
 * records the same follow_type and third_id. Changed feed items are written back through
 * FeedDataManager.saveFeedRecord. The list is a synchronized list, and every loop over it here
 * holds its lock.
 */
package com.baidu.searchbox.feed.data;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.ActionPayload;
import com.baidu.searchbox.feed.model.FeedActionBar;
import com.baidu.searchbox.feed.model.FeedCardListData;
import com.baidu.searchbox.feed.model.FeedFollowUserData;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedListData;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.util.FeedTextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedLinkageManager {
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile FeedLinkageManager sInstance;

    private FeedLinkageManager() {
    }

    public static FeedLinkageManager getInstance() {
        if (sInstance == null) {
            synchronized (FeedLinkageManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedLinkageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Parses the request JSON and dispatches on "action"; returns null for an unknown or missing
     * action and for malformed JSON, e.g. {"action":"query","type":"pro","nid":"n1"} goes to
     * handleQuery.
     */
    public JSONObject handleRequest(String params) {
        try {
            JSONObject paramJson = new JSONObject(params);
            String action = paramJson.optString("action");
            if (TextUtils.equals("save", action)) {
                return handleSave(paramJson);
            } else if (TextUtils.equals("query", action)) {
                return handleQuery(paramJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The answer echoes the parsed status and count even when isValidItem rejects the record and
     * nothing is stored.
     */
    private JSONObject handleSave(JSONObject param) {
        ActionPayload payload = parseLinkageItem(param);
        updateItem(payload);
        JSONObject result = new JSONObject();
        try {
            result.put("status", payload.channel);
            result.put("count", payload.pageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns an empty JSON object when no stored record matches both nid and type; the first
     * match wins.
     */
    private JSONObject handleQuery(JSONObject param) {
        String type = param.optString("type");
        String nid = param.optString("nid");
        if (DEBUG) {
            Log.d("FeedLinkageManager", "type-->" + type + " nid-->" + nid);
        }
        JSONObject result = new JSONObject();
        try {
            // A synchronized list must be locked by hand while iterating, or a concurrent
            // updateItem could break the loop.
            synchronized (linkageItems) {
                for (ActionPayload payload : linkageItems) {
                    if (TextUtils.equals(payload.itemId, nid) && TextUtils.equals(payload.type, type)) {
                        result.put("status", payload.channel);
                        result.put("count", payload.pageId);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shared by all callers, including through getLinkageItems, so any code that iterates it must
     * synchronize on it.
     */
    private List<ActionPayload> linkageItems = Collections.synchronizedList(new ArrayList<>(10));

    /**
     * ActionPayload fields are reused: pageId carries the request's "count" and channel carries
     * its "status". Missing keys become empty strings through optString.
     */
    private ActionPayload parseLinkageItem(JSONObject param) {
        ActionPayload payload = new ActionPayload();
        payload.type = param.optString("type");
        payload.itemId = param.optString("nid");
        payload.pageId = param.optString("count");
        payload.channel = param.optString("status");
        // Only follow records get params, and isValidItem and updateItem read follow_type and
        // third_id from them.
        if (TextUtils.equals(payload.type, "follow")) {
            Map<String, String> params = new HashMap<>(2);
            params.put("follow_type", param.optString("follow_type"));
            params.put("third_id", param.optString("third_id"));
            payload.params = params;
        }
        // Reset here; applyItemState sets it to true when the record changes nothing in the feed.
        payload.silent = false;
        return payload;
    }

    /**
     * Hands out the live list, not a copy.
     */
    public List<ActionPayload> getLinkageItems() {
        return linkageItems;
    }

    /**
     * Drops invalid records, removes stored records with the same identity, appends the new one,
     * then applies it to the feed data.
     */
    public void updateItem(ActionPayload item) {
        if (!isValidItem(item)) return;
        synchronized (linkageItems) {
            List<ActionPayload> removeList = new ArrayList<>(1);
            boolean isFollow = TextUtils.equals(item.type, "follow");
            for (ActionPayload linkageItem : linkageItems) {
                if (TextUtils.equals(linkageItem.type, item.type)) {
                    // For follow records item.params is never null here, because isValidItem
                    // checked it; the stored record's params still need the null check.
                    if(isFollow) {//关注
                        //唯一确定一个item，需要根据follow_type和third_id
                        if(linkageItem.params != null
                                && TextUtils.equals(linkageItem.params.get("follow_type"), item.params.get("follow_type"))
                                && TextUtils.equals(linkageItem.params.get("third_id"), item.params.get("third_id"))) {
                            removeList.add(linkageItem);
                        }
                    }
                    else if (TextUtils.equals(linkageItem.itemId, item.itemId)
                            && TextUtils.equals(linkageItem.type, item.type)) {
                        removeList.add(linkageItem);
                    }
                }
            }
            // Removal waits until after the loop, since removing inside a for-each over the list
            // would throw ConcurrentModificationException.
            if (removeList.size() > 0) {
                linkageItems.removeAll(removeList);
            }
            linkageItems.add(item);
        }
        // Runs outside the lock, so feed lookups and saves do not block other users of the list.
        applyItemState(item);
    }

    /**
     * Follow records are identified by params rather than nid, so they are never returned; an
     * empty nid also returns null.
     */
    public ActionPayload findItem(String nid, String type) {
        if (!TextUtils.isEmpty(nid) && !TextUtils.equals(type, "follow")) {//关注类型不按nid查找
            if (linkageItems != null && linkageItems.size() > 0) {
                synchronized (linkageItems) {
                    for (ActionPayload linkageItem : linkageItems) {
                        if (TextUtils.equals(linkageItem.itemId, nid)
                                && TextUtils.equals(linkageItem.type, type)) {
                            return linkageItem;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Copies the record's state onto the matching cached feed item and saves it only when
     * something differs. If no feed item is found the method returns with silent still false.
     */
    private void applyItemState(ActionPayload item) {
        if (item == null) {
            return;
        }
        // Uses the manager of the currently selected channel only, and getManager creates one if
        // none exists yet.
        FeedDataManager dataManager = TabDataManagerFactory.getManager(TabController.INSTANCE.getCurrentChannelId());
        if (TextUtils.equals(item.type, "pro")) {//点赞
            FeedItem feedItem = dataManager.findFeedById(item.itemId);
            if (feedItem == null || feedItem.itemData == null || feedItem.itemData.bar == null
                    || feedItem.itemData.bar.like == null) {//找不到对应的列表数据，直接返回
                return;
            }
            FeedActionBar bar = feedItem.itemData.bar;
            // A status of "1" means liked; any other value, including an empty one, means not
            // liked.
            boolean isLiked = TextUtils.equals(item.channel, "1");
            // For example count "12" with status "1" against a cached like of 10 and not liked
            // sets both fields and saves.
            int count = FeedTextUtils.parseCount(item.pageId);
            if (bar.like.liked != isLiked || bar.like.count != count) {
                bar.like.liked = isLiked;
                bar.like.count = count;
                dataManager.saveFeedRecord(feedItem);
            } else {
                // Nothing changed, so the record is marked silent.
                item.silent = true;
            }
        } else if (TextUtils.equals(item.type, "favor")) {//收藏
            // Favorites are looked up by key, unlike likes and comments, which are looked up by
            // id.
            FeedItem feedItem = dataManager.findFeedByKey(item.itemId);
            if (feedItem == null || feedItem.itemData == null || feedItem.itemData.bar == null
                    || feedItem.itemData.bar.favourite == null) {
                return;
            }
            FeedActionBar bar = feedItem.itemData.bar;
            boolean isFavorited = TextUtils.equals(item.channel, "1");
            if (isFavorited != bar.favourite.favored) {
                bar.favourite.favored = isFavorited;
                dataManager.saveFeedRecord(feedItem);
            } else {
                item.silent = true;
            }
        } else if (TextUtils.equals(item.type, "comment")) {//评论
            FeedItem feedItem = dataManager.findFeedById(item.itemId);
            if (feedItem == null || feedItem.itemData == null || feedItem.itemData.bar == null
                    || feedItem.itemData.bar.comment == null) {
                return;
            }
            FeedActionBar bar = feedItem.itemData.bar;
            int count = FeedTextUtils.parseCount(item.pageId);
            if (bar.comment.count != count) {
                bar.comment.count = count;
                dataManager.saveFeedRecord(feedItem);
            } else {
                item.silent = true;
            }
        } else if (TextUtils.equals(item.type, "follow")) {//关注
            applyFollowState(dataManager, item);
        }
    }

    /**
     * With an empty nid the follow state is applied to every item in the channel's feed list;
     * otherwise only to the item with that id.
     */
    private void applyFollowState(FeedDataManager dataManager, ActionPayload item) {
        if (TextUtils.isEmpty(item.itemId)) {
            List<FeedItem> recordItems = dataManager.getFeedList();
            for (FeedItem feedItem : recordItems) {
                applyFollowToItem(dataManager, feedItem, item);
            }
        } else {
            FeedItem feedItem = dataManager.findFeedById(item.itemId);
            applyFollowToItem(dataManager, feedItem, item);
        }
    }

    /**
     * The branches are exclusive: a match in the item's own info stops the checks of list,
     * follow-user and card children. needSave gathers all button changes so the record is saved
     * once.
     */
    private void applyFollowToItem(FeedDataManager dataManager, FeedItem feedItem, ActionPayload item) {
        if (feedItem == null || feedItem.itemData == null) {
            return;
        }
        boolean needSave = false;
        if (matchesFollow(feedItem.itemData.info, item)) {//info中有关注按钮
            FeedItemData.Info.InfoButton button = feedItem.itemData.info.button;
            if (button != null && !TextUtils.equals(button.state, item.channel)) {
                button.state = item.channel;
                needSave = true;
            }
        } else if (feedItem.itemData instanceof FeedListData
                && ((FeedListData) feedItem.itemData).items != null
                && ((FeedListData) feedItem.itemData).items.size() > 0) {
            for (FeedListData.ListItem listItem : ((FeedListData) feedItem.itemData).items) {
                if (matchesFollow(listItem.info, item)) {
                    FeedItemData.Info.InfoButton button = listItem.info.button;
                    if (button != null && !TextUtils.equals(button.state, item.channel)) {
                        button.state = item.channel;
                        needSave = true;
                    }
                }
            }
        } else if (feedItem.itemData instanceof FeedFollowUserData) {
            if (matchesFollow(((FeedFollowUserData) feedItem.itemData).follow, item)) {
                FeedItemData.Info.InfoButton button = ((FeedFollowUserData) feedItem.itemData).follow.button;
                if (button != null && !TextUtils.equals(button.state, item.channel)) {
                    button.state = item.channel;
                    needSave = true;
                }
            }
        } else if (feedItem.itemData instanceof FeedCardListData
                && ((FeedCardListData) feedItem.itemData).items != null
                && ((FeedCardListData) feedItem.itemData).items.size() > 0) {
            for (FeedCardListData.CardItem cardItem : ((FeedCardListData) feedItem.itemData).items) {
                if (matchesFollow(cardItem.follow, item)) {
                    FeedItemData.Info.InfoButton button = cardItem.follow.button;
                    if (button != null && !TextUtils.equals(button.state, item.channel)) {
                        button.state = item.channel;
                        needSave = true;
                    }
                }
            }
        }
        if (needSave) {
            dataManager.saveFeedRecord(feedItem);
        }
    }

    /**
     * Empty type or thirdId on the feed side never match, so a follow record cannot hit entries
     * that lack an identity.
     */
    private boolean matchesFollow(FeedItemData.Info info, ActionPayload item) {
        return info != null && item.params != null
                && !TextUtils.isEmpty(info.type)
                && !TextUtils.isEmpty(info.thirdId)
                && TextUtils.equals(item.params.get("follow_type"), info.type)
                && TextUtils.equals(item.params.get("third_id"), info.thirdId);
    }

    /**
     * Follow records need non-empty follow_type and third_id in params; every other type needs a
     * non-empty nid.
     */
    private boolean isValidItem(ActionPayload item) {
        if (item != null && !TextUtils.isEmpty(item.type)) {
            if (TextUtils.equals(item.type, "follow")) {
                if (item.params != null
                        && !TextUtils.isEmpty(item.params.get("follow_type"))
                        && !TextUtils.isEmpty(item.params.get("third_id"))) {
                    return true;
                }
            } else {
                return !TextUtils.isEmpty(item.itemId);
            }
        }
        return false;
    }
}
