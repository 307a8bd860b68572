/*
 * Handles the only button of the single-button dialog the same way as the two-button action
 * button. It runs the template's action command, reports event "240" with the template id and
 * "home" source, then finishes the activity. The full- and half-screen image taps also send id
 * 240, so those reports differ only in their "type" value.
 */
package com.baidu.searchbox.introduction.ui;

import android.util.Log;
import android.view.View;

import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

class DialogSingleActionListener implements View.OnClickListener {
    
    final IntroductionMaskActivity activity;
    
    DialogSingleActionListener(IntroductionMaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utility.invokeCommand(v.getContext(), activity.dialogTplData.actionCmd);

        // ubc
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", activity.dialogTplData.tplId);
            obj.put("from", "home");
        } catch (JSONException e) {
            if (IntroductionMaskActivity.DEBUG) {
                Log.e("IntroductionActivity", Log.getStackTraceString(e));
            }
        }
        UbcStatistics.onEvent("240", obj.toString());
        if (IntroductionMaskActivity.DEBUG) {
            Log.d("IntroductionActivity",
                    "DialogSingleButtonIntroduction Click: id=240, value=" + obj.toString());
        }

        activity.finish();
    }

}
