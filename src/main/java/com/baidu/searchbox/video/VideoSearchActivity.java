package com.baidu.searchbox.video;

import android.content.Context;
import android.content.Intent;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.util.Utility;

/**
 * Video search results: the video search page in the video frame, with the channel's JS interface.
 */
public class VideoSearchActivity extends VideoFrameBaseActivity {

    /** Opens url in a new screen of this kind. */
    public static void launchVideoSearchActivity(Context context, String url) {
        Intent intent = new Intent(context, VideoSearchActivity.class);
        intent.putExtra(LightBrowserActivity.START_BROWSER_URL_KEY, url);
        intent.putExtra("bdsb_append_param", true);
        Utility.startActivitySafely(context, intent);
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected String getHost() {
        return "VideoSearchActivity";
    }
}
