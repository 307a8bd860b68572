/*
 * Holds a user text with its command and a link text with its command, converted to and from JSON;
 * null input gives null in both directions.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTextLink {
    public String userText;
    public String userTextCmd;
    public String linkText;
    public String linkCmd;

    public static JSONObject toJson(UserTextLink userTextLink) {

        if (userTextLink == null) {
            return null;
        }

        JSONObject userTextLinkJson = new JSONObject();
        try {
            userTextLinkJson.put("user_text", userTextLink.userText);
            userTextLinkJson.put("user_text_cmd", userTextLink.userTextCmd);
            // linkText and linkCmd map to the plain keys "text" and "cmd", while the user fields
            // keep a "user_" prefix.
            userTextLinkJson.put("text", userTextLink.linkText);
            userTextLinkJson.put("cmd", userTextLink.linkCmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userTextLinkJson;
    }

    public static UserTextLink fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        UserTextLink userTextLink = new UserTextLink();
        userTextLink.userText = jsonObject.optString("user_text");
        userTextLink.userTextCmd = jsonObject.optString("user_text_cmd");
        // Missing keys come back as empty strings. Null fields written out as absent keys
        // therefore read back as "".
        userTextLink.linkText = jsonObject.optString("text");
        userTextLink.linkCmd = jsonObject.optString("cmd");

        return userTextLink;
    }
}
