/*
 * Opens the message settings screen for the site behind the stream and records the click. The app
 * id comes from the stream type and the settings type from the site's AbstractSiteInfo.AppType;
 * both go into the Bundle for MsgSetActivity. Without site info, only the statistic is recorded.
 * An unusable app type returns before anything happens, including the statistic.
 */
package com.baidu.searchbox.push;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.push.set.MsgSetActivity;
import com.baidu.searchbox.push.set.SettingConstants;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.subscribes.AbstractSiteInfo;

class SiteSettingClickListener implements View.OnClickListener {
    final MessageStreamState stream;

    SiteSettingClickListener(MessageStreamState stream) {
        this.stream = stream;
    }

    @Override
    public void onClick(View v) {
        // The initial 3 is overwritten whenever the switch runs.
        int typeInt = 3;
        String appId = "0";
        // Type 1 uses mCateId and type 2 uses mPaId; any other type keeps "0".
        if (stream.mType == 1) {
            appId = String.valueOf(stream.mCateId);
        } else if (stream.mType == 2) {
            appId = String.valueOf(stream.mPaId);
        }
        Bundle bundle = new Bundle();
        if (stream.mSiteInfo != null) {
            String type = stream.mSiteInfo.getAppType();
            AbstractSiteInfo.AppType appType = null;
            if (!TextUtils.isEmpty(type)) {
                // valueOf needs an exact enum constant name; a non-matching string throws
                // IllegalArgumentException.
                appType = AbstractSiteInfo.AppType.valueOf(type);
            }
            // An empty type string leaves appType null, and the click ends with no screen and no
            // statistic.
            if (appType == null) {
                return;
            }
            switch (appType) {
                case card:
                    typeInt = 3;
                    bundle.putInt(SettingConstants.ExtraKeys.KEY_TYPE, 3);
                    break;
                // bdapp and preset share settings type 2 and also pass the site category.
                case bdapp:
                case preset:
                    typeInt = 2;
                    bundle.putInt(SettingConstants.ExtraKeys.KEY_TYPE, 2);
                    bundle.putInt(SettingConstants.ExtraKeys.KEY_SITE_CATEGORY, stream.mSiteInfo.getCategory());
                    break;
                default:
                    typeInt = -1;
                    break;
            }
            // Any other app type sets -1, and the click ends without launching or recording.
            if (typeInt == -1) {
                return;
            }
            bundle.putString(SettingConstants.ExtraKeys.KEY_APPID, appId);
            bundle.putBoolean(SettingConstants.ExtraKeys.KEY_CHECK_MESSAGE, false);
            // Sets the slide animations for the next activity transition, so it must run before
            // MsgSetActivity.start.
            BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                    R.anim.slide_out_to_right);
            MsgSetActivity.start(stream.getContext(), bundle);
        }
        // Reached when there is no site info or after a launch; the early returns skip it.
        StatisticsHelper.recordSimpleEvent(AppRuntime.getAppContext(),
                "014806", appId);
    }
}
