/*
 * Turns a raw server response string into a GiftData for the share-gift feature, or into null when
 * anything fails. parse first hands the string to parseRawResponse, which wraps it in a
 * ResponseEnvelope. It then takes the envelope's JSON and passes it to parseGiftResult. A null at
 * any step ends the chain with null, so callers only ever get a fully populated object or nothing.
 */
package com.baidu.searchbox.socialshare.sharegift;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.ResponseEnvelope;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialShareGiftResultParser {
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    public GiftData parse(String result) {
        ResponseEnvelope rawData;
        JSONObject json;
        GiftData giftData;
        if (DEBUG) {
            Log.i("SocialShareGiftResultParser", "parseResponse");
        }
        GiftData giftData2 = null;
        // The short-circuit order matters: getJson is only called on a non-null envelope, and
        // parseGiftResult only on non-null JSON.
        if ((rawData = parseRawResponse(result)) != null && (json = rawData.getJson()) != null && (giftData = parseGiftResult(json)) != null) {
            giftData2 = giftData;
        }
        return giftData2;
    }

    private ResponseEnvelope parseRawResponse(String result) {
        ResponseEnvelope parseNetResponse;
        ResponseEnvelope response = null;
        if (result != null) {
            if (DEBUG) {
                Log.i("SocialShareGiftResultParser", "parseResponse result:" + result);
            }
            if ((parseNetResponse = ResponseEnvelope.fromString(result)) != null) {
                response = parseNetResponse;
            }
        } else if (DEBUG) {
            Log.i("SocialShareGiftResultParser", "parseResponse result is null");
        }
        return response;
    }

    private GiftData parseGiftResult(JSONObject json) {
        GiftData data = new GiftData();
        try {
            // These seven keys are read with getString, which throws when a key is missing, so one
            // absent key discards the whole result rather than returning a partly filled object.
            data.hasGift = json.getString("is_win");
            data.mTitle = json.getString("title");
            data.frontImageUrl = json.getString("giftImage");
            data.backImageUrl = json.getString("bgImage");
            data.mDescription = json.getString("description");
            data.buttonText = json.getString("buttonTitle");
            data.actionUrl = json.getString("buttonCmd");
            // These two keys are read with optString, so their absence does not fail the parse.
            data.extraInfo = json.optString("is_entity");
            data.mContent = json.optString("content");
            return data;
        } catch (JSONException e) {
            return null;
        }
    }
}
