package com.baidu.searchbox.theme.skin.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category of the skin center: its id, name and cover image URL. toJSONObject writes it to the
 * cache file under the keys that SkinDataParser.parseSkinCategory reads back.
 */
public class SkinCategory {

    private String id;
    private String name;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The category as JSON with the keys "id", "name" and "img".
     */
    public JSONObject toJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
            result.put("name", name);
            result.put("img", imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
