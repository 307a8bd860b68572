/*
 * Turns JSON strings from the player plugin into calls on a BVideoPlayer.VideoPlayerListener.
 * onExecute reads the method field and dispatches onEnded, onError, onInfo, onPaused or onPlayed,
 * and always returns an empty string. The listener is set with setPlayerListener; while it is
 * unset, every event is dropped.
 */
package com.baidu.searchbox.video.pageplay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.video.plugin.model.VideoJsonParser;
import com.baidu.webkit.sdk.BVideoPlayer;

public class BdVideoZeusListener implements InvokeListener {
    private static final boolean DEBUG;
    /**
     * Static, so setTag on any instance changes the log tag for all instances.
     */
    private static String logTag;
    private BVideoPlayer.VideoPlayerListener mListener;

    public BdVideoZeusListener(Context context) {
    }

    static {
        DEBUG = SearchBoxApp.GLOBAL_DEBUG;
        logTag = "BdVideoZeusListener";
    }

    public void setPlayerListener(BVideoPlayer.VideoPlayerListener listener) {
        this.mListener = listener;
    }

    public void setTag(String tag) {
        logTag = "BdVideoZeusListener@" + tag;
    }

    @Override
    public String onExecute(String params) {
        if (!TextUtils.isEmpty(params)) {
            if (DEBUG) {
                Log.d(logTag, "onExecute: " + params);
            }
            VideoJsonParser.getJsonField(params, "cate");
            String method = VideoJsonParser.getJsonField(params, "method");
            if (!TextUtils.isEmpty(method)) {
                // Every method except onInfo logs params even when DEBUG is off.
                if (!"onInfo".equals(method)) {
                    Log.d(logTag, "params " + params);
                }
                if ("onEnded".equals(method)) {
                    if (this.mListener != null) {
                        this.mListener.onEnded();
                    }
                } else if ("onError".equals(method)) {
                    if (this.mListener != null) {
                        // The code comes from what, or from error_code when what is empty; a
                        // missing or non-numeric value rethrows in debug builds and is only
                        // printed otherwise.
                        String what = VideoJsonParser.getJsonField(params, "what");
                        if (TextUtils.isEmpty(what)) {
                            what = VideoJsonParser.getJsonField(params, "error_code");
                        }
                        try {
                            this.mListener.onError(Integer.parseInt(what));
                        } catch (NumberFormatException e) {
                            if (DEBUG) {
                                throw e;
                            }
                            e.printStackTrace();
                        }
                    }
                } else if ("onInfo".equals(method)) {
                    if (this.mListener != null) {
                        // The what field becomes the first int and extra the second; if either is
                        // missing or not numeric, the event is skipped after printing the
                        // exception.
                        String extra = VideoJsonParser.getJsonField(params, "what");
                        String extraInt = VideoJsonParser.getJsonField(params, "extra");
                        try {
                            this.mListener.onInfo(Integer.parseInt(extra), Integer.parseInt(extraInt));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } else if ("onPaused".equals(method)) {
                    if (this.mListener != null) {
                        this.mListener.onPaused();
                    }
                } else if ("onPlayed".equals(method) && this.mListener != null) {
                    this.mListener.onPlayed();
                }
            }
        }
        return "";
    }
}
