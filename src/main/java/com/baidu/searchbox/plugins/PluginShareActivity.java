/*
 * Shows a full-screen share view and starts sharing only after that view first draws, by handing
 * the launch intent to a ShareFirstDrawListener. Callers stage bitmaps and plugin result listeners
 * beforehand in two static maps keyed by string. Any touch handled here closes the activity, and
 * onDestroy releases SocialShare. ShareResultRelay fans each share outcome out to a plugin result
 * listener, a wrapped ShareCallback and a finish hook, in that order.
 */
package com.baidu.searchbox.plugins;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.SharePluginManager.PluginShareResultListener;
import com.baidu.searchbox.share.ShareCallback;
import com.baidu.searchbox.share.ShareException;
import com.baidu.searchbox.share.social.share.SocialShare;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginShareActivity extends BaseActivity implements View.OnTouchListener {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    private PluginShareView shareView;
    /**
     * Both maps are static, so entries outlive any single activity instance and are shared by all
     * of them. The putters lock on the class object because HashMap is not thread-safe.
     */
    static Map<String, Bitmap> shareBitmaps = new HashMap<String, Bitmap>();
    static Map<String, PluginShareResultListener> shareResultListeners = new HashMap<String, PluginShareResultListener>();
    /**
     * Set only after the null-intent check in onCreate, so it stays null in an instance that
     * finishes early.
     */
    Handler mHandler;

    public static void putShareBitmap(String key, Bitmap b) {
        synchronized (PluginShareActivity.class) {
            shareBitmaps.put(key, b);
        }
    }

    public static void putShareResultListener(String key, PluginShareResultListener l) {
        synchronized (PluginShareActivity.class) {
            shareResultListeners.put(key, l);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_share_layout);
        shareView = (PluginShareView) findViewById(R.id.plugin_share_view);
        Intent intent = getIntent();
        // The layout is already inflated at this point. Returning here skips the handler and the
        // draw listener, so no share starts.
        if (intent == null) {
            finish();
            return;
        }

        mHandler = new Handler();
        // The share flow is deferred until the view has drawn once, so it starts with the layout
        // already on screen.
        shareView.setViewDrawListener(new ShareFirstDrawListener(PluginShareActivity.this, intent));
    }

    @Override
    protected void onDestroy() {
        // SocialShare is released before the superclass teardown.
        SocialShare.release();
        super.onDestroy();
    }

    /**
     * Finishes on any touch event, including ACTION_DOWN. Returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        finish();
        return false;
    }

    /**
     * Every callback is forwarded in the same order: plugin result listener, then wrapped
     * callback, then finish listener. Each target is optional and skipped when null.
     */
    public static class ShareResultRelay implements ShareCallback {
        private FinishListener finishListener;
        private ShareCallback callback;
        private PluginShareResultListener resultListener;

        public void setFinishListener(FinishListener finishListener) {
            this.finishListener = finishListener;
        }

        public void setCallback(ShareCallback callback) {
            this.callback = callback;
        }

        public void setResultListener(PluginShareResultListener resultListener) {
            this.resultListener = resultListener;
        }

        /**
         * The plugin listener gets an empty string for cancel, plain completion and error. Only
         * JSON successes carry a payload.
         */
        @Override
        public void onCancel() {
            if (resultListener != null) {
                resultListener.onCancel("");
            }
            if (callback != null) {
                callback.onCancel();
            }
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        @Override
        public void onShareDone() {
            if (resultListener != null) {
                resultListener.onComplete("");
            }
            if (callback != null) {
                callback.onShareDone();
            }
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        @Override
        public void onJsonSuccess(JSONObject jsonobject) {
            if (resultListener != null) {
                // A null JSON result is sent to the plugin as "" rather than "null".
                resultListener.onComplete(jsonobject != null ? jsonobject.toString() : "");
            }
            if (callback != null) {
                callback.onJsonSuccess(jsonobject);
            }
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        @Override
        public void onArraySuccess(JSONArray jsonarray) {
            if (resultListener != null) {
                resultListener.onComplete(jsonarray != null ? jsonarray.toString() : "");
            }
            if (callback != null) {
                callback.onArraySuccess(jsonarray);
            }
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        @Override
        public void onError(ShareException shareexception) {
            // The ShareException reaches only the wrapped callback; the plugin listener sees an
            // empty message.
            if (resultListener != null) {
                resultListener.onError("");
            }
            if (callback != null) {
                callback.onError(shareexception);
            }
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    /**
     * Invoked last by ShareResultRelay after every outcome, success or not.
     */
    public static interface FinishListener {
        public void onFinish();
    }
}
