/*
 * Plays a local video file that arrives with a VIEW intent. If the video plugin is missing,
 * handling waits for the install listener; otherwise handleIntent runs at once. handleIntent turns
 * a file or content URI into a filesystem path and checks that the file exists. It then loads the
 * plugin asynchronously with a listener that carries the path. playLocalVideo builds the play info
 * and starts DefaultPlayer. A path that cannot be used shows a toast and closes the screen.
 */
package com.baidu.searchbox.video;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.player.DefaultPlayer;
import com.baidu.searchbox.video.player.TypedPlayInfo;
import com.baidu.searchbox.video.plugin.PluginInstallHelper;

import java.io.File;

/**
 * VideoLocalPlayActivity used to play local video files, which would be opened with intent.
 * This Class contain logics of judge plugin install and handle the intent.
 */
public class VideoLocalPlayActivity extends BaseActivity {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private PluginInstallHelper mVideoPluginInstallHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoPluginInstallHelper = new PluginInstallHelper();
        installPluginThenHandle();
    }

    @Override
    protected void onDestroy() {
        if (mVideoPluginInstallHelper != null) {
            mVideoPluginInstallHelper.dismissDialog();
        }
        super.onDestroy();
    }

    private void installPluginThenHandle() {
        // When the plugin is missing, handleIntent does not run now; control passes to
        // LocalPlayInstallListener instead.
        if (mVideoPluginInstallHelper.isPluginMissing(this)) {
            mVideoPluginInstallHelper.install(this, new LocalPlayInstallListener(this));
        } else {
            handleIntent();
        }
    }

    final void handleIntent() {
        if (DEBUG) {
            Log.d("VideoLocalPlayActivity", "handleIntent()");
        }

        Intent intent = getIntent();
        // An intent that is not ACTION_VIEW, or that carries no data, is ignored without a toast,
        // and the activity stays open.
        if (intent != null
                && TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)
                && intent.getData() != null) {
            String filePath = getFilePathFromIntent(intent);
            // An empty path covers unknown schemes and failed lookups. A path that points to a
            // file that no longer exists also ends in the toast.
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                VideoPlayUtil.loadPluginAsync(this, new LocalPluginReadyListener(this, filePath));
            } else {
                Toast
                        .makeText(getApplicationContext(),
                                getString(R.string.video_local_note_invalid_file_path),
                                Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private String getFilePathFromIntent(Intent intent) {
        String filePath = null;
        // Only the file and content schemes are resolved. For example, an http URI returns null.
        if ("file".equals(intent.getScheme())) {
            filePath = intent.getData().getPath();
        } else if ("content".equals(intent.getScheme())) {
            filePath = getFilePathFromUri(intent.getData());
        }
        return filePath;
    }

    private String getFilePathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String filePath = null;
        // Asks the provider for the MediaStore DATA column. If the returned cursor lacks that
        // column, getColumnIndexOrThrow throws IllegalArgumentException.
        final String[] filePathColumn = {MediaStore.Video.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            // Only the first row is read; an empty cursor leaves the result null.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                filePath = cursor.getString(columnIndex);
            }
        } finally {
            // The cursor is closed in finally, so it is released even when the lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    final void playLocalVideo(final String filePath) {
        if (DEBUG) {
            Log.d("VideoLocalPlayActivity", "playLocalVideo filePath: " + filePath);
        }

        // Only the path, the file name, 0 and "Local" are filled in. For /sdcard/a.mp4 the file
        // name passed is a.mp4.
        TypedPlayInfo videoinfo = new TypedPlayInfo(
                null,
                null,
                filePath,
                new File(filePath).getName(),
                null,
                null,
                null,
                0,
                "Local");
        new DefaultPlayer(this, videoinfo, true).play();
        // Records a statistics event once playback has been started.
        StatisticsHelper.onEvent(getApplicationContext(), "017911", "1");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled here on key up, and VideoPlayUtil gets the first claim on it.
        if (VideoPlayUtil.handleKeyBack(keyCode)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

}
