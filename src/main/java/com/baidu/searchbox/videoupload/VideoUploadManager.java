/*
 * Drives video uploads requested from JavaScript: selectVideo stores the JS callback and limits
 * and launches either recording (request 1002) or a video picker (request 1001). onActivityResult
 * takes the returned Uri, confirmNetworkAndUpload may ask before using mobile data, and
 * startUpload runs a SelectedVideoTask on a cached thread pool. That task calls back into the
 * validation helpers here and reports each stage through callJsUploadStatus, which builds a JSON
 * status object and hands it to the stored UploadCallback. The limits and callback are plain
 * shared fields that running tasks read when they use them, so a later selectVideo call changes
 * what those tasks see.
 */
package com.baidu.searchbox.videoupload;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.ext.widget.dialog.BoxActivityDialog;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.videocapture.VideoCaptureActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

// This is video upload business manager，
// it presents some api for js-interface, starts the video selection activity,
// receives the activity results, and proceeds the result.
public class VideoUploadManager {

    static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    private ArrayList<String> uploadQueue = new ArrayList<String>();
    private ArrayList<String> uploadHistory = new ArrayList<String>();
    /**
     * Cached pool: each startUpload gets a worker thread, new if none is idle, so several uploads
     * can run at once and their JS callbacks arrive on pool threads.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * All three limits start at 0 and get values only in parseUploadParams, which replaces
     * non-positive values with defaults.
     */
    int maxDuration; // in seconds
    int minDuration;
    int maxFileSize; // in bytes

    // js callback name and its receiver
    String jsCallbackName = null;
    /**
     * Both must be set for any status to reach JavaScript, since callJsCallback drops messages
     * otherwise.
     */
    UploadCallback callback = null;

    /**
     * Media facts gathered by extractMediaInfo: size in bytes, duration in whole seconds, and the
     * MIME types of the container and of the last video and audio tracks found.
     */
    static class VideoInfo {
        public int size;
        public int duration;
        public String containerMime;
        public String videoMime;
        public String audioMime;

        private VideoInfo() {
        }
    }

    /**
     * Receives each status as the stored callback name plus a JSON string.
     */
    public interface UploadCallback {
        void deliver(String name, String data);
    }

    // js api entry
    public void selectVideo(Activity activity, String action, String params,
                                                        String jsCallbackName, UploadCallback callback) {
        if (DEBUG) {
            Log.d("VideoUploadManager", String.format("selectVideo action=%s, params=%s, jscallback=%s", action, params, jsCallbackName));
        }

        // An empty action keeps the previous callback and limits; an unknown non-empty action
        // still replaces the callback but starts nothing.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        this.jsCallbackName = jsCallbackName;
        this.callback = callback;

        if (action.equalsIgnoreCase("record")) { // record a video
            // parse parameters
            parseUploadParams(params);

            Intent intent = new Intent(activity, VideoCaptureActivity.class);
            // Limits are seconds here but the capture screen gets milliseconds, e.g. the default
            // 20 s becomes 20000.
            intent.putExtra("max_time", maxDuration * 1000);
            intent.putExtra("min_time", minDuration * 1000);
            // Request code 1002 marks recording and 1001 below marks picking; onActivityResult
            // accepts only these two.
            activity.startActivityForResult(intent, 1002);

            if (DEBUG) {
                Log.d("VideoUploadManager", "selectVideo startActivityForResult intent=" + intent.toUri(Intent.URI_INTENT_SCHEME));
            }
        } else if (action.equalsIgnoreCase("pickVideo")) {
            // parse parameters
            parseUploadParams(params);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
            activity.startActivityForResult(intent, 1001);

            if (DEBUG) {
                Log.d("VideoUploadManager", "selectVideo startActivityForResult intent=" + intent.toUri(Intent.URI_INTENT_SCHEME));
            }
        }
    }

