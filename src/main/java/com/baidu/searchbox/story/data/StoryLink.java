/*
 * Holds a link's type, group id and URL as read from JSON. The setters are private, so
 * parseStoryLink is the only way to fill them.
 */
package com.baidu.searchbox.story.data;

import org.json.JSONObject;

public class StoryLink {
    private long groupId;
    private String type;
    public long getGid() {
        return groupId;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    private String url;
    public static StoryLink parseStoryLink(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        StoryLink storyLink = new StoryLink();
        // The opt getters never throw: a missing type or url becomes an empty string and a missing
        // gid becomes 0.
        storyLink.setType(jsonObject.optString("type"));
        storyLink.setGroupId(jsonObject.optLong("gid"));
        storyLink.setUrl(jsonObject.optString("url"));
        return storyLink;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void setGroupId(long l) {
        this.groupId = l;
    }

    private void setType(String string) {
        this.type = string;
    }
}
