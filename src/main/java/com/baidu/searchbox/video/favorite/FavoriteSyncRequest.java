/*
 * Action task that posts the stored favorites to the collect update url and turns the reply into
 * favorite items. getParams packs up to 100 unfinished favorites as vid and update time pairs into
 * a single data parameter. The task is its own parser: parseSyncResult builds one item per JSON
 * object in the response, and VideoFavoriteFactory also writes each item to the favorites
 * database. The callback receives the parsed list during parsing, before the result is returned to
 * the task.
 */
package com.baidu.searchbox.video.favorite;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.plugins.action.ActionBaseTask;
import com.baidu.searchbox.plugins.action.ActionResultParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteSyncRequest extends ActionBaseTask<FavoriteItemList> implements ActionResultParser {
    /**
     * Favorites to report; a null or empty list sends an empty JSON object.
     */
    private List<VideoFavoriteItem> items;
    /**
     * Invoked from parseSyncResult without a null check.
     */
    private FavoriteSyncCallback callback;

    public interface FavoriteSyncCallback {
        public void onResult(List<VideoFavoriteItem> favoriteItemsList);
    }

    public FavoriteSyncRequest(String schemeData, String extParams, List<VideoFavoriteItem> items, FavoriteSyncCallback callback) {
        super(schemeData, extParams);
        this.items = items;
        this.callback = callback;
    }

    @Override
    protected String buildUrl(String schemeData, String extParams) {
        // Both arguments are ignored, and the url comes only from configuration.
        return SearchBoxConfig.getCollectUpdateUrl();
    }

    /**
     * 例子：
     * {"videolist": [
     *     {"vid": 7fea684bcdb940be87554cf9416f0bec, "updatetime": 12133125},
     *     {"vid": 7fea684bcdb940be87554cf9416f0bec, "updatetime": 12133125},
     *     {"vid": 7fea684bcdb940be87554cf9416f0bec, "updatetime": 12133125}
     *     ]
     * }
     */

    @Override
    protected List<RequestParam<?>> getParams() {
        List<RequestParam<?>> nameValuePairs;
        if (items != null && items.size() > 0) {
            JSONArray vArray = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                VideoFavoriteItem item = items.get(i);
                if (item.getIsFinish() != 1) { //已完结的收藏不请求该ID
                    // The cap counts only entries already added. With 150 unfinished items, the
                    // first 100 in list order are sent and the rest are skipped, and finished
                    // items never take up a slot.
                    if (vArray.length() < 100) {
                        JSONObject vObject = new JSONObject();
                        try {
                            vObject.put("vid", item.getId());
                            // Integer division by 1000, e.g. a stored 12133125999 is sent as
                            // 12133125.
                            vObject.put("updatetime", item.getUpdateTime()/1000);
                            vArray.put(vObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            JSONObject object = new JSONObject();
            try {
                object.put("videolist", vArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            nameValuePairs = new ArrayList<RequestParam<?>>(1);
            nameValuePairs.add(new RequestParam<String>("data", object.toString()));
            return nameValuePairs;
        } else {
            JSONObject object = new JSONObject();
            try {
                // In org.json, putting null removes the key, so the data parameter becomes {} with
                // no videolist entry.
                object.put("videolist", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            nameValuePairs = new ArrayList<RequestParam<?>>(1);
            nameValuePairs.add(new RequestParam<String>("data", object.toString()));
            return nameValuePairs;
        }
    }

    @Override
    protected ActionResultParser<FavoriteItemList> getResponseParser() {
        // Returning itself makes the task's own parse method handle the envelope and response.
        return this;
    }

    @Override
    public Object parse(ResponseEnvelope envelope, NetResponse response) {
        return parseSyncResult(envelope, response);
    }

    public FavoriteItemList parseSyncResult(ResponseEnvelope envelope, NetResponse response) {

        List<VideoFavoriteItem> favotiteItems = new ArrayList<VideoFavoriteItem>();
        List<JSONObject> list = response.getJsonList();
        // A null or empty json list gives an empty list, and the callback still runs with it.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                VideoFavoriteItem item = VideoFavoriteFactory.parseFavoriteFromJson(list.get(i).toString());
                // Null items from the factory are skipped, so the result can be shorter than the
                // response.
                if (item != null) {
                    favotiteItems.add(item);
                }
            }
        }

        FavoriteItemList itemlist = new FavoriteItemList();
        itemlist.setItems(favotiteItems);
        // The callback gets the same list object that the returned FavoriteItemList holds.
        callback.onResult(favotiteItems);
        return itemlist;
    }
}
