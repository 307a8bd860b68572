/*
 * Plain data model for a toolbar event with a nested payload, plus static converters to and from
 * JSON. fromJson reads camel-case top-level keys and snake_case payload keys, falling back to
 * empty strings, and toJson writes the same key names back. The two converters are not symmetric.
 * toJson leaves out input_content, placeholder and rename, and always writes a data object, which
 * is empty when the entity has no data.
 */
package com.baidu.searchbox.lightbrowser;

import org.json.JSONException;
import org.json.JSONObject;

public class  ToolBarEvent {
    public String animate;
    public String eventName;
    public EventData data;
    public String id;
    public String visible;

    /**
     * Payload fields stay null on a new instance, except inputContent and placeholder, which start
     * empty.
     */
    public static class  EventData {
        public String num;
        public String topicId;
        public String parentId;
        public String content;
        public String contentColor;
        public String imageUrl;
        public String inputContent="";
        public String placeholder="";
        public String rename;

    }

    public static ToolBarEvent fromJson(JSONObject jsonObject) {
        // A null input gives a null event rather than an empty one.
        if(jsonObject==null) {
            return null;
        }
        ToolBarEvent info=new ToolBarEvent();
        info.id=jsonObject.optString("id", "");
        // visible and animate use optString without a default, so missing keys also become empty
        // strings, just like the other fields.
        info.visible=jsonObject.optString("visible");
        info.eventName=jsonObject.optString("eventName", "");
        info.animate=jsonObject.optString("animate");
        JSONObject jsonObject2 = jsonObject.optJSONObject("data");
        // When the data key is missing or is not an object, data stays null, so callers reading
        // info.data must check it.
        if (jsonObject2 != null) {
            info.data=new EventData();
            info.data.num=jsonObject2.optString("num", "");
            info.data.topicId=jsonObject2.optString("topic_id", "");
            info.data.parentId=jsonObject2.optString("parent_id", "");
            info.data.content=jsonObject2.optString("content", "");
            info.data.contentColor=jsonObject2.optString("content_color", "");
            info.data.imageUrl=jsonObject2.optString("image_url", "");
            info.data.inputContent=jsonObject2.optString("input_content", "");
            info.data.placeholder=jsonObject2.optString("placeholder", "");
            info.data.rename=jsonObject2.optString("rename", "");
        }
        return info;
    }

    public static JSONObject toJson(ToolBarEvent entity) {
        if(entity==null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            // Putting a null value removes the key, so unset fields do not appear in the output.
            jSONObject.put("id", entity.id);
            jSONObject.put("visible", entity.visible);
            jSONObject.put("eventName", entity.eventName);
            jSONObject.put("animate", entity.animate);
            JSONObject jSONObject2 = new JSONObject();
            if (entity.data != null) {
                jSONObject2.put("num", entity.data.num);
                jSONObject2.put("topic_id", entity.data.topicId);
                jSONObject2.put("parent_id", entity.data.parentId);
                jSONObject2.put("content", entity.data.content);
                jSONObject2.put("content_color", entity.data.contentColor);
                jSONObject2.put("image_url", entity.data.imageUrl);
            }
            jSONObject.put("data", jSONObject2);
        } catch (JSONException e) {
            // After a JSONException the partly filled object is still returned.
            e.printStackTrace();
        }
        return jSONObject;
    }
}
