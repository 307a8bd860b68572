/*
 * Handles a tap on the half-screen mask image the same way as the full-screen tap. It runs
 * maskTplData.cmd, reports event "240" with the template id and "home" source, then finishes the
 * activity. Both listeners send the same id and take the type from maskTplData, so only the debug
 * log text separates half-screen taps from full-screen ones.
 */
package com.baidu.searchbox.introduction.ui;

import android.util.Log;
import android.view.View;

import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

class HalfScreenClickListener implements View.OnClickListener {
    
    final IntroductionMaskActivity activity;
    
    HalfScreenClickListener(IntroductionMaskActivity activity) {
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
                    "HalfScreenIntroduction Click: id=240, value=" + obj.toString());
        }
        
        activity.finish();
    }

}
