/*
 * One introduction entry: the page it targets, a display window in seconds, an interval, a
 * displayed flag and a template whose class follows tplid. fromJson picks the template type and
 * fills it from the nested "tpl" object. toJson writes everything back, including displayed, so
 * the shown state survives through the cache file.
 */
package com.baidu.searchbox.introduction.template;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroductionPageData implements IntroductionJsonData {
    public boolean displayed = false;
    public long endTime;
    public int interval;
    public String page;
    public long startTime;
    public IntroductionTemplateData template;
    public int tplId;

    @Override
    public void fromJson(String str) {
        try {
 JSONObject jSONObject = new JSONObject(str);
            this.page = jSONObject.optString("page", "");
            this.startTime = jSONObject.optLong("start_time", 0);
            this.endTime = jSONObject.optLong("end_time", 0);
            // Defaults apply to each missing key: interval 1, tplid 0, both times 0 and displayed
            // false.
            this.interval = jSONObject.optInt("interval", 1);
            this.tplId = jSONObject.optInt("tplid", 0);
            this.displayed = jSONObject.optBoolean("displayed", false);
 JSONObject optJSONObject = jSONObject.optJSONObject("tpl");
            // tplid 0 or 1 picks a prize template, and any other value picks a dialog template;
            // for example, tplid 2 gives IntroductionDialogData.
            if (this.tplId == 0 || this.tplId == 1) {
                this.template = new IntroductionPrizeData();
            } else {
                this.template = new IntroductionDialogData();
            }
            // Set before the nested parse, so the template keeps the page's tplid unless "tpl"
            // carries its own. The page's own tplId is not changed either way.
            this.template.tplId = this.tplId;
            if (optJSONObject != null) {
                this.template.fromJson(optJSONObject.toString());
            }
        } catch (JSONException e) {
            // If the string isn't a JSON object, every field keeps its previous value and template
            // stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public String toJson() {
 JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("page", this.page);
            jSONObject.put("start_time", this.startTime);
            jSONObject.put("end_time", this.endTime);
            jSONObject.put("interval", this.interval);
            jSONObject.put("tplid", this.tplId);
            jSONObject.put("displayed", this.displayed);
            if (this.template != null) {
                jSONObject.put("tpl", new JSONObject(this.template.toJson()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }
}