    // main business entry, receive activity results and deal with it.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DEBUG) {
            Log.d("VideoUploadManager", "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode
                    + ", data=" + (data != null ? data.toUri(Intent.URI_INTENT_SCHEME) : ""));
        }

        // Cancelled or failed selections end here without sending any status to JavaScript.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode != 1002
                         && requestCode != 1001) {
            return;
        }

        // Both flows must return the chosen video as the result intent's data Uri, or nothing
        // happens.
        if (data == null || data.getData() == null) {
            return;
        }

        confirmNetworkAndUpload(data.getData());
    }

    /**
     * Shows a confirm dialog only when Wi-Fi is off and mobile data is connected; with Wi-Fi, or
     * with neither connection, the upload starts at once. The dialog's buttons route to
     * ConfirmClickListener, which calls startUpload, or CancelClickListener, which reports status
     * 5.
     */
    private void confirmNetworkAndUpload(Uri selectedMedia) {
        // Warn the users that using traffic,
        // only when: 1. mobile; 2. no wifi.
        if (!NetworkUtils.isWifiNetworkConnected(AppContextHolder.getAppContext()) &&
                NetworkUtils.isMobileNetworkConnected(AppContextHolder.getAppContext())) {
            new BoxActivityDialog.Builder()
                    .setTitle(R.string.video_upload_dataflow)
                    .setMessage(R.string.video_upload_message)
                    .setPositiveButton(R.string.video_upload_positive, new ConfirmClickListener(this, selectedMedia))
                    .setNegativeButton(R.string.video_upload_negative, new CancelClickListener(this))
                    .show();
        } else {
            startUpload(selectedMedia);
        }
    }

    final void startUpload(Uri selectedMedia) {
        // Returns immediately; all checking, compression and uploading happen on the pool thread.
        executor.execute(new SelectedVideoTask(this, selectedMedia));
    }

    void reportUploadResult(VideoInfo videoInfo, VideoUploadHttpModule.StsCredentials stsCredentials) {
        // With either argument null nothing is reported.
        if (videoInfo != null && stsCredentials != null) { // means upload success
            JSONObject success = new JSONObject(); // video exists and is valid, and uploaded
            try {
                success.put("cover_url", stsCredentials.imgUrl);
                success.put("video_url", stsCredentials.mediaUrl); // the remote url of video uploaded
                success.put("video_size", videoInfo.size);
                success.put("video_duration", videoInfo.duration);
                // Status 2 carries the remote cover and video URLs plus the locally measured size
                // in bytes and duration in seconds.
                callJsUploadStatus(2, success, 0, null, 0);
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    // call back js, tell js the transcoding/uploading status and result
    public void callJsUploadStatus(int status, JSONObject success, int errCode, String videoUrl, int errReason) {
        if (DEBUG) {
            Log.e("VideoUploadManager", "callJsUploadStatus: status=" + status
                    + ", extra=" + success + ", errcode=" + errCode + ", reason=" + errReason);
            // Debug builds also log the call stack, which shows which step sent this status.
            Log.d("VideoUploadManager", "callJsUploadStatus: called from=" + android.util.Log.getStackTraceString(new Throwable()));
        }

        JSONObject data = new JSONObject();

        try {
            // Each status adds exactly one key next to status: 1 url, 2 extra, 3 error_code, 4
            // reason; the other arguments are ignored.
            if (status == 1) {
                data.put("status", 1);
                data.put("url", videoUrl); // local video url
            } else if (status == 2) {
                data.put("status", 2);
                data.put("extra", success); // success data
            } else if (status == 3) {
                data.put("status", 3);
                data.put("error_code", errCode); // error code
            } else if (status == 4) {
                data.put("status", 4);
                data.put("reason", errReason);
            } else {
                // Any status outside 1 to 4 returns here without delivering anything.
                return;
            }

            callJsCallback(data.toString());
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    private void callJsCallback(String data) {
        // Drops the message when selectVideo has not stored both a callback and a name.
        if (callback == null || TextUtils.isEmpty(jsCallbackName)) {
            return;
        }

        callback.deliver(jsCallbackName, data);
    }

    /**
     * Reads the three limits with optInt, so a missing key gives 0 and then the default. Invalid
     * JSON or empty params keep the values from the previous call, and only non-positive values
     * are replaced: {"minDuration":5} on a first call yields 20 s, 5 s and 5242880 bytes (5 × 1024
     * × 1024).
     */
    private void parseUploadParams(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonParams = new JSONObject(params);
                maxDuration = jsonParams.optInt("maxDuration"); // Seconds
                minDuration = jsonParams.optInt("minDuration");
                maxFileSize = jsonParams.optInt("maxFileSize"); // Bytes
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        // use default values if js callback params are illegal
        if (maxDuration <= 0) {
            maxDuration = 20;
        }

        if (minDuration <= 0) {
            minDuration = 3;
        }

        if (maxFileSize <= 0) {
            maxFileSize = 5242880;
        }
    }

    // check the selected video quality, return null if video is invalid.
    final VideoInfo extractMediaInfo(String path) {
        // Returns null for an empty path, for any exception (a missing duration makes parseInt
        // throw), or when duration, size, container MIME or a video track is missing; an audio
        // track is optional.
        if (!TextUtils.isEmpty(path)) {
            MediaMetadataRetriever videoRetriever = null;
            MediaExtractor mediaExtractor = null;
            try {
                VideoInfo videoInfo = new VideoInfo();

                videoRetriever = new MediaMetadataRetriever();
                videoRetriever.setDataSource(path);

                // judge video duration
                // video time length(millisecond), String
                int durationMillisec = Integer.parseInt(videoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // For example 20999 ms becomes 20, so it still passes a 20 s maximum.
                videoInfo.duration = durationMillisec / 1000; // milliseconds to seconds, rounded down

                // judge video size
                videoInfo.size = getFileSize(path);

                // video container MIME, String
                videoInfo.containerMime = videoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

                // open media and get MediaFormat
                mediaExtractor = new MediaExtractor();
                mediaExtractor.setDataSource(path);
                int trackCount = mediaExtractor.getTrackCount();
                // Scans every track; a later track of the same kind overwrites an earlier one's
                // MIME.
                for (int index = 0; index < trackCount; ++index) {
                    MediaFormat format = mediaExtractor.getTrackFormat(index);
                    String trackMime = format.getString(MediaFormat.KEY_MIME);

                    if (TextUtils.isEmpty(trackMime)) {
                        continue;
                    }

                    // video track MIME, String
                    if (trackMime.startsWith("video/")) {
                        videoInfo.videoMime = trackMime;
                    } else if (trackMime.startsWith("audio")) {
                        // audio track MIME, String
                        videoInfo.audioMime = trackMime;
                    }
                }

                if (DEBUG) {
                    Log.d("VideoUploadManager", "extractMediaInfo: size=" + videoInfo.size + ", duration=" + videoInfo.duration
                                                    + ", containerMime=" + videoInfo.containerMime + ", videoMime=" + videoInfo.videoMime + ", audioMime=" + videoInfo.audioMime);
                }

                // The raw millisecond value is tested, so a 500 ms clip passes here with duration
                // 0 and is then rejected by checkVideoDuration, whose minimum is positive once
                // parseUploadParams has run.
                if (durationMillisec <= 0 || videoInfo.size <= 0
                                || TextUtils.isEmpty(videoInfo.containerMime) || TextUtils.isEmpty(videoInfo.videoMime)) {
                    return null;
                }

                return videoInfo;
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                // The retriever release has its own try so an exception there cannot skip
                // releasing the extractor.
                try {
                    if (videoRetriever != null) {
                        videoRetriever.release();
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
                if (mediaExtractor != null) {
                    mediaExtractor.release();
                }
            }
        }

        return null;
    }

    // check video duration, return false if invalid
    final boolean checkVideoDuration(VideoInfo videoInfo, int maxDuration, int minDuration) {
        if (DEBUG) {
            Log.d("VideoUploadManager", "checkIfVideoDurationOk duration=" + videoInfo.duration
                    + ", maxDuration=" + maxDuration + ", minDuration=" + minDuration);
        }

        // Bounds are inclusive: with 3 and 20, durations of 3 through 20 seconds pass.
        if (videoInfo.duration < minDuration || videoInfo.duration > maxDuration) {
            return false;
        }

        return true;
    }

    // check video size and format, return false if invalid
    boolean checkVideoSizeAndFormat(VideoInfo videoInfo, int maxFileSize) {
        if (DEBUG) {
            Log.d("VideoUploadManager", "checkIfVideoOk size=" + videoInfo.size + ", maxSize=" + maxFileSize);
        }

        // Fails when the file is over the byte limit or the container is not MP4;
        // SelectedVideoTask then tries compression instead of uploading the original.
        if (videoInfo.size > maxFileSize || !isMp4Format(videoInfo)) {
            return false;
        }

        return true;
    }

    final boolean isMp4Format(VideoInfo videoInfo) {
        // Compares only the container MIME, ignoring case; a null container MIME gives false.
        return "video/mp4".equalsIgnoreCase(videoInfo.containerMime);
    }

    final boolean isFileExist(String path) {
        // Null or empty paths count as missing.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Returns the byte count FileInputStream.available() reports, or 0 for an empty path or a
     * missing or unopenable file; an IOException from available also leaves 0.
     */
    private int getFileSize(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                int fileSize = 0;
                FileInputStream input = null;

                try {
                    input = new FileInputStream(file);
                    fileSize = input.available();
                } catch (FileNotFoundException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                    return 0;
                } catch (IOException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                return fileSize;
            }
        }

        return 0;
    }
}
