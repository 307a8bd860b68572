/*
 * Reads the whole input stream into a string and parses it as a single-item response. The object
 * under data, "154" goes through FeedListParser.parseItem and is kept only if FeedItemValidator
 * accepts it; otherwise it is reported with code "11". A JSON error is printed, and the holder
 * keeps whatever was set before it.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.common.util.StreamUtils;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemHolder;
import com.baidu.searchbox.feed.util.FeedTextUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedResponseParser {
    public FeedResponseParser(){}

    public FeedItemHolder parse(InputStream in) {
        return doParse(in);
    }

    private FeedItemHolder doParse(InputStream in) {
        String str = StreamUtils.streamToString(in);
        // batch stays null only when the stream yields no string. Otherwise a holder is returned
        // even if it has no item.
        FeedItemHolder batch = null;
        if (str != null) {
            batch = new FeedItemHolder();
            try {
                JSONObject json = new JSONObject(str);
                FeedItem item = null;
                batch.itemKey = json.optString("errno");
                batch.cardId = json.optString("timestamp");
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONObject detailJson = data.optJSONObject("154");
                    if (detailJson != null) {
                        item = FeedListParser.parseItem(detailJson);
                        if (FeedItemValidator.getInstance().isValidItem(item.channel, item)) {
                            batch.item = item;
                        } else {
                            FeedTextUtils.reportItemError(null, item.id, "11", null);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return batch;
    }
}
