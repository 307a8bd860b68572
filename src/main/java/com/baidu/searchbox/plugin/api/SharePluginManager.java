package com.baidu.searchbox.plugin.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.PluginShareActivity;
import com.baidu.searchbox.plugins.annotation.PluginAccessable;
import com.baidu.searchbox.share.social.core.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host share manager (manager id 4) that plugins reach through PluginInvoker.invokeHost. A share
 * opens PluginShareActivity; the bitmap and the result listener, which an intent cannot carry,
 * are parked under tags that the activity takes them back by.
 */
public final class SharePluginManager implements NoProGuard {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "SharePluginManager";

    /** Numbers the parked bitmaps and listeners, so that each share gets its own tags. */
    private static int sTagSeq = 0;

    /** Hears what happens to a plugin's share: the media chosen, then cancel, complete or error. */
    public interface PluginShareResultListener {
        void onItemClicked(String description);

        void onCancel(String description);

        void onComplete(String description);

        void onError(String description);
    }

    private SharePluginManager() {
    }

    /** Shares a text and a link, with an optional picture. */
    @PluginAccessable(methodName = "shareSyncForPlugin", paramClasses = {
            Context.class, String.class, String.class, Bitmap.class})
    public static void shareSyncForPlugin(Context context, String content, String url, Bitmap bitmap) {
        shareSyncForPlugin(context, "", content, url, null, bitmap, null);
    }

    /** Shares a titled text and link, with an optional picture, and reports the result. */
    @PluginAccessable(methodName = "shareSyncForPlugin", paramClasses = {
            Context.class, String.class, String.class, String.class, String.class, Bitmap.class,
            PluginShareResultListener.class})
    public static void shareSyncForPlugin(Context context, String title, String content, String url,
                                          String imageUrl, Bitmap bitmap, PluginShareResultListener listener) {
        Context ctx = context != null ? context : SearchBoxApp.getAppContext();
        Intent intent = new Intent(ctx, PluginShareActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("url", url);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("icon_url", imageUrl);
        String tag = nextTag();
        if (bitmap != null) {
            PluginShareActivity.putShareBitmap(tag, bitmap);
            intent.putExtra("bitmap_tag", tag);
        }
        if (listener != null) {
            PluginShareActivity.putShareResultListener(tag, listener);
            intent.putExtra("result_listener_tag", tag);
        }
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (DEBUG) {
            Log.d(TAG, "shareSyncForPlugin url=" + url + " tag=" + tag);
        }
        ctx.startActivity(intent);
    }

    /** The chosen media as the JSON text a plugin reads, e.g. {"mediatype":"weixin_friend"}. */
    public static String toJsonString(MediaType mediaType) {
        JSONObject json = new JSONObject();
        try {
            json.put("mediatype", mediaType != null ? mediaType.toString() : "");
        } catch (JSONException e) {
            if (DEBUG) {
                Log.w(TAG, "toJsonString", e);
            }
        }
        return json.toString();
    }

    private static synchronized String nextTag() {
        sTagSeq++;
        return "plugin_share_" + sTagSeq;
    }
}
