/*
 * Handles a tap on the full-screen mask image. It runs the mask template's cmd, reports event
 * "240" with the template id and the "home" source, then finishes the activity. It reads
 * maskTplData, which onCreate fills only for tplid 2 and 3, so it is attached only in
 * showFullScreenMask, after that method's null check passes.
 */
package com.baidu.searchbox.introduction.ui;

import android.util.Log;
import android.view.View;

import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

class FullScreenClickListener implements View.OnClickListener {
    
    final IntroductionMaskActivity activity;
    
    FullScreenClickListener(IntroductionMaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utility.invokeCommand(v.getContext(), activity.maskTplData.cmd);

        // ubc
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", activity.maskTplData.tplId);
            obj.put("from", "home");
        } catch (JSONException e) {
            if (IntroductionMaskActivity.DEBUG) {
                Log.e("IntroductionActivity", Log.getStackTraceString(e));
            }
        }
        UbcStatistics.onEvent("240", obj.toString());
        if (IntroductionMaskActivity.DEBUG) {
            Log.d("IntroductionActivity",
                    "FullScreenIntroduction Click: id=240, value=" + obj.toString());
        }

        activity.finish();
    }

}
