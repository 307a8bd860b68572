/*
 * Template for an image dialog that holds an image URL and an action command. Both are
 * round-tripped through JSON under "img_url" and under "cmd" inside "action".
 */
package com.baidu.searchbox.introduction.template;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroductionDialogData extends IntroductionTemplateData {
    public String cmd;
    public String imgUrl;

    @Override
    public void fromJson(String str) {
        try {
 JSONObject jSONObject = new JSONObject(str);
            // tplid is taken from the JSON only when present and not null; otherwise the value the
            // page already set stays.
            if (!jSONObject.isNull("tplid")) {
                this.tplId = jSONObject.optInt("tplid", this.tplId);
            }
            this.imgUrl = jSONObject.optString("img_url", "");
            // A missing "action" object throws here, which leaves imgUrl set but cmd unchanged.
            this.cmd = jSONObject.getJSONObject("action").optString("cmd", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toJson() {
 JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("tplid", this.tplId);
            jSONObject.put("img_url", this.imgUrl);
 JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("cmd", this.cmd);
            jSONObject.put("action", jSONObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }
}
