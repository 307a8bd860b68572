/*
 * Handles the close icon beside the half-screen image. It runs no command: it reports event "241"
 * with the mask template id and the "home" source, then finishes the activity. If building the
 * JSON fails, the error is logged in debug builds only and the possibly incomplete payload is
 * still sent.
 */
package com.baidu.searchbox.introduction.ui;

import android.util.Log;
import android.view.View;

import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

class HalfScreenCloseListener implements View.OnClickListener {
    
    final IntroductionMaskActivity activity;
    
    HalfScreenCloseListener(IntroductionMaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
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
        UbcStatistics.onEvent("241", obj.toString());
        if (IntroductionMaskActivity.DEBUG) {
            Log.d("IntroductionActivity",
                    "HalfScreenIntroduction Close Click: id=241, value=" + obj.toString());
        }

        activity.finish();
    }

}
