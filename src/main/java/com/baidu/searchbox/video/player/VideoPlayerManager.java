/*
 * Keeps a list of allowed player SDK names in the app cache and answers whether a player type is
 * allowed. saveWhiteBlackListData caches a JSON array and records its version. checkSdk re-reads
 * that cache on every call, and a missing or empty list allows every type.
 */
package com.baidu.searchbox.video.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum VideoPlayerManager {

    /**
     * A single enum constant gives one shared instance. getInstance also stores the application
     * context that the cache reads need.
     */
    sInstence;

    public static final String TAG = "VideoPlayerManager";

    public static final boolean DEBUG = AppRuntime.DEBUG;

    private static final String VIDEO_SDK_FILE_NAME = "video_sdk_file_name";
    private static final String SDK_IQIYI = "iqiyiplayer";
    private static final String SDK_DEFAULT = "defplayer";

    private static Context mContext;

    public static VideoPlayerManager getInstance(Context context) {
        // Only the first caller's context is kept, as its application context; later contexts are
        // ignored.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        return sInstence;
    }

    /**
     * Holds the last successfully parsed list. It stays null until a cached array containing at
     * least one object has been read.
     */
    private ArrayList<String> mVideoSdkList = null;

    public boolean checkSdk(IVideoPlayer.PlayerType type) {
        mVideoSdkList = readVideoSdkList();
        // No list, or an empty one, means no restriction, so every type passes.
        if (mVideoSdkList == null || mVideoSdkList.size() == 0) {
            return true;
        }
        String sdk = null;
        // Only DEFAULT and IQIYI map to names. Any other type leaves sdk null, and null is never
        // added to the list, so such types are refused once a list exists. Example: a cache of
        // [{"kernel":"iqiyiplayer"}] gives true for IQIYI and false for DEFAULT.
        if (type == IVideoPlayer.PlayerType.PLAYER_TYPE_DEFAULT) {
            sdk = SDK_DEFAULT;
        } else if (type == IVideoPlayer.PlayerType.PLAYER_TYPE_IQIYI) {
            sdk = SDK_IQIYI;
        }
        return mVideoSdkList.contains(sdk);
    }

    private ArrayList<String> readVideoSdkList() {
        String videoSdkKernel = Utility.readCacheData(mContext, VIDEO_SDK_FILE_NAME);
        // An empty cache keeps the previous list, which may be null.
        if (TextUtils.isEmpty(videoSdkKernel)) {
            return mVideoSdkList;
        }
        try {
            JSONArray sdkJsonArray = new JSONArray(videoSdkKernel);
            // Clearing happens only after the array has parsed, so an unparsable cache leaves the
            // old list intact.
            if (mVideoSdkList != null) {
                mVideoSdkList.clear();
            }
            for (int i = 0; i < sdkJsonArray.length(); i++) {
                JSONObject model = sdkJsonArray.optJSONObject(i);
                if (model != null) {
                    String kernel = model.optString("kernel");
                    if (mVideoSdkList == null) {
                        mVideoSdkList = new ArrayList<String>();
                    }
                    // Non-object entries and empty kernel names are skipped.
                    if (!TextUtils.isEmpty(kernel)) {
                        mVideoSdkList.add(kernel);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mVideoSdkList;
    }

    /**
     * @param versionCode // 黑白名单的 versionCode
     * @param JSONString  // 存储一个 JSON 到 cache
     */
    public void saveWhiteBlackListData(String versionCode, String JSONString) {
        if (DEBUG) {
            Log.i(TAG, "saveVideoSdkVersion : version:" + versionCode);
            Log.i(TAG, "JSONString : " + JSONString);
        }
        int intVersionCode;
        try {
            intVersionCode = Integer.parseInt(versionCode);
        } catch (NumberFormatException e) {
            if (DEBUG) {
                Log.e(TAG, "" + e.toString());
            }
            return;
        }
        if (!TextUtils.isEmpty(JSONString)) {
            JSONArray root;
            try {
                root = new JSONArray(JSONString);
                if (root != null && root.length() > 0) {
                    boolean isSuccess = Utility.cache(AppRuntime.getAppContext(),
                            VIDEO_SDK_FILE_NAME, JSONString, 0);
                    // The version is written to "videosdk_v" only after the cache write succeeds,
                    // so the stored version never points to data that failed to save.
                    if (isSuccess) {
                        PreferenceUtils.setString("videosdk_v", "" + intVersionCode);
                    }
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }
}
