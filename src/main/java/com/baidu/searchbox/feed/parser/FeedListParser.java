/*
 * Turns a feed-list JSON response string into a FeedListPage, keeping only the items
 * FeedItemValidator accepts. Items are read from data, "100", itemlist, items. parseItem reads
 * each item's common fields and hands its data object to the parser ItemParserFactory picks for
 * the layout. When the public chain field is set, a null response, an empty item array and a JSON
 * error are each reported to ReliabilityStats under code "333". With chain empty, these cases
 * produce no report.
 */
package com.baidu.searchbox.feed.parser;

import android.text.TextUtils;

import com.baidu.searchbox.feed.model.DislikeGroup;
import com.baidu.searchbox.feed.model.DupInfo;
import com.baidu.searchbox.feed.model.FeedConfig;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedListPage;
import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.ReliabilityStats;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedListParser {

    /**
     * Reliability chain name. Reports are sent only when it is non-empty, so set it before parsing
     * to get them.
     */
    public String chain;

    public FeedListParser() {
    }

    public FeedListPage parseFeed(String str) {
        return parseFeedBody(str);
    }

    private FeedListPage parseFeedBody(String str) {
        // A null response returns null, not an empty page, after a type 7 report when chain is
        // set.
        if (str == null) {
            if (!TextUtils.isEmpty(chain)) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.type = 7;
                errorInfo.description = "ResponseStringEmpty";

                ReliabilityStats.getChain(chain).addException(errorInfo).setFrom("feedflow").submitLastException("333");
            }
            return null;
        }
        // The errno and timestamp values are stored as extInfo and cardId. Any missing level below
        // the root leaves items and config unset without an error.
        FeedListPage batch = new FeedListPage();
        try {
            JSONObject json = new JSONObject(str);
            batch.extInfo = json.optString("errno");
            batch.cardId = json.optString("timestamp");
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                JSONObject model = data.optJSONObject("100");
                if (model != null) {
                    JSONObject list = model.optJSONObject("itemlist");
                    if (list != null) {
                        JSONArray jsonArray = list.optJSONArray("items");
                        if (jsonArray != null) {
                            ArrayList<FeedItem> itemList = new ArrayList<>();
                            int len = jsonArray.length();
                            for (int i = 0; i < len; i++) {
                                // getJSONObject throws when an element is not an object. That ends
                                // the loop in the catch below, before batch.items is assigned.
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                FeedItem item = parseItem(jsonObj);
                                // jsonObj is never null here, so parseItem returns an item; items
                                // that fail validation are skipped without a report.
                                if (FeedItemValidator.getInstance().isValidItem(item.channel, item)) {
                                    itemList.add(item);
                                }
                            }

                            batch.items = itemList;
                            // Fires only when the server sent zero items, not when every item
                            // failed validation, and attaches the raw response.
                            if (!TextUtils.isEmpty(chain) && len == 0) {
                                JSONObject dataJson = new JSONObject();
                                try {
                                    dataJson.put("raw", str);
                                } catch (JSONException e) {
                                }

                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.type = 5;
                                errorInfo.description = "ModelListEmpty";
                                errorInfo.message = dataJson.toString();

                                ReliabilityStats.getChain(chain).addException(errorInfo).setFrom("feedflow").submitLastException("333");
                            }
                            // Policies are read only when the items array exists.
                            batch.config = FeedConfig.fromJson(list.optJSONObject("policies"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSON error the partly filled page is still returned, and the message and raw
            // text are reported as type 1.
            if (!TextUtils.isEmpty(chain)) {
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("info", e.getMessage());
                    dataJson.put("raw", str);
                } catch (JSONException ex) {
                }

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.type = 1;
                errorInfo.description = "JSONException";
                errorInfo.message = dataJson.toString();

                ReliabilityStats.getChain(chain).addException(errorInfo).setFrom("feedflow").submitLastException("333");
            }
        }
        return batch;
    }

    /**
     * Returns null only for null input. Otherwise it fills the common fields; itemData stays null
     * when no parser matches the layout, and isValidItem then rejects the item.
     */
    protected static FeedItem parseItem(JSONObject json) {
        if (json == null) {
            return null;
        }
        FeedItem item = new FeedItem();
        item.id = json.optString("id");
        item.channel = json.optString("layout");
        item.tplName = json.optString("duplicated");
        JSONObject pos = json.optJSONObject("dup");
        if (pos != null) {
            item.position = new DupInfo().parseJson(pos);
        }
        item.cmd = json.optString("can_remove");
        item.dislikeGroup = DislikeGroup.fromJson(json.optJSONObject("feedback"));
        // Both switches default to "0" when the key is absent.
        item.likeSwitch = json.optString("istts", "0");
        item.commentSwitch = json.optString("isttsbody", "0");
        item.sourceTag = json.optString("ts");
        item.ext = json.optString("datasign");

        JSONObject dataObj = json.optJSONObject("data");
        ItemDataParser dataParser = ItemParserFactory.getParser(item.channel);
        if (dataParser != null) {
            item.itemData = dataParser.parseData(dataObj);
        }
        return item;
    }

}
