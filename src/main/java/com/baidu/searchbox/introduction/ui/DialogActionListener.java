/*
 * Handles a tap on the action button of the two-button dialog. It runs the dialog template's
 * action command, reports event "240" with the template id and a fixed "home" source, then closes
 * the hosting activity. It reads dialogTplData from the activity when the click happens, so
 * onCreate must have filled that field before the listener is attached.
 */
package com.baidu.searchbox.introduction.ui;

import android.util.Log;
import android.view.View;

import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

class DialogActionListener implements View.OnClickListener {
    
    final IntroductionMaskActivity activity;
    
    DialogActionListener(IntroductionMaskActivity activity) {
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
                    "DialogDoubleButtonIntroduction Click: id=240, value=" + obj.toString());
        }

        activity.finish();
    }

}
