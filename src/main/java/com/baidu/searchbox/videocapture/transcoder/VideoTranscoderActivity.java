/*
 * Debug screen where a user picks a video; the returned uri is resolved to a file path and that
 * file is transcoded on a background thread. The result view then shows the output path or a
 * failure. The layout is built in code: one button starts the system picker, and one text view
 * shows progress and results. onActivityResult passes the picked uri through resolvePath before
 * starting the work.
 */
package com.baidu.searchbox.videocapture.transcoder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.SearchBoxApp;

/**
 * Developer screen (opened from the debug features list) that picks a video and runs it through
 * VideoTranscoder, showing the output path, so the transcoder can be tried without an upload.
 */
public class VideoTranscoderActivity extends Activity {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static final String TAG = "VideoTranscoderActivity";

    /** Request code of the video picker. */
    static final int REQUEST_PICK_VIDEO = 1;

    /** Level handed to the transcoder: the upload flow's default size limit, in bytes. */
    static final int TRANSCODE_LEVEL = 5242880;

    /**
     * Written from onActivityResult and from the UI-thread runnable after transcoding; each new
     * pick overwrites it.
     */
    private TextView mResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button pick = new Button(this);
        pick.setText("Pick a video to transcode");
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, REQUEST_PICK_VIDEO);
            }
        });
        mResultView = new TextView(this);
        root.addView(pick);
        root.addView(mResultView);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an intent without data leaves the screen
        // unchanged.
        if (requestCode != REQUEST_PICK_VIDEO || resultCode != RESULT_OK || data == null) {
            return;
        }
        final String srcPath = resolvePath(data.getData());
        // Also empty when the MediaStore row has no DATA value, since getString then returns null.
        if (TextUtils.isEmpty(srcPath)) {
            mResultView.setText("No file for " + data.getData());
            return;
        }
        mResultView.setText("Transcoding " + srcPath);
        // transcode is called on a new thread named after TAG; only its result is posted back,
        // because views may be changed only on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String out = new VideoTranscoder().transcode(getApplicationContext(), srcPath,
                        TRANSCODE_LEVEL, true);
                if (DEBUG) {
                    Log.d(TAG, "transcode " + srcPath + " -> " + out);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result from transcode is shown as a failure.
                        mResultView.setText(out != null ? "Output: " + out : "Transcode failed");
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * A file:// uri gives its path; a content:// uri is looked up in MediaStore.
     */
    private String resolvePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Takes the DATA column of the first row; the finally block closes the cursor even
                // on this return.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // Query failures are swallowed and logged only in debug builds, so the caller just
            // sees null.
            if (DEBUG) {
                Log.w(TAG, "resolve " + uri, e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
