/*
 * Handles the close icon of the single-button dialog. It runs no command: it reports event "241"
 * with the dialog template id and the "home" source, then finishes the activity. The half-screen
 * close button sends the same id 241, and the two are told apart only by "type", which here comes
 * from dialogTplData rather than maskTplData.
 */
package com.baidu.searchbox.introduction.ui;

import android.util.Log;
import android.view.View;

import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

class DialogSingleCloseListener implements View.OnClickListener {
    
    final IntroductionMaskActivity activity;
    
    DialogSingleCloseListener(IntroductionMaskActivity activity) {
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
        UbcStatistics.onEvent("241", obj.toString());
        if (IntroductionMaskActivity.DEBUG) {
            Log.d("IntroductionActivity",
                    "DialogSingleButtonIntroduction Close Click: id=241, value=" + obj.toString());
        }
        
        activity.finish();
    }

}
