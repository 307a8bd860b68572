/*
 * Handles the cancel button of the two-button dialog. Unlike the action button it runs no command.
 * It only reports event "242" with the dialog template id and the "home" source, then finishes the
 * activity. A JSONException while building the payload is only logged in debug builds, so the
 * event is still sent, possibly with fewer fields.
 */
package com.baidu.searchbox.introduction.ui;

import android.util.Log;
import android.view.View;

import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

class DialogCancelListener implements View.OnClickListener {
    
    final IntroductionMaskActivity activity;
    
    DialogCancelListener(IntroductionMaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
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
        UbcStatistics.onEvent("242", obj.toString());
        if (IntroductionMaskActivity.DEBUG) {
            Log.d("IntroductionActivity",
                    "DialogDoubleButtonIntroduction Cancel Click: id=242, value=" + obj.toString());
        }
        
        activity.finish();
    }

}
