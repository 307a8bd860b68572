/*
 * A shortcut entry point with no UI that runs the JSON command stored in its launch intent and
 * then closes. If "mode" is "2", the "url" field opens in the video browse frame. Any other mode
 * hands the whole command string to Utility.invokeCommand.
 */
package com.baidu.searchbox.video.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.VideoFrameLoadUrlHelper;

import org.json.JSONObject;

/**
 * 视频相册快捷方式Activity
 * Define what the command to judge which page to be showed.
 */
public class VideoAlbumShortCutsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a rejected launch this returns before finish() and before the statistics event, so
        // neither runs.
        if (IntentUtils.isLaunchRejected(this)) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String command = bundle.getString("command");
                handleCommand(command);
            }
        }
        // The activity always finishes, whether or not a command was found or handled, because it
        // only forwards the command.
        finish();
        StatisticsHelper.onEvent(VideoAlbumShortCutsActivity.this, "017702");
    }

    // 解析command的json串并处理
    private void handleCommand(String command) {
        if (TextUtils.isEmpty(command)) {
            return;
        }
        try {
            // getString throws when "mode" (or, for mode "2", "url") is absent or the text is not
            // JSON. The catch below then ends handling with nothing opened.
            JSONObject jsonObject = new JSONObject(command);
            String mode = jsonObject.getString("mode");
            // Only the exact string "2" takes this branch; for example {"mode":"1",...} goes to
            // invokeCommand with the full JSON text.
            if (TextUtils.equals(mode, "2")) {
                String linkUrl = jsonObject.getString("url");
                if (!TextUtils.isEmpty(linkUrl)) {
                    VideoFrameLoadUrlHelper.openFrame(VideoFrameLoadUrlHelper.FrameType.VIDEO_BROWSE, this, linkUrl);
                }
            } else {
                FileLogger.log("VideoAlbumShortCutsActivity", command);
                Utility.invokeCommand(this, command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
