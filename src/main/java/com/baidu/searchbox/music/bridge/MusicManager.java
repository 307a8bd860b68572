/*
 * Single entry point for driving a separately installed music plugin through PluginInvoker. Each
 * public method packs its arguments into a JSON string, or an empty string, and passes it with a
 * method name and the shared host value to invokePlugin. Command methods take an optional
 * InvokeCallback; when it is null in a debug build a logging callback from this package is put in
 * its place, otherwise null is passed on. Getters take a ValueListener and wrap it in a
 * Get...Callback, which on success posts a parse task to the UI thread that turns the JSON reply
 * into an int or a SongInfo. The only state is the application Context held statically.
 */
package com.baidu.searchbox.music.bridge;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.music.model.ForwardingInvokeCallback;
import com.baidu.searchbox.music.model.SongInfo;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicManager {
    /**
     * Read once at class load; it gates both the logging callbacks substituted here and the debug
     * logs in the Get...Callback classes.
     */
    static final boolean DEBUG = SearchBoxConfig.isDebug();
    /**
     * Passed as the host argument on every plugin call.
     */
    private final String HOST = "searchbox:";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile MusicManager instance = null;
    /**
     * Static but set by the private constructor, so it stays null until getInstance has run once;
     * the static helpers at the end take their own Context instead.
     */
    private static Context mContext;

    /**
     * Takes the application context, so the long-lived singleton holds no activity reference.
     */
    private MusicManager() {
        mContext = AppContextHolder.getAppContext();
    }

    /**
     * Double-checked locking: the outer check avoids locking once created, and the inner check
     * stops two threads that both saw null from each building an instance.
     */
    public static MusicManager getInstance() {
        if (instance == null) {
            synchronized (MusicManager.class) {
                if (instance == null) {
                    instance = new MusicManager();
                }
            }
        }
        return instance;
    }

    /**
     * Commands follow one shape: substitute the logging callback only when the caller gave none
     * and DEBUG is set, then invoke with an empty or JSON payload. play, pause, stop,
     * playPrevious, playNext and release differ from this only in method name and logger.
     */
    public void initMusic(InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new MusicInitCallback(this);
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_init",
                HOST,
                "",
                callback, null);
    }

    /**
     * Sends the queue and the start index in one call, e.g. pos 1 with three songs sends
     * {"position":1,"songlist":[a,b,c]}, each entry produced by SongInfo.toJson().
     */
    public void setSongList(final int pos, ArrayList<SongInfo> songs, InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new SetSongListCallback(this);
        }
        // A null list sends nothing and the callback is never invoked.
        if (songs != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("position", pos);
                JSONArray arrayObj = new JSONArray();
                for (SongInfo song : songs) {
                    // Null entries are left out, so the sent array can be shorter than songs while
                    // pos is sent unchanged.
                    if (song != null) {
                        arrayObj.put(song.toJson());
                    }
                }
                obj.put("songlist", arrayObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PluginInvoker.invokePlugin(mContext,
                    "com.taihe.music.baiduplugin",
                    "method_play_song_list",
                    HOST,
                    obj.toString(),
                    callback, null);
        }
    }

    public void play(InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new PlayCallback(this);
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_play",
                HOST,
                "",
                callback, null);
    }

    public void pause(InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new PauseCallback(this);
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_pause",
                HOST,
                "",
                callback, null);
    }

    public void stop(InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new StopCallback(this);
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_stop",
                HOST,
                "",
                callback, null);
    }

    public void playPrevious(InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new PreviousCallback(this);
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_play_previous",
                HOST,
                "",
                callback, null);
    }

    public void playNext(InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new NextCallback(this);
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_play_next",
                HOST,
                "",
                callback, null);
    }

    /**
     * The index goes under the same "position" key that setSongList uses for its start index, e.g.
     * playAtPosition(3, cb) sends {"position":3}.
     */
    public void playAtPosition(final int pos, InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new PlayAtCallback(this);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("position", pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_play_at_position",
                HOST,
                obj.toString(),
                callback, null);
    }

    /**
     * The offset is also sent under "position" and passed through unchanged, e.g. seek(90000, cb)
     * sends {"position":90000}.
     */
    public void seek(final int millseconds, InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new MusicSeekCallback(this);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("position", millseconds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_seek",
                HOST,
                obj.toString(),
                callback, null);
    }

    /**
     * Getters always wrap the listener in their own callback, because the reply must be parsed
     * before the listener sees a number; the value arrives on the UI thread and only for result
     * code 0.
     */
    public void getDuration(ValueListener callback) {
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_get_duration",
                HOST,
                "",
                new GetDurationCallback(this, callback), null);
    }

    /**
     * Same flow as getDuration, with the value read from the reply's "position" key.
     */
    public void getPosition(ValueListener callback) {
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_get_position",
                HOST,
                "",
                new GetPositionCallback(this, callback), null);
    }

    /**
     * Same flow as getDuration, with the value read from the reply's "progress" key.
     */
    public void getDownloadProgress(ValueListener callback) {
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_get_download_progress",
                HOST,
                "",
                new GetDownloadProgressCallback(this, callback), null);
    }

    /**
     * The reply is turned into a SongInfo rather than an int; an empty reply delivers nothing.
     */
    public void getCurrentSong(ValueListener callback) {
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_get_current_song",
                HOST,
                "",
                new GetCurrentSongCallback(this, callback), null);
    }

    public void release(InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new ReleaseCallback(this);
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_release",
                HOST,
                "",
                callback, null);
    }

    /**
     * Registers listeners with the plugin: the InvokeListener array is passed as the last
     * argument, where every other call here passes null; the callback only reports the
     * registration result.
     */
    public void addPlayInfoListener(InvokeCallback callback, InvokeListener[] listeners) {
        if (callback == null && DEBUG) {
            callback = new AddPlayInfoListenerCallback(this);
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_add_playinfolistener",
                HOST,
                "",
                callback, listeners);
    }

    /**
     * Same as addPlayInfoListener but for play-state listeners; the array goes to the plugin as
     * is.
     */
    public void addPlayStateListener(InvokeCallback callback, InvokeListener[] listeners) {
        if (callback == null && DEBUG) {
            callback = new AddPlayStateListenerCallback(this);
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_add_playstatelistener",
                HOST,
                "",
                callback, listeners);
    }

    /**
     * Sends {"mode":mode}; the value is passed through unchecked.
     */
    public void setPlayMode(final int mode, InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new SetPlayModeCallback(this);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("mode", mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_set_playmode",
                HOST,
                obj.toString(),
                callback, null);
    }

    public void setLyricView(FrameLayout flk) {
        // the lyric container is handed to the plugin as an object argument
        ForwardingInvokeCallback forward = new ForwardingInvokeCallback();
        forward.objects = new Object[] {flk};
        // Uses a longer invokePlugin overload with the forwarding object among its arguments; no
        // caller callback is taken and no debug logger is substituted.
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_set_lyric_view",
                HOST,
                "",
                null, forward, null, 0 , null);
    }

    /**
     * The lyric styling setters each send one int under a single key, e.g. setRowHeight(48, cb)
     * sends {"rowheight":48}.
     */
    public void setRowHeight(final int height, InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new SetRowHeightCallback(this);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("rowheight", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_set_row_height",
                HOST,
                obj.toString(),
                callback, null);
    }

    /**
     * Colors travel as signed ints, e.g. setNormalTextColor(0xFFFF0000, cb) sends
     * {"color":-65536}.
     */
    public void setNormalTextColor(final int color, InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new SetNormalTextColorCallback(this);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("color", color);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_set_normal_textcolor",
                HOST,
                obj.toString(),
                callback, null);
    }

    /**
     * Shares the "color" key with setNormalTextColor; only the plugin method name tells the two
     * apart.
     */
    public void setCurrentTextColor(final int color, InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new SetCurrentTextColorCallback(this);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("color", color);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_set_current_textcolor",
                HOST,
                obj.toString(),
                callback, null);
    }

    /**
     * The normal and current size setters both use the "size" key; only the method name differs.
     */
    public void setNormalTextSize(final int size, InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new SetNormalTextSizeCallback(this);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_set_normal_textsize",
                HOST,
                obj.toString(),
                callback, null);
    }

    public void setCurrentTextSize(final int size, InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new SetCurrentTextSizeCallback(this);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_set_current_textsize",
                HOST,
                obj.toString(),
                callback, null);
    }

    /**
     * Sends {"songId":id}; org.json drops a key put with a null value, so a null id sends {}. The
     * id is also kept in the callback so an empty reply still yields a SongInfo with that id.
     */
    public void getDownloadSong(String id, ValueListener callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("songId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_get_download_song",
                HOST,
                obj.toString(),
                new GetDownloadSongCallback(this, callback, id), null);
    }

    /**
     * Sends {"text":lyric}; as with songId, a null lyric sends {}.
     */
    public void setEmptyLyric(String lyric, InvokeCallback callback) {
        if (callback == null && DEBUG) {
            callback = new SetEmptyLyricCallback(this);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("text", lyric);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext,
                "com.taihe.music.baiduplugin",
                "method_set_empty_lyric",
                HOST,
                obj.toString(),
                callback, null);
    }

    /**
     * Static and independent of the singleton: it asks the plugin cache for the installed version
     * without calling the plugin.
     */
    public static long getInstalledVersion(Context context) {
        return PluginCache.getInstance("com.taihe.music.baiduplugin")
                .getInstallVersion(context);
    }

    /**
     * Any version of 0 or above counts as installed, so a negative value from the cache means not
     * installed.
     */
    public static boolean isInstalled(Context context) {
        return getInstalledVersion(context) >= 0;
    }
}
