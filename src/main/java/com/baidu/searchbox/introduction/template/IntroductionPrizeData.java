/*
 * Template for a prize card with a title, a message and a labelled action. It is round-tripped
 * through JSON, with the action's label and command nested under "action".
 */
package com.baidu.searchbox.introduction.template;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroductionPrizeData extends IntroductionTemplateData {
    public String actionCmd;
    public String actionText;
    public String message;
    public String title;

    @Override
    public void fromJson(String str) {
        try {
 JSONObject jSONObject = new JSONObject(str);
            // tplid is read only when present and not null; otherwise the value copied from the
            // page stays.
            if (!jSONObject.isNull("tplid")) {
                this.tplId = jSONObject.optInt("tplid", this.tplId);
            }
            this.title = jSONObject.optString("title", "");
            this.message = jSONObject.optString("message", "");
 // A missing "action" object throws here, so title and message are set but the action fields keep
 // their earlier values.
 JSONObject jSONObject2 = jSONObject.getJSONObject("action");
            this.actionText = jSONObject2.optString("text", "");
            this.actionCmd = jSONObject2.optString("cmd", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toJson() {
 JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("tplid", this.tplId);
            jSONObject.put("title", this.title);
            jSONObject.put("message", this.message);
 JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("text", this.actionText);
            jSONObject2.put("cmd", this.actionCmd);
            jSONObject.put("action", jSONObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }
}
