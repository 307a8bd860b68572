/*
 * Routes a URL to the screen that matches its FrameType. MAIN_BROWSE posts a load task to the UI
 * thread, while the three video types start their activity directly on the calling thread.
 */
package com.baidu.searchbox.video;

import com.baidu.searchbox.home.feed.ShortVideoDetailActivity;
import android.content.Context;

import com.baidu.searchbox.util.Utility;

public final class VideoFrameLoadUrlHelper {

    public static enum FrameType {
        MAIN_BROWSE, VIDEO_SEARCH, VIDEO_BROWSE, VIDEO_THIRD_RESOURCE;
    }

    public static void openFrame(final FrameType frameType, final Context context,
            final String url) {
        switch (frameType) {
        case MAIN_BROWSE:
            Utility.runOnUiThread(new MainBrowseLoadTask(context, url));
            break;
        case VIDEO_SEARCH:
            VideoSearchActivity.launchVideoSearchActivity(context, url);
            break;
        case VIDEO_BROWSE:
            ShortVideoDetailActivity.launchVideoBrowseActivity(context, url);
            break;
        case VIDEO_THIRD_RESOURCE:
            VideoThirdResourcePlayActivity.launchPlayActivity(context, url);
            break;
        // No current enum value reaches this branch. A FrameType added later without its own case
        // would be ignored silently.
        default:
            break;
        }
    }

}
