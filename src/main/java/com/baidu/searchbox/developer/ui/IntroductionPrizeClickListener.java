/*
 * Starts IntroductionMaskActivity with a prize-template sample. An IntroductionPrizeData filled
 * with fixed texts and an action command is serialized by toJson into the introduction_data extra,
 * the same key the demo and home handlers use.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.introduction.template.IntroductionPrizeData;
import com.baidu.searchbox.introduction.ui.IntroductionMaskActivity;
import com.baidu.searchbox.util.Utility;

class IntroductionPrizeClickListener implements View.OnClickListener {

	final DebugFeaturesLayout host;

	IntroductionPrizeClickListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), IntroductionMaskActivity.class);
		// Prize template id 1 with fixed sample title, message and button text. actionCmd stays a
		// raw JSON string and is serialized by toJson.
		IntroductionPrizeData prizeData = new IntroductionPrizeData();
		prizeData.tplId = 1;
		prizeData.title = "信息提示";
		prizeData.message = "登录后才能找到奖品哦";
		prizeData.actionText = "立即登录";
		prizeData.actionCmd = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;component=com.baidu.searchbox/.lightbrowser.LightBrowserActivity;S.bdsb_light_start_url=http%3A%2F%2Fnews.example%2Fnews;B.bdsb_append_param=true;end\",\"min_v\":\"24576000\"}";

		intent.putExtra("introduction_data", prizeData.toJson());
		// The launch uses the clicked view's context rather than the host's, as the other
		// introduction handlers do.
		Utility.startActivitySafely(v.getContext(), intent);
	}
}
