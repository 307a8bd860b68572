/*
 * Opens IntroductionMaskActivity with a hand-built JSON sample passed as the introduction_data
 * string extra. The sample holds tplid 2, an image URL and an action object whose cmd value is
 * itself a JSON string.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.introduction.ui.IntroductionMaskActivity;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

class IntroductionDemoClickListener implements View.OnClickListener {

	final DebugFeaturesLayout host;

	IntroductionDemoClickListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), IntroductionMaskActivity.class);
		JSONObject obj = new JSONObject();
		// A JSONException is only printed, so the activity still launches with whatever keys were
		// put before the failure.
		try {
			obj.put("tplid", 2);
			obj.put("img_url",
					"http://img.hb.aicdn.com/f0f25dcae3edfcd11235cf2680e2da2d1be804ee2c831-DP9aN3_fw658");
			JSONObject action = new JSONObject();
			// cmd is stored as a plain string value, so toString escapes its quotes instead of
			// nesting it as a JSON object.
			action.put("cmd",
					"{\"mode\":\"0\",\"intent\":\"intent:#Intent;component=com.baidu.searchbox/.lightbrowser.LightBrowserActivity;S.bdsb_light_start_url=http%3A%2F%2Fimage.example%2Fsearch%2Fwiseindex%3Ftn%3Dwiseindex%26fr%3Dmeitu;B.bdsb_append_param=true;end\",\"min_v\":\"24576000\"}");
			obj.put("action", action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		intent.putExtra("introduction_data",
				obj.toString());
		Utility.startActivitySafely(v.getContext(), intent);
	}
}
