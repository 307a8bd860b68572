/*
 * Launches IntroductionMaskActivity with template 3 data built as an IntroductionDialogData, whose
 * toJson output goes into the introduction_data extra. The image comes from a bundled drawable's
 * resource URI rather than a remote URL.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.introduction.template.IntroductionDialogData;
import com.baidu.searchbox.introduction.ui.IntroductionMaskActivity;
import com.baidu.searchbox.util.UiUtils;
import com.baidu.searchbox.util.Utility;

class IntroductionHomeClickListener implements View.OnClickListener {

	final DebugFeaturesLayout host;

	IntroductionHomeClickListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// The drawable is referenced by its resource URI, which is converted to a string for
		// imgUrl below.
		Uri uri = UiUtils.getResourceUri(R.drawable.introduction_home_view_preset);
		IntroductionDialogData dialogData = new IntroductionDialogData();
		dialogData.tplId = 3;
		dialogData.cmd = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;component=com.baidu.searchbox/.lightbrowser.LightBrowserActivity;S.bdsb_light_start_url=http%3A%2F%2Fmap.example%2Fmobile%2Fwebapp%2Findex%2Findex%2F%3Fthird_party%3Dboxapp;B.bdsb_append_param=true;end\",\"min_v\":\"24576000\"}";
		dialogData.imgUrl = uri.toString();

		Intent intent = new Intent(v.getContext(), IntroductionMaskActivity.class);
		// The extra key matches the one used by the demo and prize handlers.
		intent.putExtra("introduction_data", dialogData.toJson());
		Utility.startActivitySafely(v.getContext(), intent);
	}
}
